package com.drarorex.data.newExplore.pickedForYou

import com.google.gson.annotations.SerializedName

data class FindPickedForYouRequest(
	@field:SerializedName("category")
	var category: Int? = null,
	@field:SerializedName("page")
	var page: Int? = null,
	@field:SerializedName("skip_record")
	var skipRecord: Int? = null,
	@field:SerializedName("list_region")
	var listRegion: String? = null
)
