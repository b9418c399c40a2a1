/*
 * Composite _id of a badge group, made of badge_type, continentName and title.
 */
package com.drarorex.data.countryBadgesDetail

import com.google.gson.annotations.SerializedName

data class Id(

	@field:SerializedName("badge_type")
	val badgeType: Int? = null,

	@field:SerializedName("continentName")
	val continentName: String? = null,
	@SerializedName("title")
	val title: String? = null
)
