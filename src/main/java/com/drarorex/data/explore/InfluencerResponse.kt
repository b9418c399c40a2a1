/*
 * Gson-mapped wrapper whose optional "data" list holds DataItem entries.
 */
package com.drarorex.data.explore

import com.google.gson.annotations.SerializedName

data class InfluencerResponse(
    @SerializedName("data") val data: List<DataItem>? = null
)
