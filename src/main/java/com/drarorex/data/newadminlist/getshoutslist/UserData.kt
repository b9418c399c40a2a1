/*
 * Holds the user fields nested in each DataItem as userData, mapped from JSON by Gson.
 */
package com.drarorex.data.newadminlist.getshoutslist

import com.google.gson.annotations.SerializedName

/**
 * Every field except isInfluncer is a var, so the names, profile picture and id can be replaced
 * after parsing.
 */
data class UserData(

	@field:SerializedName("firstName")
	var firstName: String? = null,

	@field:SerializedName("lastName")
	var lastName: String? = null,

	@field:SerializedName("profile_pic")
	var profilePic: String? = null,

	@field:SerializedName("_id")
	var id: String? = null,

	@field:SerializedName("is_influncer")
	val isInfluncer: Int? = null
)
