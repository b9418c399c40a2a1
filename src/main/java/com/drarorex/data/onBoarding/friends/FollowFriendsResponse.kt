/*
 * Follow reply: followed users as Data, per-id RequestStatus entries, message, status.
 */
package com.drarorex.data.onBoarding.friends

data class FollowFriendsResponse(
    val data: List<Data?>? = null,
    val message: String? = null,
    val request_status: List<RequestStatus?>? = null,
    val status: Int? = null
)
