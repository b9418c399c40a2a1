package com.drarorex.data.newExplore.randomCarousel

import com.google.gson.annotations.SerializedName

data class FindRandomCarouselResponse(
	@field:SerializedName("data")
	val data: List<FindRandomCarouselDataItem>? = null,
	@field:SerializedName("count")
	val count: Int? = null
)
