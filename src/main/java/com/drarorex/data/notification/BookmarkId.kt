/*
 * Gson binding for a bookmark reference: its "_id", numeric "type" and "reference_id".
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the JSON leaves its property null.
 */
data class BookmarkId(

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("reference_id")
	val reference_id: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
)
