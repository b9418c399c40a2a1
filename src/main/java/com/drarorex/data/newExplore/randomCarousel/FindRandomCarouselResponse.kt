/*
 * Gson-mapped reply holding nullable carousel cards and a crousel_title string. It also returns
 * rule and randomSelectedMood under the same JSON keys that FindRandomCarouselRequest sends.
 */
package com.drarorex.data.newExplore.randomCarousel

import com.google.gson.annotations.SerializedName

data class FindRandomCarouselResponse(
	@field:SerializedName("data")
	val data: List<FindRandomCarouselDataItem?>? = null,
	@field:SerializedName("crousel_title")
	val crouselTitle: String? = null,
	@field:SerializedName("rule")
	val rule: Int? = null,
	@field:SerializedName("randomSelectedMood")
	val randomSelectedMood: String? = null
)
