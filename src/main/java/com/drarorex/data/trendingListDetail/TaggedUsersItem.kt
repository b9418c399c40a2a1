/*
 * Gson model of a tagged user, where the "is_influncer" key is kept exactly as the JSON spells it
 * and read as an Int.
 */
package com.drarorex.data.trendingListDetail

import com.google.gson.annotations.SerializedName

data class TaggedUsersItem(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("firstName")
	val firstName: String? = null,
	@field:SerializedName("lastName")
	val lastName: String? = null,
	@field:SerializedName("profile_pic")
	val profilePic: String? = null,
	@field:SerializedName("is_influncer")
	val isInfluncer: Int? = null
)
