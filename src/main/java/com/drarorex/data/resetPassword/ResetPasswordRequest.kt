package com.drarorex.data.resetPassword

import com.google.gson.annotations.SerializedName

/**
 * Request body with the email, the reset token, the new password and the Int notify_all_activity
 * flag, which is held in notifyAll.
 */
data class ResetPasswordRequest(
	@field:SerializedName("email")
	var email: String? = null,
	@field:SerializedName("reset_token")
	var resetToken: String? = null,
	@field:SerializedName("password")
	var password: String? = null,
	@field:SerializedName("notify_all_activity")
	var notifyAll: Int? = null
)
