/*
 * Gson model of a big-carousel reply: a list of data items, a message and an Int status, each
 * nullable, so missing JSON keys leave null.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel

import com.google.gson.annotations.SerializedName

data class FoodDrinkBigCarouselResponse(

    @SerializedName("data")
	val data: List<FoodDrinkBigCarouselDataItem>? = null,

    @SerializedName("message")
	val message: String? = null,

    @SerializedName("status")
	val status: Int? = null,
)
