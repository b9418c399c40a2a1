/*
 * Save-rating payload holding the list of badges earned, if any.
 */
package com.drarorex.data.rating.saverating

import com.google.gson.annotations.SerializedName

data class RatingData(
	@field:SerializedName("badge_earn")
	val badgeEarn: List<BadgeEarnItem>? = null
)
