/*
 * One image string from the category images reply.
 */
package com.drarorex.data.onBoarding.categoryImages

import com.google.gson.annotations.SerializedName

data class CategoryImagesDataItem(
	@field:SerializedName("image")
	val image: String? = null
)
