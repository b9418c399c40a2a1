/*
 * Gson-mapped reply holding a nullable status code and a message.
 */
package com.drarorex.data.forgotPassword

import com.google.gson.annotations.SerializedName

data class ForgotPasswordResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null
)
