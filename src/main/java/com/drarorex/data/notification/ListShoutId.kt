/*
 * Wraps only the _id of a list shout.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class ListShoutId(
	@field:SerializedName("_id")
	val id: String? = null
)
