/*
 * Reply holding the post list, whose items may be null, and an Int status.
 */
package com.drarorex.data.replycomment

import com.google.gson.annotations.SerializedName

data class ResponseReplyCommentsList(
	@field:SerializedName("data")
	val data: List<DataItem?>? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
