/*
 * Review tab reply: nullable ReviewsShoutCombineItem entries from categorydetails and an Int
 * status.
 */
package com.drarorex.data.review

import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.google.gson.annotations.SerializedName

data class ReviewTabListResponse(
	@field:SerializedName("data")
	val data: List<ReviewsShoutCombineItem?>? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
