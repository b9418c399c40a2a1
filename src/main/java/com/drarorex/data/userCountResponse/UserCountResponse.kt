/*
 * Gson envelope: the payload sits under "data", next to a message string and numeric status, all
 * nullable.
 */
package com.drarorex.data.userCountResponse

import com.google.gson.annotations.SerializedName

data class UserCountResponse(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
