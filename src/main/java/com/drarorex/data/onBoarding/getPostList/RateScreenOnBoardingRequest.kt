/*
 * Gson model whose properties are all nullable and default to null, each mapped to the snake_case
 * JSON key in its @SerializedName, such as lat_long for latLong.
 */
package com.drarorex.data.onBoarding.getPostList

import com.google.gson.annotations.SerializedName

data class RateScreenOnBoardingRequest (
    @SerializedName("distance_calculator")
    var distanceCalculator:Int? = null,
    @SerializedName("lat_long")
var latLong:List<Double>? = null,
    @SerializedName("everyone_count")
var everyoneCount:Int? = null,
    @SerializedName("category")
var category:Int? = null,
    @SerializedName("trending_count")
var trendingCount:Int? = null



)
