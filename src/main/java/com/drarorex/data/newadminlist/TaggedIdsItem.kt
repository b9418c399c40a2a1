/*
 * One tag inside a shout: the tagged id and its display text.
 */
package com.drarorex.data.newadminlist

import com.google.gson.annotations.SerializedName

data class TaggedIdsItem(
	@field:SerializedName("id")
	val id: String? = null,
	@field:SerializedName("text")
	val text: String? = null
)
