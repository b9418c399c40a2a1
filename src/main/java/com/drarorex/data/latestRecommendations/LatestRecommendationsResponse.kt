/*
 * Gson-mapped server reply that carries a list of library items, a message and a numeric status.
 */
package com.drarorex.data.latestRecommendations

import com.google.gson.annotations.SerializedName

data class LatestRecommendationsResponse(

	@field:SerializedName("data")
	val data: List<LibraryDataItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
