package com.drarorex.data.RecommendationBadge

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataItem(
	@field:SerializedName("type")
	val type: Int? = null,
	@field:SerializedName("badgetype")
	val badgetype: Int? = null,
	@field:SerializedName("badge_count")
	val badgeCount: Int? = null,
	@field:SerializedName("image_url")
	val imageUrl: String? = null,
	@field:SerializedName("badgeInclude")
	val badgeInclude: Boolean? = null
) : Parcelable
