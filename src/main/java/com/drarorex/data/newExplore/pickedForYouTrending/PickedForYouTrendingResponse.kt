/*
 * Gson-mapped wrapper whose data list of PickedForYouTrendingDataItem may be null or hold null
 * entries.
 */
package com.drarorex.data.newExplore.pickedForYouTrending

import com.google.gson.annotations.SerializedName

data class PickedForYouTrendingResponse(
	@field:SerializedName("data")
	val data: List<PickedForYouTrendingDataItem?>? = null
)
