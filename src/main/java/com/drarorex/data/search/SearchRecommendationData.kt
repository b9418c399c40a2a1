/*
 * Gson page of search recommendations under "result", with the "max_pages" value beside it.
 */
package com.drarorex.data.search

import com.google.gson.annotations.SerializedName

data class SearchRecommendationData(
	@field:SerializedName("result")
	val result: List<SearchRecommendation>? = null,
	@field:SerializedName("max_pages")
	val maxPages: Int? = null
)
