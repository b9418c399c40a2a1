/*
 * One recommended user as Gson reads it, holding first and last name, with id taken from the JSON
 * key "_id".
 */
package com.drarorex.data.onBoarding.getPostList

import com.google.gson.annotations.SerializedName

data class RateScreenOnBoardingRecommendedUsersItem(

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
)
