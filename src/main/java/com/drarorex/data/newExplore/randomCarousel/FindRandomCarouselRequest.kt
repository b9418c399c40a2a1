/*
 * Gson request body holding a category, a page, a randomSelectedMood string and a rule integer,
 * each mutable and nullable.
 */
package com.drarorex.data.newExplore.randomCarousel

import com.google.gson.annotations.SerializedName

data class FindRandomCarouselRequest(
	@field:SerializedName("category")
	var category: Int? = null,
	@field:SerializedName("page")
	var page: Int? = null,
	@field:SerializedName("randomSelectedMood")
	var randomSelectedMood: String? = null,
	@field:SerializedName("rule")
	var rule: Int? = null
)
