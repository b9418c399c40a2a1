/*
 * Gson request body for saving an advanced search. Every field is optional, and Gson leaves null
 * fields out of the JSON by default.
 */
package com.drarorex.data.saveAdvanceSearch

import com.google.gson.annotations.SerializedName

data class SaveAdvanceSearchRequest(

	@SerializedName("year")
	var year: String? = null,

	@SerializedName("text")
	var text: String? = null,

	@SerializedName("category")
	var category: Int? = null,

	@SerializedName("city")
	var city: String? = null,

	@SerializedName("country")
	var country: String? = null
)
