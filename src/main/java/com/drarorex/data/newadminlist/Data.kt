/*
 * Shout text with its tagged ids, mapped by Gson from the shout and tagged_ids keys.
 */
package com.drarorex.data.newadminlist

import com.google.gson.annotations.SerializedName

data class Data(
	@field:SerializedName("shout")
	val shout: String? = null,
	@field:SerializedName("tagged_ids")
	val taggedIds: List<TaggedIdsItem>? = null
)
