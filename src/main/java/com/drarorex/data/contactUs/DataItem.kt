/*
 * One contact subject, read from the JSON keys name and _id.
 */
package com.drarorex.data.contactUs

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("name")
	val name: String? = null,
	@SerializedName("_id")
	val id: String? = null
)
