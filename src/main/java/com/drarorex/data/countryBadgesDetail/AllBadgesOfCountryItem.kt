/*
 * Badge group from a CountryBadgeResponse. Every parameter has a default, so includeCount stays 0
 * and the unannotated isSelected stays false when their keys are absent.
 */
package com.drarorex.data.countryBadgesDetail

import com.google.gson.annotations.SerializedName

data class AllBadgesOfCountryItem(

	@field:SerializedName("country_details")
	val countryDetails: List<CountryDetailsItem>? = null,

	@field:SerializedName("count")
	val count: Int? = null,
	@SerializedName("includeCount")
	val includeCount: Int = 0,
	@SerializedName("_id")
	val id: Id? = null,
	var isSelected: Boolean = false
)
