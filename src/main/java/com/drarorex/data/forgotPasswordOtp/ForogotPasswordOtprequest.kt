/*
 * Gson request body pairing an email with an otp_code string, both mutable and nullable.
 */
package com.drarorex.data.forgotPasswordOtp

import com.google.gson.annotations.SerializedName

data class ForogotPasswordOtprequest(
    @field:SerializedName("email")
    var email: String? = null,
    @field:SerializedName("otp_code")
    var otpCode: String? = null
)
