/*
 * Describes one feed item that serves three roles: Gson fills it from JSON, Room stores it as a
 * table row, and Parcelize writes it to a Parcel. tableId is the Room key and has no JSON key.
 * userReview is read from friends_review but stored in the column friendsReview. ownerUserDetails
 * is embedded, so OwnerUser's columns sit in the same row. isReadMoreClicked and lineCount live in
 * the class body, outside Room, the Parcel and data-class equality.
 */
package com.drarorex.data.inspiration

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.replycomment.CommentDataItem
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Entity
@Parcelize
data class DataItem(
    @PrimaryKey(autoGenerate = true)
    val tableId: Int = 0,
    @field:SerializedName("country") val country: List<String>? = null,
    @field:SerializedName("image") val image: List<String>? = null,
    @field:SerializedName("city") val city: String? = null,
    @field:SerializedName("author") val author: String? = null,
    @field:SerializedName("recomendation_count") val recomendationCount: Int? = null,
    @field:SerializedName("cuisine") val cuisine: List<String>? = null,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("type") val type: Int? = null,
    @field:SerializedName("drarorex_rating") val drarorexRating: Double? = null,
    @field:SerializedName("friends") val friends: List<FriendsItem>? = null,
    @field:SerializedName("updated_at") val updatedAt: String? = null,
    @field:SerializedName("genre") val genre: List<String>? = null,
    @field:SerializedName("_id") val id: String? = null,
    @field:SerializedName("rated_at") val ratedAt: String? = null,
    @field:SerializedName("algorithm") val algorithm: Int? = null,
    @field:SerializedName("reason") val reason: String? = null,
    @ColumnInfo(name = "friendsReview")
    @field:SerializedName("friends_review") val userReview: String? = null,
    @field:SerializedName("distance") val distance: Double? = null,
    @field:SerializedName("reviews") val reviews: Int? = null,
    @field:SerializedName("activity_flag") val activityFlag: Int? = null,
    @field:SerializedName("activity_id") val activityId: String? = null,
    @field:SerializedName("bookmarks_count") var bookmarksCount: Int? = null,
    @field:SerializedName("comments_count") var commentsCount: Int? = null,
    @field:SerializedName("users_comments_count") var usersCommentsCount: Int? = null,
    @field:SerializedName("my_rating") var myRating: Int? = null,
    @field:SerializedName("is_bookmarked") var isBookmarked: Boolean? = null,
    @field:SerializedName("comment_data") var commentDataList: MutableList<@RawValue CommentDataItem?>? = null,
    @field:SerializedName("all_comments_count") var allCommentsCount: Int? = null,
    @field:SerializedName("shout") var shout: String? = null,
    var isSelected: Boolean? = null,
    @field:SerializedName("is_liked") var isLiked: Int? = null,
    @field:SerializedName("like_count") var likeCount: Int? = null,
    @Embedded
    @field:SerializedName("owner_user_details") val ownerUserDetails: OwnerUser? = null,
    @field:SerializedName("tagged_ids") var taggedIdsList: List<TaggedIdsItem>? = null,
    @field:SerializedName("posts_count") val postsCount: Int? = null,
    @field:SerializedName("all_list_shout_count") val allListShoutCount: Int? = null,
    @field:SerializedName("list_type") val list_type: Int? = null
) : Parcelable {
    // @Ignore and @IgnoredOnParcel keep this out of both Room and the Parcel, so any item rebuilt
    // from a row or a Parcel starts with false.
    @Ignore
    @IgnoredOnParcel
    var isReadMoreClicked: Boolean = false

    // Follows the same rules: lineCount is 0 on every restored item, and copy() does not carry it
    // over.
    @Ignore
    @IgnoredOnParcel
    var lineCount: Int = 0
}
