/*
 * Response to the from-friends request: a nullable list of nullable FromFriendsData entries, a
 * count, a message, an integer distance unit and a status code.
 */
package com.drarorex.data.newExplore.getFromFriends

import com.google.gson.annotations.SerializedName

data class FromFriendsResponse(

        @SerializedName("data")
        val data: List<FromFriendsData?>? = null,

        @SerializedName("count")
        val count: Int? = null,

        @SerializedName("message")
        val message: String? = null,

        @SerializedName("distance_unit")
        val distanceUnit: Int? = null,

        @SerializedName("status")
        val status: Int? = null
)
