/*
 * Gson request body asking for streaming filters by country code and integer category.
 */
package com.drarorex.data.streamingfilters

import com.google.gson.annotations.SerializedName

data class StreamingFilterRequest(
	@field:SerializedName("country_code")
	var countryCode: String? = null,
	@field:SerializedName("category")
	val category: Int? = null
)
