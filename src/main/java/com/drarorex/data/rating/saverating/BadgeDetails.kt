/*
 * Badge details with a badge type, a description and a second Int type. Parcelize writes the
 * Parcel code, so these details can be carried inside BadgeEarnItem.
 */
package com.drarorex.data.rating.saverating

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BadgeDetails(
	@field:SerializedName("badge_type")
	val badgeType: Int? = null,
	@field:SerializedName("description")
	val description: String? = null,
	@field:SerializedName("type")
	val type: Int? = null
) : Parcelable
