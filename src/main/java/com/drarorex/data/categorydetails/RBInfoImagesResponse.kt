/*
 * Gson response with status, message, a "skip_record" integer and a nullable list of strings under
 * "data".
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

data class RBInfoImagesResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("skip_record") val skipRecord: Int? = null,
    @SerializedName("data") val data: List<String>? = null
)
