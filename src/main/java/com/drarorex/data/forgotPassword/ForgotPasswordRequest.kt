/*
 * Gson request body carrying a single mutable, nullable email string.
 */
package com.drarorex.data.forgotPassword

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest(
    @SerializedName("email") var email: String? = null
)
