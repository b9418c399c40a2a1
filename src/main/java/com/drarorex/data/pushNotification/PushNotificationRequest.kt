/*
 * Request body with a single Int push_notification setting.
 */
package com.drarorex.data.pushNotification

import com.google.gson.annotations.SerializedName

data class PushNotificationRequest(
	@field:SerializedName("push_notification")
	var pushNotification: Int? = null
)
