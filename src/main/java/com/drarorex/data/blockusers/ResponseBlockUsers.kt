/*
 * Wraps a list of blocked users with a message and status code.
 */
package com.drarorex.data.blockusers

import com.google.gson.annotations.SerializedName

/**
 * data is null, not empty, when the reply has no data key.
 */
data class ResponseBlockUsers(
    @SerializedName("data")
    val data: List<BlockDataItem>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
