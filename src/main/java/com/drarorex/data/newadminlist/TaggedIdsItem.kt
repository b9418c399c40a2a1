package com.drarorex.data.newadminlist

import com.google.gson.annotations.SerializedName

data class TaggedIdsItem(
	@field:SerializedName("text")
	val text: String? = null,
	@field:SerializedName("_id")
	val id: String? = null
)
