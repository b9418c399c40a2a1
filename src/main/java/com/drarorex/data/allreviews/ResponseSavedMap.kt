/*
 * Gson maps a JSON response onto this holder: a list of FoodDrinkDataItem entries with count,
 * message, distance_unit and status.
 */
package com.drarorex.data.allreviews

import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so absent keys stay null.
 */
data class ResponseSavedMap(

	@field:SerializedName("data")
	val data: List<FoodDrinkDataItem?>? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("distance_unit")
	val distanceUnit: Int? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
