/*
 * Top-level badge reply holding a total, a list of per-group badge entries, and status, message
 * and description, all nullable so missing keys stay null.
 */
package com.drarorex.data.cityBadges

import com.google.gson.annotations.SerializedName

data class CityBadgeResponse(

	@SerializedName("TotalBadges")
	val totalBadges: Int? = null,

	@SerializedName("AllBadgesOfcity")
	val allBadgesOfcity: List<AllBadgesOfcityItem>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Int? = null,

	@SerializedName("description")
	val description: String? = null
)
