/*
 * Holds the location, page and category that Gson serializes under the annotated keys. The mutable
 * fields can be set after construction.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel

import com.google.gson.annotations.SerializedName

data class FoodDrinkListRequest(

	@field:SerializedName("lat_long")
	var latLong: List<Double>? = null,
	@field:SerializedName("page")
	var page: Int? = null,
	@field:SerializedName("category")
	var category: Int? = null

)
