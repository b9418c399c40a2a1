/*
 * Gson request body whose fields go out under the snake_case keys in each @SerializedName, all
 * nullable and defaulting to null.
 */
package com.drarorex.data.search.preSuggestionRequest

import com.google.gson.annotations.SerializedName

data class PreSuggestionRequest(

    @SerializedName("distance_calculator")
    var distanceType: Int? = null,

    @SerializedName("lat_long")
    var latLong: String? = null,

    @SerializedName("page")
    var page: Int? = null,


    @SerializedName("type")
    var type: Int? = null
)
