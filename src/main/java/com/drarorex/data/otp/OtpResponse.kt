/*
 * Gson model of a reply with optional data, a message and a numeric status, where any field may be
 * absent.
 */
package com.drarorex.data.otp

import com.google.gson.annotations.SerializedName

data class OtpResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
