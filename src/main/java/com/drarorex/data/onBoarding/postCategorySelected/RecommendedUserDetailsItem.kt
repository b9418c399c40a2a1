/*
 * A recommended user's first name, last name and _id, read into id; any missing key leaves null.
 */
package com.drarorex.data.onBoarding.postCategorySelected

import com.google.gson.annotations.SerializedName

data class RecommendedUserDetailsItem(
	@field:SerializedName("firstName")
	val firstName: String? = null,
	@field:SerializedName("lastName")
	val lastName: String? = null,
	@field:SerializedName("_id")
	val id: String? = null
)
