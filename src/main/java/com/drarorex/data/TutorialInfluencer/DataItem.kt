/*
 * Holds one user record as Gson reads it from JSON. Each annotation maps a JSON key, including
 * snake_case and underscore-prefixed ones, onto a property, and every property is nullable.
 */
package com.drarorex.data.TutorialInfluencer

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a null default, Kotlin generates a no-arg constructor, so any key
 * missing from the JSON leaves its property null.
 */
data class DataItem(

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("followers")
	val followers: Int? = null,

	@field:SerializedName("totalRecommendation")
	val totalRecommendation: Int? = null,

	@field:SerializedName("following")
	val following: Int? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("blocked_user")
	val blockedUser: List<Any>? = null,

	@field:SerializedName("influncer_region")
	val influncerRegion: Int? = null,

	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("is_influncer")
	val isInfluncer: Int? = null
)
