package com.drarorex.data.replycomment

import com.google.gson.annotations.SerializedName

/**
 * Author of a comment: id, names, profile picture, user name and an Int influencer flag read from
 * the key is_influncer.
 */
data class CommentedUserData(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("firstName")
	val firstName: String? = null,
	@field:SerializedName("lastName")
	val lastName: String? = null,
	@field:SerializedName("profile_pic")
	val profilePic: String? = null,
	@field:SerializedName("is_influncer")
	val isInfluencer: Int? = null,
	@field:SerializedName("userName")
	val userName: String? = null
)
