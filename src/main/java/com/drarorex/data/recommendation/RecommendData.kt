/*
 * Holds one recommended item as parsed from JSON by Gson, and flattens it into an Android Parcel
 * and rebuilds it so it can travel between components. The secondary constructor reads fields in
 * exactly the order writeToParcel writes them, so adding, removing or reordering a field must be
 * done identically in both places or every later field will be misread. Nullable numbers and
 * booleans go through small helpers that write a presence flag before the value. Nested recommend
 * users are delegated to RecommendUsersItem's own parcel code, and CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.drarorex.data.recommendation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Most fields are nullable so that missing JSON keys stay null. ratedByString, isRated, lineCount
 * and isReadMoreClicked carry no SerializedName annotation and are still parcelled. lineCount
 * defaults to 3 and isReadMoreClicked to false.
 */
data class RecommendData(

    @field:SerializedName("commonToBoth")
    var commonToBoth: Int?,

    @field:SerializedName("description")
    var description: String?,

    @field:SerializedName("genre")
    var genre: List<String>?,

    @field:SerializedName("_id")
    var id: String?,

    @field:SerializedName("image")
    var image: List<String>?,

    @field:SerializedName("modifiedFriendsRating")
    var modifiedFriendsRating: Double?,

    @field:SerializedName("modifiedDrarorexRating")
    var modifiedDrarorexRating: Double?,

    @field:SerializedName("modifiedRatingForSort")
    var modifiedRatingForSort: Double?,

    @field:SerializedName("publisher")
    var publisher: String?,

    @field:SerializedName("publisher_arr")
    var publisherArr: List<String>?,

    @field:SerializedName("title")
    var title: String?,

    @field:SerializedName("type")
    var type: Int?,

    @field:SerializedName("recommend_users")
    val recommendUsers: List<RecommendUsersItem?>? = null,

    @field:SerializedName("friends_recommendation_count")
    val friendsRecommendationCount: Int? = null,

    @field:SerializedName("is_bookmarked")
    var isBookmarked: Boolean? = null,

    var ratedByString: String? = null,

    var isRated: Boolean? = null,

    @field:SerializedName("year")
    val year: Int? = null,

    @field:SerializedName("rating")
    val rating: Double? = null,

    @field:SerializedName("friendsRating")
    val friendsRating: Double? = null,

    @field:SerializedName("sortScore")
    val sortScore: Double? = null,

    @field:SerializedName("place_type")
    val placeType: List<String>? = null,

    @field:SerializedName("genreMatch")
    val genreMatch: Int? = null,

    @field:SerializedName("author_arr")
    val authorArr: List<String>? = null,

    @field:SerializedName("pages_duration")
    val pagesDuration: Int? = null,

    @field:SerializedName("author")
    val author: String? = null,

    @field:SerializedName("drarorex_rating")
    val drarorexRating: Double? = null,

    @field:SerializedName("genreSize")
    val genreSize: Int? = null,

    @field:SerializedName("common_author")
    val commonAuthor: Int? = null,

    @field:SerializedName("book_genre")
    val bookGenre: List<String>? = null,

    @field:SerializedName("start_year")
    val startYear: Int? = null,

    @field:SerializedName("end_year")
    val endYear: Int? = null,

    @field:SerializedName("user_rating")
    var userRating: Int? = null,

    var lineCount: Int = 3,
    var isReadMoreClicked: Boolean = false
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // The list is rebuilt only when the outer presence flag was 1, and it keeps null
            // entries in their original positions.
            val size = parcel.readInt()
            val users = ArrayList<RecommendUsersItem?>(size)
            for (index in 0 until size) {
                users.add(
                    if (parcel.readInt() != 0) {
                        // Each present user is read in place from the same parcel, so
                        // RecommendUsersItem must consume exactly the bytes its writeToParcel
                        // produced, or the fields after the list shift.
                        RecommendUsersItem.CREATOR.createFromParcel(parcel) as RecommendUsersItem
                    } else {
                        null
                    }
                )
            }
            users
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    // The write order here is the parcel layout. For example, isBookmarked = false is written as 1
    // then 0, while null is written as a single 0. Strings and string lists need no flag because
    // Parcel's own string methods already encode null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeNullableInt(parcel, commonToBoth)
        parcel.writeString(description)
        parcel.writeStringList(genre)
        parcel.writeString(id)
        parcel.writeStringList(image)
        writeNullableDouble(parcel, modifiedFriendsRating)
        writeNullableDouble(parcel, modifiedDrarorexRating)
        writeNullableDouble(parcel, modifiedRatingForSort)
        parcel.writeString(publisher)
        parcel.writeStringList(publisherArr)
        parcel.writeString(title)
        writeNullableInt(parcel, type)
        // The property is copied to a local so the null check smart-casts. The layout is a 1/0
        // presence flag, then the size, then a per-item 1/0 flag followed by the item's own
        // fields. A two-item list [u, null] becomes 1, 2, 1, <u's fields>, 0.
        val users = recommendUsers
        if (users != null) {
            parcel.writeInt(1)
            parcel.writeInt(users.size)
            for (user in users) {
                if (user != null) {
                    parcel.writeInt(1)
                    user.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        writeNullableInt(parcel, friendsRecommendationCount)
        writeNullableBoolean(parcel, isBookmarked)
        parcel.writeString(ratedByString)
        writeNullableBoolean(parcel, isRated)
        writeNullableInt(parcel, year)
        writeNullableDouble(parcel, rating)
        writeNullableDouble(parcel, friendsRating)
        writeNullableDouble(parcel, sortScore)
        parcel.writeStringList(placeType)
        writeNullableInt(parcel, genreMatch)
        parcel.writeStringList(authorArr)
        writeNullableInt(parcel, pagesDuration)
        parcel.writeString(author)
        writeNullableDouble(parcel, drarorexRating)
        writeNullableInt(parcel, genreSize)
        writeNullableInt(parcel, commonAuthor)
        parcel.writeStringList(bookGenre)
        writeNullableInt(parcel, startYear)
        writeNullableInt(parcel, endYear)
        writeNullableInt(parcel, userRating)
        // These two values are written without presence flags because they are non-null, and the
        // constructor reads them as plain ints. isReadMoreClicked is stored as 1 or 0 and read
        // back as true whenever the int is not 0.
        parcel.writeInt(lineCount)
        parcel.writeInt(if (isReadMoreClicked) 1 else 0)
    }

    // Writes a single 0 for null, or 1 followed by the value. This matches the constructor's check
    // of the flag before reading the int.
    private fun writeNullableInt(parcel: Parcel, value: Int?) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value)
        } else {
            parcel.writeInt(0)
        }
    }

    // Uses the same flag scheme as writeNullableInt, but the value is written as a double. The
    // constructor's takeIf on the flag reads a double only when the flag is non-zero.
    private fun writeNullableDouble(parcel: Parcel, value: Double?) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } else {
            parcel.writeInt(0)
        }
    }

    // Writes the value itself as an int, so a present value takes two ints: 1 then 1 for true, or
    // 1 then 0 for false. null takes one int.
    private fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks for a static CREATOR field on Parcelable classes, and the companion named
    // CREATOR supplies it.
    companion object CREATOR : Parcelable.Creator<RecommendData> {
        override fun createFromParcel(parcel: Parcel): RecommendData {
            return RecommendData(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills in when unparcelling arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<RecommendData?> {
            return arrayOfNulls(size)
        }
    }
}
