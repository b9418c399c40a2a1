/*
 * Holds a badge reply that Gson parses, binding each field to the JSON key named in its
 * SerializedName annotation.
 */
package com.drarorex.data.badgeModel

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the reply stays null; only streakTextType is
 * a var and can be changed after parsing.
 */
data class BadgeResponse(
    @SerializedName("TotalNumberOfBadges")
    val totalNumberOfBadges: Int? = null,

    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("streak_week_count")
    val streakWeekCount: Int? = null,

    @SerializedName("streak_text_type")
    var streakTextType: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("badgeData")
    val badgeData: List<BadgeDataItem>? = null
)
