/*
 * Gson request body asking for one page of top raters in a category.
 */
package com.drarorex.data.newExplore.topRatersCategory

import com.google.gson.annotations.SerializedName

data class TopRatersCategoryRequest(
	@field:SerializedName("category")
	var category: Int? = null,
	@field:SerializedName("page")
	var page: Int? = null
)
