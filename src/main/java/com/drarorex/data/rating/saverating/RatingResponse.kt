/*
 * Save-rating reply: a RatingData payload and an Int status.
 */
package com.drarorex.data.rating.saverating

import com.google.gson.annotations.SerializedName

data class RatingResponse(
	@field:SerializedName("data")
	val data: RatingData? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
