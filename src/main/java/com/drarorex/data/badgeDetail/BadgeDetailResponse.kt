/*
 * Gson response with status and message, with the badge payload nested under "badgeDetail" and
 * then "data".
 */
package com.drarorex.data.badgeDetail

import com.google.gson.annotations.SerializedName

data class BadgeDetailResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("badgeDetail") val badgeDetail: BadgeDetail? = null
)
