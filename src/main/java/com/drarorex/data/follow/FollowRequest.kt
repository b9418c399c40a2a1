/*
 * Gson request body with mutable, nullable friend_id and user_id strings.
 */
package com.drarorex.data.follow

import com.google.gson.annotations.SerializedName

data class FollowRequest(
    @SerializedName("friend_id") var friendId: String? = null,
    @SerializedName("user_id") var userId: String? = null
)
