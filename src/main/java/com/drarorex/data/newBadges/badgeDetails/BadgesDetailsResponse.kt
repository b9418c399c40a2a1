/*
 * Holds the badge-details reply that Gson fills from JSON, with each field bound to its JSON key
 * by @SerializedName. Every field is nullable and defaults to null, so a key missing from the
 * reply leaves null instead of failing the parse.
 */
package com.drarorex.data.newBadges.badgeDetails

import com.google.gson.annotations.SerializedName

/**
 * The lists have nullable elements, so a JSON null inside an array arrives as a null entry that
 * callers must skip.
 */
data class BadgesDetailsResponse(

	@field:SerializedName("AllBadgesOfCountry")
	val allBadgesOfCountry: List<AllBadgesOfCountryItem?>? = null,

	@field:SerializedName("vsFriendsRank")
	val vsFriendsRank: Int? = null,

	@field:SerializedName("vsFriendsList")
	val vsFriendsList: List<VsFriendsListItem?>? = null,

	@field:SerializedName("my_rank_details")
	val myRankDetails: MyRankDetails? = null,

	@field:SerializedName("TotalBadges")
	val totalBadges: Int? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("vsEveryOneList")
	val vsEveryOneList: List<VsEveryOneListItem?>? = null,

	@field:SerializedName("status")
	val status: Int? = null,

	@field:SerializedName("vsEveryOneRank")
	val vsEveryOneRank: Int? = null,

	@field:SerializedName("badge_description")
	val badgeDescription: String? = null
)
