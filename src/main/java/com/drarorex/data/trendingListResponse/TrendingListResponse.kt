/*
 * Gson envelope holding the trending lists as DataItem entries under "data".
 */
package com.drarorex.data.trendingListResponse

import com.google.gson.annotations.SerializedName

data class TrendingListResponse(
	@field:SerializedName("data")
	val data: List<DataItem>? = null
)
