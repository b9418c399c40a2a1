/*
 * ReviewDataItem holds one reviewed item as Gson reads it from JSON, keyed by the @SerializedName
 * names, together with a few view-state fields that have no JSON key. It also implements
 * Parcelable so it can be passed between Android components. The secondary constructor rebuilds an
 * instance by reading values in exactly the order writeToParcel writes them. Each nullable scalar
 * or list is framed by an int presence flag: 0 means null, and 1 is followed by the value. The
 * CREATOR companion connects the two for the Android framework.
 */
package com.drarorex.data.collection

import android.os.Parcel
import android.os.Parcelable
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.newExplore.getFromFriends.RecommendUsersItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReviewDataItem(
    var lineCount: Int = 3,
    var isReadMoreClicked: Boolean = false,
    @SerializedName("user_reccid") val user_reccid: String? = null,
    @SerializedName("my_reccid") val my_reccid: String? = null,
    @SerializedName("activityFlag") var activityFlag: Int? = null,
    @SerializedName("friends_recommendation_count") val friendsRecommendationCount: Int? = null,
    @SerializedName("image") val image: List<String>? = null,
    @SerializedName("my_bookmark_status") var myBookmarkStatus: Int? = null,
    @SerializedName("recommend_users") val recommendUsers: List<RecommendUsersItem?>? = null,
    @SerializedName("reference_id") val referenceId: String? = null,
    @SerializedName("user_review") var userReview: String? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("start_year") val startYear: Int? = null,
    @SerializedName("end_year") val endYear: Int? = null,
    @SerializedName("pages_duration") val pagesDuration: Int? = null,
    @SerializedName("my_rating") var myRating: Int? = null,
    @SerializedName("rating") val rating: Float? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("like_count") @Expose var likeCount: Int? = null,
    @SerializedName("is_liked") @Expose var isLiked: Int? = null,
    @SerializedName("comment_count") @Expose var commentCount: Int? = null,
    @SerializedName("cuisine") val cuisine: List<String>? = null,
    @SerializedName("everyone_count") var everyoneCount: Int? = null,
    @SerializedName("count_friends") val countFriends: Int? = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("drarorex_rating") var drarorexRating: Float? = 0.0f,
    @SerializedName("friends_rating") val friendsRating: Float? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("genre") val genre: List<String>? = null,
    @SerializedName("_id") val id: String? = null,
    @SerializedName("location") val location: List<Double>? = null,
    @SerializedName("user_rating") var userRating: Int? = null,
    @SerializedName("price_tier") val price_tier: Int? = null,
    @SerializedName("distance") val distance: Double? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("is_bookmarked") var bookMarkStatus: Boolean? = null,
    @SerializedName("is_open") val isOpen: Int? = null,
    @SerializedName("post_link") val postLink: String? = null,
    @SerializedName("tagged_ids") var taggedIdsList: List<TaggedIdsItem?>? = null,
    @SerializedName("rated_at") val ratedAt: String? = null,
    @SerializedName("book_genre") val bookGenre: List<String>? = null,
    var ratedByString: String? = null,
    var itemDetailText: String? = null,
    var isRated: Boolean = false,
    @SerializedName("total_seasons") val total_seasons: Int? = null,
    @SerializedName("imdb_id") val imdbId: String? = null,
    @SerializedName("rotten_tomatoes") val rottenTomatoes: String? = null,
    @SerializedName("trailer") val trailer: String? = null,
    @SerializedName("t_score") val tScore: Double? = null,
    @SerializedName("total_number_of_recommendation") val totalNumberOfRecommendation: Int? = null
) : Parcelable {
    // Each argument fills the primary-constructor parameter in the same position, so reads must
    // follow the writes one for one. A single skipped or extra read shifts every later value. For
    // example, activityFlag = 5 is written as 1 then 5: the first readInt() returns 1, so a second
    // readInt() yields 5. A null is written as a single 0, and only that one int is consumed.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.createStringArrayList(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.createTypedArrayList(RecommendUsersItem.CREATOR) else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readFloat() else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.createStringArrayList(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readFloat() else null },
        parcel.readInt().let { if (it != 0) parcel.readFloat() else null },
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.createDoubleArray()?.toList() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readDouble() else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readInt().let {
            // The tagged list is framed by the presence flag, then its size, then one
            // readParcelable per element, all using ReviewDataItem's class loader. For example,
            // two tags arrive as 1, 2, item, item.
            if (it != 0) {
                val size = parcel.readInt()
                ArrayList<TaggedIdsItem?>(size).apply {
                    // Elements may come back as null, since writeParcelable records a null item
                    // and readParcelable returns it as null, matching the List<TaggedIdsItem?>
                    // element type.
                    repeat(size) { add(parcel.readParcelable(ReviewDataItem::class.java.classLoader)) }
                }
            } else null
        },
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readDouble() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null }
    )

    // This must stay the exact mirror of the parcel constructor. Any field added, removed or
    // reordered here needs the same change there.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lineCount)
        parcel.writeInt(if (isReadMoreClicked) 1 else 0)
        parcel.writeString(user_reccid)
        parcel.writeString(my_reccid)
        // writeInt(1) returns Unit, and `also` runs its block afterwards, so the flag always lands
        // before the value. The `!!` appears on var properties because Kotlin cannot smart-cast a
        // mutable property after the null check; val properties such as year smart-cast and need
        // no `!!`.
        if (activityFlag == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(activityFlag!!) }
        if (friendsRecommendationCount == null) parcel.writeInt(0) else parcel.writeInt(1)
            .also { parcel.writeInt(friendsRecommendationCount) }
        // String lists carry no separate flag. writeStringList records null on its own, and
        // createStringArrayList reads it back as null, so null stays null and an empty list stays
        // empty.
        parcel.writeStringList(image)
        if (myBookmarkStatus == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(myBookmarkStatus!!) }
        // The flag is read first, and only on 1 does the constructor call createTypedArrayList
        // with RecommendUsersItem.CREATOR.
        if (recommendUsers == null) parcel.writeInt(0) else parcel.writeInt(1)
            .also { parcel.writeTypedList(recommendUsers) }
        parcel.writeString(referenceId)
        parcel.writeString(userReview)
        if (year == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(year) }
        parcel.writeString(author)
        if (startYear == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(startYear) }
        if (endYear == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(endYear) }
        if (pagesDuration == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(pagesDuration) }
        if (myRating == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(myRating!!) }
        if (rating == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeFloat(rating) }
        parcel.writeString(description)
        if (likeCount == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(likeCount!!) }
        if (isLiked == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(isLiked!!) }
        if (commentCount == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(commentCount!!) }
        parcel.writeStringList(cuisine)
        if (everyoneCount == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(everyoneCount!!) }
        if (countFriends == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(countFriends) }
        parcel.writeString(title)
        if (type == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(type) }
        // drarorexRating defaults to 0.0f rather than null, so it is usually written as flag 1
        // followed by the float.
        if (drarorexRating == null) parcel.writeInt(0) else parcel.writeInt(1)
            .also { parcel.writeFloat(drarorexRating!!) }
        if (friendsRating == null) parcel.writeInt(0) else parcel.writeInt(1)
            .also { parcel.writeFloat(friendsRating) }
        parcel.writeString(updatedAt)
        parcel.writeStringList(genre)
        parcel.writeString(id)
        // The list is flattened to a DoubleArray and rebuilt with createDoubleArray()?.toList().
        // For example, [12.9, 77.6] becomes flag 1 plus a two-element array, and it comes back as
        // a new List with the same values.
        if (location == null) parcel.writeInt(0) else parcel.writeInt(1)
            .also { parcel.writeDoubleArray(location.toDoubleArray()) }
        if (userRating == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(userRating!!) }
        if (price_tier == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(price_tier) }
        if (distance == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(distance) }
        parcel.writeString(city)
        // The Boolean? is stored as a flag plus 0 or 1, and the reader turns it back with
        // `readInt() != 0`. So true becomes 1, 1 and reads back as true; false becomes 1, 0; null
        // becomes a single 0.
        if (bookMarkStatus == null) parcel.writeInt(0) else parcel.writeInt(1)
            .also { parcel.writeInt(if (bookMarkStatus!!) 1 else 0) }
        if (isOpen == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(isOpen) }
        parcel.writeString(postLink)
        // Copying the property into a local val lets the compiler smart-cast it to non-null inside
        // the block.
        val tagged = taggedIdsList
        if (tagged == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(tagged.size)
            // Elements are written one by one after the size, and the reader relies on that count
            // to know how many readParcelable calls to make.
            for (item in tagged) parcel.writeParcelable(item, flags)
        }
        parcel.writeString(ratedAt)
        parcel.writeStringList(bookGenre)
        parcel.writeString(ratedByString)
        parcel.writeString(itemDetailText)
        // isRated is a non-null Boolean, so it goes out as a bare 0 or 1 with no presence flag,
        // just like isReadMoreClicked at the start.
        parcel.writeInt(if (isRated) 1 else 0)
        if (total_seasons == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(total_seasons) }
        parcel.writeString(imdbId)
        parcel.writeString(rottenTomatoes)
        parcel.writeString(trailer)
        if (tScore == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(tScore) }
        // This is the last value in the stream. A new field can be appended after it here, as long
        // as the constructor gets a matching final read.
        if (totalNumberOfRecommendation == null) parcel.writeInt(0) else parcel.writeInt(1)
            .also { parcel.writeInt(totalNumberOfRecommendation) }
    }

    // Returning 0 declares no special content, such as file descriptors, in the flattened form.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion object CREATOR makes Kotlin place it in a static field of that name,
    // which is where Parcel looks up the factory for this class.
    companion object CREATOR : Parcelable.Creator<ReviewDataItem> {
        override fun createFromParcel(parcel: Parcel): ReviewDataItem {
            return ReviewDataItem(parcel)
        }

        /**
         * This returns an array of the requested length with every slot null; the framework fills
         * the slots itself when reading typed arrays.
         */
        override fun newArray(size: Int): Array<ReviewDataItem?> {
            return arrayOfNulls(size)
        }
    }

    /** The list row this item was opened from; not part of the JSON or the parcel. */
    var mPosition: Int? = null
}
