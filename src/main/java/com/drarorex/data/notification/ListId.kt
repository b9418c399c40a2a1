/*
 * Reference to a list by its _id, together with an Int category.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class ListId(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("category")
	val category: Int? = null
)
