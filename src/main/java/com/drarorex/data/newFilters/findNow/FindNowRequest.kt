/*
 * Holds the find-now query body: a distance mode, two coordinate lists, a category, a map value
 * and two counts, all mutable, nullable and keyed for Gson.
 */
package com.drarorex.data.newFilters.findNow

import com.google.gson.annotations.SerializedName

data class FindNowRequest(
    @SerializedName("distance_calculator")
    var distanceCalculator: Int? = null,
    @SerializedName("lat_long")
    var latLong: List<Double?>? = null,
    @SerializedName("user_lat_lng")
    var userLatLng: List<Double?>? = null,
    @SerializedName("everyone_count")
    var everyoneCount: Int? = null,
    @SerializedName("category")
    var category: Int? = null,
    @SerializedName("map")
    var map: Int? = null,
    @SerializedName("trending_count")
    var trendingCount: Int? = null
)
