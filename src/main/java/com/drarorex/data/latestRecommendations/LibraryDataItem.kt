/*
 * Models one library or recommendation entry that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. Gson sets the annotated fields from their JSON keys, while
 * isRated, isReadMoreClicked and lineCount hold only local display state. writeToParcel flattens
 * every field into a Parcel in a fixed order, and CREATOR.createFromParcel reads them back in that
 * same order and rebuilds the object through the constructor. Adding, removing or reordering a
 * field means changing both methods together, or later reads shift onto the wrong values.
 */
package com.drarorex.data.latestRecommendations

import android.os.Parcel
import android.os.Parcelable
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so any JSON key may be absent, and the vars can be changed after
 * parsing. The JSON key user_review fills review, and the key review fills userReview.
 */
data class LibraryDataItem(

    /*Common*/
    @field:SerializedName("reference_id")
    val referenceId: String? = null,

    @field:SerializedName("post")
    val post: Post? = null,

    @field:SerializedName("user_id")
    val userId: String? = null,

    @field:SerializedName("user_review")
    val review: String? = null,

    @field:SerializedName("review")
    var userReview: String? = null,

    @field:SerializedName("is_bookmarked")
    val isBookmarked: Boolean? = null,

    @field:SerializedName("rating")
    var rating: Int? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("type")
    val type: Int? = null,

    /*Like and comment count*/
    @field:SerializedName("comment_count")
    var commentCount: Int? = null,

    @field:SerializedName("tagged_ids")
    var taggedIdsList: MutableList<TaggedIdsItem>? = null,

    @field:SerializedName("is_liked")
    var isLiked: Int? = null,

    @field:SerializedName("like_count")
    var likeCount: Int? = null,

    /*End*/
    var isRated: Boolean = false,
    var isReadMoreClicked : Boolean = false,
    var lineCount : Int = 3)

    : Parcelable {
    /**
     * Returns 0 because none of the values written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referenceId)
        parcel.writeParcelable(post, flags)
        parcel.writeString(userId)
        // review is written before userReview, and createFromParcel passes them back to the
        // constructor in this same order.
        parcel.writeString(review)
        parcel.writeString(userReview)

        // Copying the var into a local lets Kotlin smart-cast it to non-null, which a direct
        // property read cannot do. A present Boolean takes two ints: the flag 1, then 1 or 0.
        val isBookmarked = isBookmarked
        if (isBookmarked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isBookmarked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        // For example, a rating of 4 writes 1 and then 4. A null rating writes only 0, so the
        // reader takes one int instead of two.
        val rating = rating
        if (rating != null) {
            parcel.writeInt(1)
            parcel.writeInt(rating)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        val type = type
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
        val commentCount = commentCount
        if (commentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentCount)
        } else {
            parcel.writeInt(0)
        }
        // The list is written as a presence flag, then its size, then each tag. Two tags give 1,
        // 2, tag, tag, and a null list gives only 0.
        val taggedIdsList = taggedIdsList
        if (taggedIdsList != null) {
            parcel.writeInt(1)
            parcel.writeInt(taggedIdsList.size)
            for (item in taggedIdsList) {
                parcel.writeParcelable(item, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        val isLiked = isLiked
        if (isLiked != null) {
            parcel.writeInt(1)
            parcel.writeInt(isLiked)
        } else {
            parcel.writeInt(0)
        }
        val likeCount = likeCount
        if (likeCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(likeCount)
        } else {
            parcel.writeInt(0)
        }

        // These three fields are non-null, so they are written without a presence flag, and each
        // Boolean goes in as 1 or 0.
        parcel.writeInt(if (isRated) 1 else 0)
        parcel.writeInt(if (isReadMoreClicked) 1 else 0)
        parcel.writeInt(lineCount)
    }

    // Companion object for creating LibraryDataItem from Parcel
    companion object CREATOR : Parcelable.Creator<LibraryDataItem> {
        /**
         * The suppression covers the generic cast of the rebuilt tag list below, which cannot be
         * checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LibraryDataItem {
            val referenceId = parcel.readString()
            val post = parcel.readParcelable<Post>(LibraryDataItem::class.java.classLoader)
            val userId = parcel.readString()
            val comment = parcel.readString()
            val reviewString = parcel.readString()
            // Each nullable field reads its presence int first and reads the value int only when
            // that flag is non-zero, in step with the writer.
            val isBookmarked = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val rating = if (parcel.readInt() != 0) parcel.readInt() else null
            val id = parcel.readString()
            val type = if (parcel.readInt() != 0) parcel.readInt() else null
            val commentCount = if (parcel.readInt() != 0) parcel.readInt() else null
            val taggedIdsList: ArrayList<TaggedIdsItem?>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                taggedIdsList = ArrayList(count)
                // Reads exactly the count that was written, adding one tag per pass until the
                // count reaches zero.
                while (count != 0) {
                    taggedIdsList.add(parcel.readParcelable<TaggedIdsItem>(LibraryDataItem::class.java.classLoader))
                    count--
                }
            } else {
                taggedIdsList = null
            }
            val isLiked = if (parcel.readInt() != 0) parcel.readInt() else null
            val likeCount = if (parcel.readInt() != 0) parcel.readInt() else null
            val isRated = parcel.readInt() != 0
            val isReadMoreClicked = parcel.readInt() != 0
            // lineCount takes the value that was written, not the constructor default of 3.
            val lineCount = parcel.readInt()

            // The arguments are positional and must follow the constructor order, so comment goes
            // into review and reviewString goes into userReview.
            return LibraryDataItem(
                referenceId,
                post,
                userId,
                comment,
                reviewString,
                isBookmarked,
                rating,
                id,
                type,
                commentCount,
                taggedIdsList as MutableList<TaggedIdsItem>?,
                isLiked,
                likeCount,
                isRated,
                isReadMoreClicked,
                lineCount
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<LibraryDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
