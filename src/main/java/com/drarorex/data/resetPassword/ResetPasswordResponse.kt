/*
 * Reset reply: a message and an Int status.
 */
package com.drarorex.data.resetPassword

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
