/*
 * Notification list reply: items of the DataItem type from this package, a message and an Int
 * status.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class NotificationsResponse(
	@field:SerializedName("data")
	val data: List<DataItem>? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
