/*
 * Gson-mapped reply holding an optional message text and an integer status.
 */
package com.drarorex.data.privateAccount

import com.google.gson.annotations.SerializedName

data class PrivateAccountResponse(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Int? = null
)
