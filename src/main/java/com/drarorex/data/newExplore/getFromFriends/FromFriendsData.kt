/*
 * Models one item of a "from friends" listing, filled from JSON through Gson's @SerializedName
 * keys and passed between Android components as a Parcelable. Five fields (ratedByString,
 * itemDetailText, isRated, lineCount and isReadMoreClicked) carry no @SerializedName and hold
 * per-item display state such as text lines shown and read-more status. writeToParcel flattens
 * every constructor field in declaration order, and the Parcel constructor, reached through
 * CREATOR, reads them back positionally in that same order. Any field added, removed or reordered
 * must be changed in the property list, the Parcel constructor and writeToParcel together, or
 * every later value is read from the wrong offset.
 */
package com.drarorex.data.newExplore.getFromFriends

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The Parcel constructor passes arguments positionally, so this declaration order is part of the
 * parcel format. The vars (activityFlag, isBookmarked, userRating and the display-state fields)
 * can be changed after parsing, and those changes are carried through writeToParcel.
 */
data class FromFriendsData(

    @SerializedName("activityFlag") var activityFlag: Int? = null,
    @SerializedName("country") val country: List<String?>? = null,
    @SerializedName("reference_id") val referenceId: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("imdb_id") val imdbId: String? = null,
    @SerializedName("recommend_users") val recommendUsers: List<RecommendUsersItem?>? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("rating") val rating: Double? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("trailer") val trailer: String? = null,
    @SerializedName("price_tier") val priceTier: Int? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("is_bookmarked") var isBookmarked: Boolean? = null,
    @SerializedName("timings") val timings: List<String?>? = null,
    @SerializedName("genre") val genre: List<String?>? = null,
    @SerializedName("user_rating") var userRating: Int? = null,
    @SerializedName("image") val image: List<String?>? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("is_open") val isOpen: Int? = null,
    @SerializedName("post_link") val postLink: String? = null,
    @SerializedName("rated") val rated: String? = null,
    @SerializedName("cuisine") val cuisine: List<String?>? = null,
    @SerializedName("start_year") val startYear: Int? = null,
    @SerializedName("end_year") val endYear: Int? = null,
    @SerializedName("everyone_count") val everyoneCount: Int? = null,
    @SerializedName("friends_recommendation_count") val friendsRecommendationCount: Int? = null,
    @SerializedName("drarorex_rating") val drarorexRating: Double? = null,
    @SerializedName("total_seasons") val totalSeasons: Int? = null,
    @SerializedName("t_score") val tScore: Double? = null,
    @SerializedName("total_number_of_recommendation") val totalNumberOfRecommendation: Int? = null,
    @SerializedName("location") val location: List<Double?>? = null,
    @SerializedName("_id") val id: String? = null,
    @SerializedName("book_genre") val bookGenre: List<String?>? = null,

    var ratedByString: String? = null,
    var itemDetailText: String? = null,
    var isRated: Boolean = false,

    @SerializedName("pages_duration") val pagesDuration: Int? = null,
    var lineCount: Int = 3,
    var isReadMoreClicked: Boolean = false,
    @SerializedName("author") val author: String? = null

) : Parcelable {
    // Nullable values are read after a presence flag (non-zero means present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // A non-null recommend_users list is stored as a presence flag, its size, then a
            // per-element flag before each item, so null entries survive the round trip. For
            // example, [A, null] is stored as 1, 2, 1, A's own fields, 0.
            val size = parcel.readInt()
            // Capacity is preset to the stored size. Each item is rebuilt through
            // RecommendUsersItem's own creator, which must consume exactly what item.writeToParcel
            // produced in writeToParcel.
            ArrayList<RecommendUsersItem?>(size).apply {
                repeat(size) {
                    add(
                        if (parcel.readInt() != 0) RecommendUsersItem.CREATOR.createFromParcel(parcel) as RecommendUsersItem
                        else null
                    )
                }
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // Location uses the same flag/size/flag layout as recommend_users. For example, [12.5,
            // null] is read back from 1, 2, 1, 12.5, 0.
            val size = parcel.readInt()
            ArrayList<Double?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() != 0) parcel.readDouble() else null)
                }
            }
        } else null,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()
    )

    // Every write here must line up one-to-one with a read in the Parcel constructor. A nullable
    // number or Boolean is written as a 1 followed by its value, or as a lone 0 when null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The let block returns Unit, which is non-null, so the elvis branch writes 0 only
            // when the field itself is null.
            activityFlag?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            // Parcel.writeStringList also encodes a null list, and createStringArrayList in the
            // constructor reads that back as null, so string lists need no separate presence flag.
            writeStringList(country)
            writeString(referenceId)
            writeString(city)
            writeString(imdbId)
            // A null list writes a single 0 and no size, so the reader stops after the flag.
            val users = recommendUsers
            if (users != null) {
                writeInt(1)
                writeInt(users.size)
                for (item in users) {
                    if (item != null) {
                        writeInt(1)
                        // The nested item writes its fields inline, directly after its 1 flag,
                        // with flags passed as 0.
                        item.writeToParcel(this, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            writeString(timezone)
            rating?.let { writeInt(1); writeDouble(it) } ?: writeInt(0)
            writeString(description)
            writeString(title)
            type?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            writeString(trailer)
            priceTier?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            writeString(updatedAt)
            // The nullable Boolean takes two ints: a presence flag, then 1 or 0. The reader turns
            // any non-zero second int back into true.
            isBookmarked?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
            writeStringList(timings)
            writeStringList(genre)
            userRating?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            writeStringList(image)
            year?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            isOpen?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            writeString(postLink)
            writeString(rated)
            writeStringList(cuisine)
            startYear?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            endYear?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            everyoneCount?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            friendsRecommendationCount?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            drarorexRating?.let { writeInt(1); writeDouble(it) } ?: writeInt(0)
            totalSeasons?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            tScore?.let { writeInt(1); writeDouble(it) } ?: writeInt(0)
            totalNumberOfRecommendation?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            // Each null coordinate becomes a lone 0, and each present one becomes 1 followed by
            // the double.
            val locations = location
            if (locations != null) {
                writeInt(1)
                writeInt(locations.size)
                for (value in locations) {
                    if (value != null) {
                        writeInt(1)
                        writeDouble(value)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            writeString(id)
            writeStringList(bookGenre)
            writeString(ratedByString)
            writeString(itemDetailText)
            // isRated is non-null, so it is written as a bare 1/0 without a presence flag,
            // matching the constructor's plain readInt() != 0.
            writeInt(if (isRated) 1 else 0)
            pagesDuration?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            // lineCount is non-null and written raw with no flag, so its current value (default 3)
            // comes back unchanged.
            writeInt(lineCount)
            writeInt(if (isReadMoreClicked) 1 else 0)
            writeString(author)
        }
    }

    // Returns 0 because nothing written in writeToParcel is a file descriptor or another special
    // object.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Android
    // Parcelable machinery looks up when rebuilding this type.
    companion object CREATOR : Parcelable.Creator<FromFriendsData> {
        override fun createFromParcel(parcel: Parcel): FromFriendsData {
            return FromFriendsData(parcel)
        }

        /**
         * The array starts with every slot null. The framework fills the slots afterwards with
         * items built by createFromParcel.
         */
        override fun newArray(size: Int): Array<FromFriendsData?> {
            return arrayOfNulls(size)
        }
    }
}
