/*
 * Request body naming one category with counts for best-rated and new items; every field is
 * mutable and stays null until set.
 */
package com.drarorex.data.onBoarding.ratingScreenSuggestions

import com.google.gson.annotations.SerializedName

data class RatingScreenSuggestionRequest(
	@field:SerializedName("category")
	var category: Int? = null,
	@field:SerializedName("best_rated_count")
	var bestRatedCount: Int? = null,
	@field:SerializedName("new_items_count")
	var newItemsCount: Int? = null
)
