/*
 * Parcelable pair of a city_name and its recc_count, filled by Gson and parceled by Parcelize.
 */
package com.drarorex.data.newBadges.cityGuide

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CityDataItem(
	@field:SerializedName("city_name")
	val cityName: String? = null,
	@field:SerializedName("recc_count")
	val reccCount: Int? = null
) : Parcelable
