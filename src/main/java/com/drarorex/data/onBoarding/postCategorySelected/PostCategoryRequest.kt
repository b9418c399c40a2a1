/*
 * Gson request body sending the selected category ids and a lat_long coordinate list.
 */
package com.drarorex.data.onBoarding.postCategorySelected

import com.google.gson.annotations.SerializedName

data class PostCategoryRequest(

	@field:SerializedName("lat_long")
	var latLong: List<Double>? = null,

	@field:SerializedName("categories")
	var categories: List<Int>? = null
)
