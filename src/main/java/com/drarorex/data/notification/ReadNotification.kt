/*
 * Request body carrying one notification_id string.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class ReadNotification(
	@field:SerializedName("notification_id")
	val notificationId: String? = null
)
