/*
 * Gson-mapped envelope for the contact subject list: status, message and a nullable list of
 * DataItem entries.
 */
package com.drarorex.data.contactUs

import com.google.gson.annotations.SerializedName

data class ContactCategoriesResponse(

	@field:SerializedName("data")
	val data: List<DataItem>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
