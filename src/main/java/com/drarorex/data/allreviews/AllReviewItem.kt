/*
 * Gson model for one entry in a review list response. Every field has a default, so a JSON key
 * that is missing keeps its default: null for most fields, zero for commentCount.
 */
package com.drarorex.data.allreviews

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

/**
 * Only commentCount and taggedIdsList are var, so they can be changed after parsing. userId holds
 * a nested UserId object, unlike the plain string in CommentDataItem.
 */
data class AllReviewItem(
        @SerializedName("updated_at")val updatedAt: String? = null,
        @SerializedName("user_id")
        val userId: UserId? = null,
        @SerializedName("review")
        val review: String? = null,
        @SerializedName("shout")
        val shout: String? = null,
        @SerializedName("rating")
        val rating: Int? = null,
        @SerializedName("_id")
        val id: String? = null,
        @SerializedName("friends")
        val friends: Int? = null,
        @SerializedName("comment_data")
        val commentData: List<CommentDataItem?>? = null,
        @SerializedName("comment_count")
        var commentCount: Int = 0,
        @SerializedName("tagged_ids")
        var taggedIdsList: List<TaggedIdsItem>? = null
)
