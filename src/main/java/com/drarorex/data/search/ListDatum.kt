/*
 * Gson model of a list entry with id, name and picture, each null when missing.
 */
package com.drarorex.data.search

import com.google.gson.annotations.SerializedName

data class ListDatum(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("pic")
	val pic: String? = null
)
