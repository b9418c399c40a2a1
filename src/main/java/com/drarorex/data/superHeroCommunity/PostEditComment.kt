/*
 * Models a single comment object from JSON and largely mirrors ParticularFeedbackData. Here
 * user_id is a plain string instead of a UserId, images is an untyped list, and the body comes
 * from the "comment" key instead of "text". Counters, tagged ids and the comment body are
 * writable. Everything else has a private setter, so only deserialization sets it.
 */
package com.drarorex.data.superHeroCommunity

import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.getshoutslist.CommentsDataItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostEditComment {
    @Expose
    @SerializedName("is_liked")
    var isLiked: Int? = null

    @Expose
    @SerializedName("like_count")
    var likeCount: Int? = null

    @Expose
    @SerializedName("comment_count")
    var commentCount: Int? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null
        private set

    @Expose
    @SerializedName("feedback_id")
    var feedbackId: String? = null
        private set

    @Expose
    @SerializedName("_id")
    var id: String? = null
        private set

    @Expose
    @SerializedName("user_id")
    var userId: String? = null
        private set

    /**
     * The element type is Any, so Gson picks each element's type from the JSON: strings become
     * String, numbers become Double and objects become maps.
     */
    @Expose
    @SerializedName("images")
    var images: List<Any>? = null
        private set

    @Expose
    @SerializedName("tagged_ids")
    var taggedIds: List<TaggedIdsItem?>? = null

    @Expose
    @SerializedName("commentsData")
    var commentDataForFeedback: List<CommentsDataItem>? = null
        private set

    @Expose
    @SerializedName("comment")
    var comment: String? = null

    @Expose
    @SerializedName("comment_data")
    var commentData: List<CommentsDataItem>? = null
        private set
}
