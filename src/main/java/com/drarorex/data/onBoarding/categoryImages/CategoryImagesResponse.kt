/*
 * Category images reply: a list whose items may be null, and a mutable list of category Ints.
 */
package com.drarorex.data.onBoarding.categoryImages

import com.google.gson.annotations.SerializedName

data class CategoryImagesResponse(
	@field:SerializedName("data")
	val data: List<CategoryImagesDataItem?>? = null,
	@field:SerializedName("category")
	var category: List<Int>? = null
)
