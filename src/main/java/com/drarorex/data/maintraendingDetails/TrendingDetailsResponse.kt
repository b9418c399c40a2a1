/*
 * Response envelope pairing the nested Data payload with a message and an Int status, each null
 * when absent.
 */
package com.drarorex.data.maintraendingDetails

import com.google.gson.annotations.SerializedName

data class TrendingDetailsResponse(

    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
