/*
 * Gson response with status, message and one CommentDataItem under "data".
 */
package com.drarorex.data.comment.postcomment

import com.drarorex.data.replycomment.CommentDataItem
import com.google.gson.annotations.SerializedName

data class PostCommentResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: CommentDataItem? = null
)
