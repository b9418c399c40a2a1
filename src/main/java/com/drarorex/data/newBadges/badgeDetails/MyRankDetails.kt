/*
 * Parcelable rank entry holding an id, a count and a city_name, filled by Gson from the annotated
 * keys.
 */
package com.drarorex.data.newBadges.badgeDetails

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyRankDetails(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("count")
	val count: Int? = null,
	@field:SerializedName("city_name")
	val cityName: String? = null
) : Parcelable
