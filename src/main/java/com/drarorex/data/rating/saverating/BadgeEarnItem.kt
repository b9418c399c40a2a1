/*
 * One badge earned after saving a rating: its title, image and count, its details, the user's rank
 * data, the country's badge list, and scores and ranks against friends and everyone. Parcelize
 * builds the Parcel code, and that code also parcels the nested details, rank data and list, so
 * the whole item can go into a Bundle or Intent.
 */
package com.drarorex.data.rating.saverating

import android.os.Parcelable
import com.drarorex.data.newBadges.badgeDetails.AllBadgesOfCountryItem
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BadgeEarnItem(
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("badge_image")
	val badgeImage: String? = null,
	@field:SerializedName("badge_count")
	val badgeCount: Int? = null,
	@field:SerializedName("badge_details")
	val badgeDetails: BadgeDetails? = null,
	@field:SerializedName("my_rank_details")
	val myRankDetails: MyRankDetails? = null,
	@field:SerializedName("AllBadgesOfCountry")
	val allBadgesOfCountry: List<AllBadgesOfCountryItem>? = null,
	@field:SerializedName("vsFriend")
	val vsFriend: Int? = null,
	@field:SerializedName("vsFriendsRank")
	val vsFriendsRank: Int? = null,
	@field:SerializedName("vsEveryOne")
	val vsEveryOne: Int? = null,
	@field:SerializedName("vsEveryOneRank")
	val vsEveryOneRank: Int? = null
) : Parcelable
