/*
 * Gson model of a user summary (names, profile picture and "_id"), used by DataItem for both its
 * sender and its recipient.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class From(

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
)
