/*
 * Gson model for a request body that holds one list of Double coordinates under the JSON key
 * lat_long.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel

import com.google.gson.annotations.SerializedName

data class FoodDrinkBigCarouselRequest(
    @SerializedName("lat_long")
	var latLong
    : List<Double>? = null,
)
