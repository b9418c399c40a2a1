/*
 * Wraps a Gson-parsed list of genre filter items with the response message and status, all
 * nullable.
 */
package com.drarorex.data.newFilters.genreFilters

import com.google.gson.annotations.SerializedName

data class GenreFilterResponse(

	@SerializedName("data") val data: List<GenreFilterDataItem?>? = null,
	@SerializedName("message") val message: String? = null,
	@SerializedName("status") val status: Int? = null
)
