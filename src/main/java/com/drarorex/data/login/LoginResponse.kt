/*
 * Gson-mapped login reply holding a status code, a message and a Data payload.
 */
package com.drarorex.data.login

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null
)
