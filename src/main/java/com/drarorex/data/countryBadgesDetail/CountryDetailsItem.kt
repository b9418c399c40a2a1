/*
 * Country entry inside an AllBadgesOfCountryItem, read from image_url, countryName, continentName
 * and badgeInclude. A missing badgeInclude key leaves it null, not false.
 */
package com.drarorex.data.countryBadgesDetail

import com.google.gson.annotations.SerializedName

data class CountryDetailsItem(

	@field:SerializedName("image_url")
	val imageUrl: String? = null,

	@field:SerializedName("countryName")
	val countryName: String? = null,

	@field:SerializedName("continentName")
	val continentName: String? = null,
	@SerializedName("badgeInclude")
	val badgeInclude: Boolean? = null
)
