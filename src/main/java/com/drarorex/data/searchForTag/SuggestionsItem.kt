/*
 * Gson target for one suggestion entry, with name, email, picture and id strings; isInfluencer is
 * an Int read from the "is_influncer" key and stays mutable after parsing.
 */
package com.drarorex.data.searchForTag

import com.google.gson.annotations.SerializedName

data class SuggestionsItem(

	@SerializedName("lastName")
	val lastName: String? = null,

	@SerializedName("firstName")
	val firstName: String? = null,

	@SerializedName("profile_pic")
	val profilePic: String? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("email")
	val email: String? = null,

	@SerializedName("is_influncer")
	var isInfluencer: Int? = null
)
