/*
 * Gson response carrying only a nullable status code and message.
 */
package com.drarorex.data.buzz.deleteBuzz

import com.google.gson.annotations.SerializedName

data class DeleteBuzzResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null
)
