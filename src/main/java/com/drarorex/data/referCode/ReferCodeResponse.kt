/*
 * Reply to the code submission: a message and an Int status.
 */
package com.drarorex.data.referCode

import com.google.gson.annotations.SerializedName

data class ReferCodeResponse(
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
