/*
 * Gson binding for a comment reference that carries only its JSON "_id".
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class CommentId(

	@field:SerializedName("_id")
	val id: String? = null
)
