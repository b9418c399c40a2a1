/*
 * Request body carrying a list shout id and a mutable Int action code, written to JSON by Gson.
 */
package com.drarorex.data.newadminlist

import com.google.gson.annotations.SerializedName

data class AdminListLikesRequest(
	@field:SerializedName("list_shout_id")
	val listShoutId: String? = null,
	@field:SerializedName("action")
	var action: Int? = null
)
