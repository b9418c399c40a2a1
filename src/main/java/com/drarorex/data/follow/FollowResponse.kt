/*
 * Gson-mapped reply with a status code, a message and an untyped data payload held as Any.
 */
package com.drarorex.data.follow

import com.google.gson.annotations.SerializedName

data class FollowResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Any? = null
)
