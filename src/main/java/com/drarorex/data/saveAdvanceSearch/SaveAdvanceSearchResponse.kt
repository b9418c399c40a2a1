/*
 * Gson model of the save reply, in which keys missing from the JSON stay null.
 */
package com.drarorex.data.saveAdvanceSearch

import com.google.gson.annotations.SerializedName

data class SaveAdvanceSearchResponse(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Int? = null
)
