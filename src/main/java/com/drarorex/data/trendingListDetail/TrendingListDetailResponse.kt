/*
 * Gson envelope wrapping the list detail Data payload under "data".
 */
package com.drarorex.data.trendingListDetail

import com.google.gson.annotations.SerializedName

data class TrendingListDetailResponse(
	@field:SerializedName("data")
	val data: Data? = null
)
