/*
 * Gson model of one suggested user: names, recommendation total, picture, id and an integer
 * influencer flag.
 */
package com.drarorex.data.onBoarding.coolProfileSuggestions

import com.google.gson.annotations.SerializedName

/**
 * JSON keys mix camelCase and snake_case, and "_id" maps to id, so renames must keep the
 * SerializedName strings.
 */
data class SuggestedUserProfileData(

	@SerializedName("lastName")
	val lastName: String? = null,

	@SerializedName("firstName")
	val firstName: String? = null,

	@SerializedName("totalRecommendation")
	val totalRecommendation: Int? = null,

	@SerializedName("profile_pic")
	val profilePic: String? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("is_influncer")
	val isInfluncer: Int? = null
)
