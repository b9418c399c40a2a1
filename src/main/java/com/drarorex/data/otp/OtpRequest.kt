/*
 * Pairs an OTP code with an email under the JSON keys otp_code and email; both fields are mutable.
 */
package com.drarorex.data.otp

import com.google.gson.annotations.SerializedName

data class OtpRequest(

    @field:SerializedName("otp_code")
    var otpCode: String? = null,

    @field:SerializedName("email")
    var email: String? = null
)
