/*
 * Pairs a user id with an integer send_status in the follow reply.
 */
package com.drarorex.data.onBoarding.friends

data class RequestStatus(
    val id: String? = null,
    val send_status: Int? = null
)
