/*
 * Receives a trending-now reply through Gson: a list of TrendingNowData items plus a count,
 * message, distance unit and status, each null when its key is missing.
 */
package com.drarorex.data.newExplore.trendingNow

import com.google.gson.annotations.SerializedName

data class TrendingNowResponse(
    @SerializedName("data") val data: List<TrendingNowData>? = null,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("distance_unit") val distanceUnit: Int? = null,
    @SerializedName("status") val status: Int? = null
)
