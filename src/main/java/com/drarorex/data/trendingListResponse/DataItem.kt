/*
 * Gson model of one trending list: id, name, picture, an integer count and an integer category,
 * each nullable.
 */
package com.drarorex.data.trendingListResponse

import com.google.gson.annotations.SerializedName

data class DataItem(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("pic")
	val pic: String? = null,
	@field:SerializedName("count")
	val count: Int? = null,
	@field:SerializedName("category")
	val category: Int? = null
)
