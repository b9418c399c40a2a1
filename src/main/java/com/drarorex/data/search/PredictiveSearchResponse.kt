/*
 * Gson envelope for predictive search: recommendations under "data" and an integer "status", both
 * nullable.
 */
package com.drarorex.data.search

import com.google.gson.annotations.SerializedName

data class PredictiveSearchResponse(
	@field:SerializedName("data")
	val data: List<SearchRecommendation>? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
