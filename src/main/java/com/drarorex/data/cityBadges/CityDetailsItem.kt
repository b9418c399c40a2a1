/*
 * Describes one city inside a badge group: name, image URL, continent and a badgeInclude flag,
 * each nullable.
 */
package com.drarorex.data.cityBadges

import com.google.gson.annotations.SerializedName

data class CityDetailsItem(

    @SerializedName("cityName")
    val cityName: String? = null,

    @SerializedName("image_url")
    val imageUrl: String? = null,

    @SerializedName("continentName")
    val continentName: String? = null,

    @SerializedName("badgeInclude")
    val badgeInclude: Boolean? = null
)
