/*
 * Reply to posting selected categories: a list of the DataItem type from this package.
 */
package com.drarorex.data.onBoarding.postCategorySelected

import com.google.gson.annotations.SerializedName

data class PostCategoryResponse(
	@field:SerializedName("data")
	val data: List<DataItem>? = null
)
