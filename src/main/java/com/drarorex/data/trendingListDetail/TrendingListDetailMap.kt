/*
 * Gson envelope that wraps a DataFood payload under the "data" key.
 */
package com.drarorex.data.trendingListDetail

import com.google.gson.annotations.SerializedName

data class TrendingListDetailMap(
	@field:SerializedName("data")
	val data: DataFood? = null
)
