/*
 * Carries a distance mode, a coordinate list, a page and a category as mutable nullable fields
 * that Gson maps to the snake_case keys shown.
 */
package com.drarorex.data.newExplore.trendingNow

import com.google.gson.annotations.SerializedName

data class TrendingNowRequest(
    @SerializedName("distance_calculator") var distanceCalculator: Int? = null,
    @SerializedName("lat_long") var latLong: List<Double>? = null,
    @SerializedName("page") var page: Int? = null,
    @SerializedName("category") var category: Int? = null
)
