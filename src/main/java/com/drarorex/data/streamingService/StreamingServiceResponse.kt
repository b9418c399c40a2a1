/*
 * Gson-mapped reply carrying a country, its code, a status and a list of DataItem entries.
 */
package com.drarorex.data.streamingService

import com.google.gson.annotations.SerializedName

/**
 * Both the list and each element may be null, so callers must check both before use.
 */
data class StreamingServiceResponse(

    @SerializedName("country")
    val country: String? = null,

    @SerializedName("data")
    val data: List<DataItem?>? = null,

    @SerializedName("countryCode")
    val countryCode: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
