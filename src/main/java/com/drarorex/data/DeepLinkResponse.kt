/*
 * Gson response model for the link, message and status keys; each defaults to null, so missing
 * JSON fields stay null.
 */
package com.drarorex.data

import com.google.gson.annotations.SerializedName

data class DeepLinkResponse(
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
