/*
 * Gson model of a user's names, profile picture, id and influencer flag; any JSON key that is
 * missing leaves its property null.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

data class UserId(

	@SerializedName("lastName")
	val lastName: String? = null,

	@SerializedName("firstName")
	val firstName: String? = null,

	@SerializedName("profile_pic")
	val profilePic: String? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("is_influncer")
	var isInfluencer :Int?=null
)
