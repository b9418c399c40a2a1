/*
 * Gson request body for one page of a list's details; every field is a nullable var and can be set
 * after construction.
 */
package com.drarorex.data.trendingListDetail

import com.google.gson.annotations.SerializedName

/**
 * latLong is serialized as a JSON array of doubles.
 */
data class TrendingListDetailRequest(
	@field:SerializedName("list_id")
	var listId: String? = null,
	@field:SerializedName("category")
	var category: Int? = null,
	@field:SerializedName("page")
	var page: Int? = null,
	@field:SerializedName("distance_calculator")
	var distanceCalculator: Int? = null,
	@field:SerializedName("lat_long")
	var latLong: List<Double>? = null,
	@field:SerializedName("pausepagination")
	var pausepagination: Int? = null,
	@field:SerializedName("accept")
	var accept: Int? = null
)
