/*
 * Gson model of a carousel reply: a list of data items, a total count, a message and an Int
 * status, each nullable when its key is absent.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel

import com.google.gson.annotations.SerializedName

data class FoodDrinkCarouselResponse(

    @SerializedName("data")
    val data: List<FoodDrinkDataItem>? = null,

	@SerializedName("total_count")
	val totalCount: Int? = null,

    @SerializedName("message")
	val message: String? = null,

    @SerializedName("status")
	val status: Int? = null,
)
