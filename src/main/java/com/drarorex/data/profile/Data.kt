/*
 * Gson model of a user's profile: identity, bio, follow counts and status, Instagram name, nested
 * profile data and category counts, list data, streak and badge totals, scores against friends and
 * everyone, and privacy and block state. Flags such as isInfluencer, isPrivate and isBlocked are
 * Ints, not Booleans.
 */
package com.drarorex.data.profile

import com.google.gson.annotations.SerializedName

data class Data(
	@field:SerializedName("firstName")
	val firstName: String? = null,
	@field:SerializedName("lastName")
	val lastName: String? = null,
	@field:SerializedName("profile_pic")
	val profilePic: String? = null,
	@field:SerializedName("description")
	val description: String? = null,
	@field:SerializedName("is_influncer")
	val isInfluencer: Int? = null,
	@field:SerializedName("followers")
	var followers: Int? = null,
	@field:SerializedName("followings")
	var followings: Int? = null,
	@field:SerializedName("follow_status")
	val followStatus: Int? = null,
	@field:SerializedName("insta_username")
	val instagramUserName: String? = null,
	@field:SerializedName("profile_data")
	val profileData: ProfileData? = null,
	@field:SerializedName("category_list_count")
	val categoryListCount: CategoryListCount? = null,
	@field:SerializedName("listData")
	val listData: List<com.drarorex.data.trendingListResponse.DataItem>? = null,
	@field:SerializedName("streak_week_count")
	val streakWeekCount: Int? = null,
	@field:SerializedName("streak_text_type")
	val streakTextType: Int? = null,
	@field:SerializedName("total_badge_count")
	val totalBadgeCount: Int? = null,
	@field:SerializedName("vs_friend")
	val vsFriend: Int? = null,
	@field:SerializedName("vs_every_one")
	val vsEveryOne: Int? = null,
	@field:SerializedName("is_private")
	val isPrivate: Int? = null,
	@field:SerializedName("is_blocked")
	val isBlocked: Int? = null
)
