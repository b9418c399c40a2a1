package com.drarorex.models

import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.google.gson.annotations.SerializedName

/**
 * Reply type handed to the rating-tile screen for the "latest from friends" carousel.
 */
data class LatestFromFriendsResponse(
    @SerializedName("data") val data: List<FromFriendsData?>? = null
)
