/*
 * Holds the reply Gson parses: the data items plus message, totalCount and status. Each field is
 * null when its key is absent.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel

import com.google.gson.annotations.SerializedName

data class FoodDrinkListResponse(

	@field:SerializedName("data")
	val data: List<FoodDrinkListDataItem>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("totalCount")
	val totalCount: Int? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
