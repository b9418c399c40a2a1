/*
 * Gson-mapped reply pairing a count with a list of raters that may contain null entries.
 */
package com.drarorex.data.newExplore.topRatersCategory

import com.google.gson.annotations.SerializedName

data class TopRatersCategoryResponse(
	@field:SerializedName("data")
	val data: List<TopRatersCategoryData?>? = null,
	@field:SerializedName("count")
	val count: Int? = null
)
