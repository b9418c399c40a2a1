/*
 * Gson request body asking for one page of one category; both fields are mutable and nullable.
 */
package com.drarorex.data.newExplore.pickedForYou

import com.google.gson.annotations.SerializedName

data class FindPickedForYouRequest(
	@field:SerializedName("category")
	var category: Int? = null,
	@field:SerializedName("page")
	var page: Int? = null
)
