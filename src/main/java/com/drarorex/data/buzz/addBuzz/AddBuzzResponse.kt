/*
 * Gson envelope holding a Data payload, a message and an integer status; missing keys stay null.
 */
package com.drarorex.data.buzz.addBuzz

import com.google.gson.annotations.SerializedName

data class AddBuzzResponse(
    @SerializedName("data")
    val `data`: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
