/*
 * Reply to the push setting call; it holds only an Int status.
 */
package com.drarorex.data.pushNotification

import com.google.gson.annotations.SerializedName

data class PushNotificationResponse(
	@field:SerializedName("status")
	val status: Int? = null
)
