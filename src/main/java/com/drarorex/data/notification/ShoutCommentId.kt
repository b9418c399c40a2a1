/*
 * Wraps only the _id of a shout comment.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class ShoutCommentId(
	@field:SerializedName("_id")
	val id: String? = null
)
