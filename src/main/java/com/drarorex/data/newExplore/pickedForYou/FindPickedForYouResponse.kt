/*
 * Gson-mapped reply holding nullable list cards and a selected_genre string.
 */
package com.drarorex.data.newExplore.pickedForYou

import com.google.gson.annotations.SerializedName

data class FindPickedForYouResponse(
	@field:SerializedName("data")
	val data: List<FindPickedForYouDataItem?>? = null,
	@field:SerializedName("selected_genre")
	val selectedGenre: String? = null
)
