/*
 * Gson-mapped holder of a single nullable discover_daily_count integer.
 */
package com.drarorex.data.newActivityCount

import com.google.gson.annotations.SerializedName

data class DisocverDailyCount(
	@field:SerializedName("discover_daily_count")
	val discoverDailyCount: Int? = null
)
