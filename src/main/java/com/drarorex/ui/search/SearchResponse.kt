/*
 * Gson model of a search reply with recommendations, message and status, each of which may be
 * null.
 */
package com.drarorex.ui.search

import com.drarorex.data.search.SearchRecommendation
import com.google.gson.annotations.SerializedName

data class SearchResponse(

	@SerializedName("data")
	val data: List<SearchRecommendation>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Int? = null
)
