/*
 * Gson model of the query parameters for a food and drink carousel: filters, location, page and
 * several Int flags, each under its own JSON key. Every property is a nullable var defaulting to
 * null, so an instance can be built empty and its fields set one by one.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel

import com.google.gson.annotations.SerializedName

data class FoodDrinkCarouselRequest(
    @SerializedName("distance_calculator")
	var distanceCalculator
	: Int? = null,

    @SerializedName("remove_rated")
	var removeRated
	: Int? = null,

    @SerializedName("sub_category")
	var subCategory
	: List<Int>? = null,

    @SerializedName("lat_long")
	var latLong
	: List<Double>? = null,

    @SerializedName("page")
	var page
	: Int? = null,

    @SerializedName("category")
	var category
	: Int? = null,

    @SerializedName("map")
	var map
	: Int? = null,

    @SerializedName("price")
	var price
	: List<Int>? = null,

    @SerializedName("distance")
	var distance
	: Double? = null,

    @SerializedName("shuffle")
	var shuffle
    : Int? = null,
)
