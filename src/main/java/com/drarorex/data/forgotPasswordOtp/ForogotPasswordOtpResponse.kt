package com.drarorex.data.forgotPasswordOtp

import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.google.gson.annotations.SerializedName

/** data carries the e-mail and reset_token that the reset request sends back. */
data class ForogotPasswordOtpResponse(
    @field:SerializedName("data")
    val data: ResetPasswordRequest? = null
)
