/*
 * Gson response of a nullable status code and message, nothing else.
 */
package com.drarorex.data.buzz.reportBuzz

import com.google.gson.annotations.SerializedName

data class ReportBuzzResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null
)
