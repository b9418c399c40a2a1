/*
 * Gson-mapped reply holding a list of CityDataItem entries and a badge_description string.
 */
package com.drarorex.data.newBadges.cityGuide

import com.google.gson.annotations.SerializedName

data class CityResponse(
	@field:SerializedName("data")
	val data: List<CityDataItem>? = null,
	@field:SerializedName("badge_description")
	val badgeDescription: String? = null
)
