/*
 * Rating fetch reply: the GetRatingData payload and an Int status.
 */
package com.drarorex.data.rating

import com.google.gson.annotations.SerializedName

data class GetRatingResponse(
	@field:SerializedName("data")
	val data: GetRatingData? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
