/*
 * Gson model holding a message and a list of pending entries; both the list and its elements may
 * be null.
 */
package com.drarorex.data.pendingRequest

import com.google.gson.annotations.SerializedName

data class PendingResponse(

	@field:SerializedName("data")
	val data: List<PendingDataItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null
)
