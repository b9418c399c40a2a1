/*
 * Parcelable entry holding a list of country details and a count, filled by Gson. Because every
 * parameter has a default, a missing includeCount key leaves it at 0. isSelected has no annotation
 * and defaults to false; it is parceled along with the other fields.
 */
package com.drarorex.data.newBadges.badgeDetails

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllBadgesOfCountryItem(
	@field:SerializedName("country_details")
	val countryDetails: List<CountryDetailsItem>? = null,
	@field:SerializedName("count")
	val count: Int? = null,
	@SerializedName("includeCount")
	val includeCount: Int = 0,
	var isSelected: Boolean = false
) : Parcelable
