/*
 * Gson binding for a bookmark comment reference that carries only its JSON "_id".
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class BookmarkCommentId(

	@field:SerializedName("_id")
	val id: String? = null
)
