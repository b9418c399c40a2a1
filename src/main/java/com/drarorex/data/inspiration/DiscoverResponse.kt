/*
 * Gson maps a discover reply into a nullable DataItem list plus counts, a message, a status and a
 * badge flag.
 */
package com.drarorex.data.inspiration

import com.google.gson.annotations.SerializedName

data class DiscoverResponse (
		@field:SerializedName ("data")
		val data: List<DataItem>? = null,

		@field:SerializedName ("notification_count")
		val notificationCount: Int? = null,

		@field:SerializedName ("new_count")
		val postCount: Int? = null,

		@field:SerializedName ("message")
		val message: String? = null,

		@field:SerializedName ("status")
		val status: Int? = null,

		@field:SerializedName ("apiFlagForUpdatingBadges")
		val flagUpdateBadges: Int? = null
)
