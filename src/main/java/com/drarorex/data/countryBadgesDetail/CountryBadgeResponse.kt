/*
 * Top-level Gson result for a country's badges: a list of AllBadgesOfCountryItem groups with
 * TotalBadges, plus status, message and description, all nullable.
 */
package com.drarorex.data.countryBadgesDetail

import com.google.gson.annotations.SerializedName

data class CountryBadgeResponse(

	@field:SerializedName("AllBadgesOfCountry")
	val allBadgesOfCountry: List<AllBadgesOfCountryItem>? = null,
	@SerializedName("TotalBadges")
	val totalBadges: Int? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("status")
	val status: Int? = null,@field:SerializedName("description")
	val description: String? = null
)
