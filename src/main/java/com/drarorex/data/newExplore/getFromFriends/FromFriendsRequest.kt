/*
 * Request body for the from-friends list, serialized by Gson. Because page and category are
 * mutable, one instance can be updated between calls.
 */
package com.drarorex.data.newExplore.getFromFriends

import com.google.gson.annotations.SerializedName

 data class FromFriendsRequest(
        @SerializedName("distance_calculator")
        val distanceCalculator: Int? = null,

        @SerializedName("lat_long")
        val latLong: List<Double?>? = null,

        @SerializedName("page")
        var page: Int? = null,
        @SerializedName("category") var category: Int? = null
        )
