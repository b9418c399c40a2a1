/*
 * Groups city details and two counts under a composite _id key; every Gson-mapped field may be
 * null.
 */
package com.drarorex.data.cityBadges

import com.google.gson.annotations.SerializedName

data class AllBadgesOfcityItem(

    @SerializedName("city_details")
    val cityDetails: List<CityDetailsItem>? = null,

    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("includeCount")
    val includeCount: Int? = null,

    @SerializedName("_id")
    val id: Id? = null,

    var isSelected:Boolean =false

)
