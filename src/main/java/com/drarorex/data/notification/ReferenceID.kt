/*
 * Reference made of an _id and an Int type, each null if missing.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class ReferenceID(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("type")
	val type: Int? = null
)
