/*
 * Gson request body for a contact message, sent as subject_id plus the message text.
 */
package com.drarorex.data.contactUs

import com.google.gson.annotations.SerializedName

data class ContactRequest(

	@field:SerializedName("subject_id")
	val subjectId: String? = null,

	@field:SerializedName("message")
	val message: String? = null
)
