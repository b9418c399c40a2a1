/*
 * Reply carrying a message and an Int status.
 */
package com.drarorex.data.resendOtp

import com.google.gson.annotations.SerializedName

data class ResendOtpResponse(
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
