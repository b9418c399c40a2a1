/*
 * Gson envelope returning streaming filter items under "data", together with a country code and an
 * integer status.
 */
package com.drarorex.data.streamingfilters

import com.google.gson.annotations.SerializedName

data class GetStreamingFilterResponse(
	@field:SerializedName("data")
	val data: List<StreamingDataItem>? = null,
	@field:SerializedName("country_code")
	val countryCode: String? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
