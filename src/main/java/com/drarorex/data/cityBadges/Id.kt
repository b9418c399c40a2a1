/*
 * Composite key for a badge group, read from _id: numeric badge type, continent name and title,
 * all nullable.
 */
package com.drarorex.data.cityBadges

import com.google.gson.annotations.SerializedName

data class Id(

    @SerializedName("badge_type")
    val badgeType: Int? = null,

    @SerializedName("continentName")
    val continentName: String? = null,

    @SerializedName("title")
    val title: String? = null
)
