/*
 * Holds one find-now result item as read from JSON by Gson, and lets it travel between Android
 * components through a Parcel. The secondary constructor and writeToParcel are mirror images: they
 * must read and write the same fields in the same order with the same encoding, or every field
 * after the first mismatch is read from the wrong bytes. CREATOR is how the platform rebuilds an
 * instance from that byte stream. mSearchId and bucketIds live in the class body and are never
 * written, so they come back null after a parcel round trip.
 */
package com.drarorex.data.newFilters.findNow

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Only constructor parameters take part in the generated equals, hashCode, copy and toString, so
 * two items that differ only in mSearchId or bucketIds compare equal, and copy() resets both to
 * null. The five fields without a SerializedName key have default values, so a fresh item has
 * isRated false, lineCount 3 and isReadMoreClicked false.
 */
data class FindNowDataItem(
        @SerializedName("activityFlag")
        var activityFlag: Int? = null,
        @SerializedName("friends_rating")
        val friendsRating: Double? = null,
        @SerializedName("reference_id")
        val referenceId: String? = null,
        @SerializedName("imdb_id")
        val imdbId: String? = null,
        @SerializedName("year")
        val year: Int? = null,
        @SerializedName("recommend_users")
        val recommendUsers: List<FindNowRecommendUsersItem?>? = null,
        @SerializedName("rating")
        var rating: Double? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("trailer")
        val trailer: String? = null,
        @SerializedName("updated_at")
        val updatedAt: String? = null,
        @SerializedName("is_bookmarked")
        var isBookmarked: Boolean? = null,
        @SerializedName("genre")
        val genre: List<String>? = null,
        @SerializedName("user_rating")
        var userRating: Int? = null,
        @SerializedName("image")
        val image: List<String>? = null,
        @SerializedName("rotten_tomatoes")
        val rottenTomatoes: String? = null,
        @SerializedName("pages_duration")
        val pagesDuration: Int? = null,
        @SerializedName("post_link")
        val postLink: String? = null,
        @SerializedName("cuisine")
        val cuisine: List<String>? = null,
        @SerializedName("everyone_count")
        val everyoneCount: Int? = null,
        @SerializedName("friends_recommendation_count")
        val friendsRecommendationCount: Int? = null,
        @SerializedName("total_seasons")
        val totalSeasons: Int? = null,
        @SerializedName("drarorex_rating")
        val drarorexRating: Double? = null,
        @SerializedName("book_genre")
        val bookGenre: List<String>? = null,
        @SerializedName("t_score")
        val tScore: Double? = null,
        @SerializedName("count_friends")
        val countFriends: Int? = null,
        @SerializedName("total_number_of_recommendation")
        val totalNumberOfRecommendation: Int? = null,
        @SerializedName("_id")
        val id: String? = null,
        @SerializedName("modifiedDrarorexRating")
        val modifiedDrarorexRating: Double? = null,
        @SerializedName("start_year")
        val startYear: Int? = null,
        @SerializedName("end_year")
        val endYear: Int? = null,
        var ratedByString: String? = null,
        var itemDetailText: String? = null,
        var isRated: Boolean = false,
        var lineCount: Int = 3,
        var isReadMoreClicked: Boolean = false,
        @SerializedName("author")
        val author: String? = null

) : Parcelable {
    /** The search the item came from; explore cards save and dismiss it by this id. Not parcelled. */
    var mSearchId: String? = null
    /** The save bucket of the item per category. Not parcelled. */
    @SerializedName("bucket_ids")
    var bucketIds: List<BucketId?>? = null

    // BucketId pairs a category with a bucket id. It declares no Parcelable support, and
    // writeToParcel does not write bucketIds.
    data class BucketId(@SerializedName("category") val category: Int? = null, @SerializedName("bucket_id") val bucketId: String? = null)

    // Nullable values are preceded by a presence flag (1 = value follows, 0 = null)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) {
                /**
                 * The size follows the list's own presence flag. For example, a list [a, null] is
                 * written as 1, 2, then 1 followed by a's fields, then 0.
                 */
                val size = parcel.readInt()
                ArrayList<FindNowRecommendUsersItem?>(size).apply {
                    repeat(size) {
                        // Each element carries its own presence flag. The nested CREATOR must
                        // consume exactly the bytes that the element's writeToParcel produced, or
                        // every later field of this item is misread.
                        add(if (parcel.readInt() != 0) FindNowRecommendUsersItem.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.createStringArrayList(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.createStringArrayList(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.createStringArrayList(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.createStringArrayList(),
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()
    )

    // Any new field must be inserted at the same position here and in the Parcel constructor.
    // Nullable numbers and Booleans get a 1/0 presence flag. Strings and string lists are written
    // bare because writeString and writeStringList already encode null, and readString and
    // createStringArrayList return it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The let block ends in writeInt, which returns Unit, not null. So the elvis branch
            // runs only when the field itself is null and writes the single 0 the reader expects.
            activityFlag ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            friendsRating ?. let {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            } ?: parcel.writeInt(0)
            writeString(referenceId)
            writeString(imdbId)
            year ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            // recommendUsers is a val, so the null check smart-casts it for size and iteration
            // below.
            if(recommendUsers != null) {
                parcel.writeInt(1)
                parcel.writeInt(recommendUsers.size)
                for(usersItem in recommendUsers) {
                    if(usersItem != null) {
                        parcel.writeInt(1)
                        // Passes 0 for flags instead of forwarding the caller's flags.
                        usersItem.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            } else {
                parcel.writeInt(0)
            }
            rating ?. let {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            } ?: parcel.writeInt(0)
            writeString(description)
            type ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            writeString(title)
            writeString(trailer)
            writeString(updatedAt)
            // A nullable Boolean takes two ints: true becomes 1, 1; false becomes 1, 0; and null
            // becomes a single 0. The reader turns the second int back into a Boolean with != 0.
            isBookmarked ?. let {
                parcel.writeInt(1)
                parcel.writeInt(if(it) 1 else 0)
            } ?: parcel.writeInt(0)
            // Comes back as an ArrayList from createStringArrayList; null stays null.
            writeStringList(genre)
            userRating ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            writeStringList(image)
            writeString(rottenTomatoes)
            pagesDuration ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            writeString(postLink)
            writeStringList(cuisine)
            everyoneCount ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            friendsRecommendationCount ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            totalSeasons ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            drarorexRating ?. let {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            } ?: parcel.writeInt(0)
            writeStringList(bookGenre)
            tScore ?. let {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            } ?: parcel.writeInt(0)
            countFriends ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            totalNumberOfRecommendation ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            // id holds the JSON key _id. Its slot here must match the constructor's readString
            // between totalNumberOfRecommendation and modifiedDrarorexRating.
            writeString(id)
            modifiedDrarorexRating ?. let {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            } ?: parcel.writeInt(0)
            startYear ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            endYear ?. let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            // From ratedByString on, the fields hold the view state that the parcel carries along
            // with the item.
            writeString(ratedByString)
            writeString(itemDetailText)
            // Non-null fields have no presence flag. isRated and isReadMoreClicked become 1 or 0,
            // and lineCount is written as is, so a value such as 3 survives the round trip.
            writeInt(if(isRated) 1 else 0)
            writeInt(lineCount)
            writeInt(if(isReadMoreClicked) 1 else 0)
            // author is written last, matching the last read in the Parcel constructor.
            writeString(author)
        }
    }

    // Returns 0 because the item holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Because the companion is named CREATOR, it is exposed as a static CREATOR field on the
    // class, which is where the platform looks for it.
    companion object CREATOR : Parcelable.Creator<FindNowDataItem> {
        override fun createFromParcel(parcel: Parcel): FindNowDataItem {
            return FindNowDataItem(parcel)
        }

        /**
         * Used when the platform reads arrays of items. The slots start as null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<FindNowDataItem?> {
            return arrayOfNulls(size)
        }
    }

}
