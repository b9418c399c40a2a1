/*
 * Gson request body with a page number and region; Gson leaves null fields out by default.
 */
package com.drarorex.data

import com.google.gson.annotations.SerializedName

data class InfluancerPlusSuggestionRequest(
    @SerializedName("page_no")
    val pageNo: Int? = null,
    @SerializedName("influncer_region")
    val influncerRegion: String? = null,
)
