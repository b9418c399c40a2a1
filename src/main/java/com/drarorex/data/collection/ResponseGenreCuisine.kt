/*
 * Gson response with status, message and a nullable list of strings under "data".
 */
package com.drarorex.data.collection

import com.google.gson.annotations.SerializedName

data class ResponseGenreCuisine(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<String>? = null
)
