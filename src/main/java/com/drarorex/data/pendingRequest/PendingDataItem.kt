/*
 * Gson model for one pending entry that maps the JSON keys profile_pic and _id onto Kotlin names;
 * each field stays null when its key is missing.
 */
package com.drarorex.data.pendingRequest

import com.google.gson.annotations.SerializedName

data class PendingDataItem(

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
)
