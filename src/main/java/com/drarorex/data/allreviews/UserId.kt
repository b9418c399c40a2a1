/*
 * Gson reads a user's names, profile picture, _id and is_influncer value from JSON into this
 * holder.
 */
package com.drarorex.data.allreviews

import com.google.gson.annotations.SerializedName

/**
 * Only isInfluencer is var and can change after parsing.
 */
data class UserId(

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("is_influncer")
	var isInfluencer: Int? = null
)
