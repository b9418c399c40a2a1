/*
 * Mutable Gson body with comment text, "comment_id", "bookmark_id" and tagged ids; the property
 * bookamrkId is what maps to "bookmark_id".
 */
package com.drarorex.data.comment.postcomment

import com.google.gson.annotations.SerializedName

data class BookmarkCommentRequest(
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("comment_id") var commentId: String? = null,
    @SerializedName("bookmark_id") var bookamrkId: String? = null,
    @SerializedName("tagged_ids") var taggedIds: List<TaggedIdsItem?>? = null
)
