/*
 * Request body carrying one email string.
 */
package com.drarorex.data.resendOtp

import com.google.gson.annotations.SerializedName

data class ResendOtpRequest(
	@field:SerializedName("email")
	var email: String? = null
)
