/*
 * Holds a Gson-parsed response with nested data, a message, a distance unit and a status.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so an absent JSON key leaves its field null.
 */
data class CategoryDetailsResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("distance_unit")
	val distanceUnit: Int? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
