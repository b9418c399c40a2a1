/*
 * Holds one Gson-parsed find-now response: a list of possibly null items together with counts, a
 * message, a status, a distance unit and the selected genre. Every field is nullable and defaults
 * to null.
 */
package com.drarorex.data.newFilters.findNow

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName maps a snake_case JSON key, such as total_everyone_count, onto its camelCase
 * property.
 */
data class FindNowResponse(
	@SerializedName("data") val data: List<FindNowDataItem?>? = null,
	@SerializedName("count") val count: Int? = null,
	@SerializedName("message") val message: String? = null,
	@SerializedName("distance_unit") val distanceUnit: Int? = null,
	@SerializedName("total_everyone_count") val totalEveryoneCount: Int? = null,
	@SerializedName("total_trending_count") val totalTrendingCount: Int? = null,
	@SerializedName("everyone_count") val everyoneCount: Int? = null,
	@SerializedName("trending_count") val trendingCount: Int? = null,
	@SerializedName("status") val status: Int? = null,
	@SerializedName("selected_genre") val selectedGenre: String? = null,
)
