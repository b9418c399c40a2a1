/*
 * Gson envelope nesting a SearchRecommendationData page under "data" beside an integer "status";
 * both are nullable.
 */
package com.drarorex.data.search

import com.google.gson.annotations.SerializedName

data class SearchRecommendationResponse(
	@field:SerializedName("data")
	val data: SearchRecommendationData? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
