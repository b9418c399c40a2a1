/*
 * Mutable Gson body with comment text, a "comment_id", a "recommendation_id" and nullable tagged
 * ids, all optional.
 */
package com.drarorex.data.comment.postcomment

import com.google.gson.annotations.SerializedName

data class CommentRequest(
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("comment_id") var commentId: String? = null,
    @SerializedName("recommendation_id") var recommendationId: String? = null,
    @SerializedName("tagged_ids") var taggedIds: List<TaggedIdsItem?>? = null
)
