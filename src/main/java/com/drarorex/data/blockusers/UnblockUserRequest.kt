/*
 * Request body naming the one user to unblock.
 */
package com.drarorex.data.blockusers

import com.google.gson.annotations.SerializedName

/**
 * userId is written under the user_id key.
 */
data class UnblockUserRequest(
    @SerializedName("user_id")
    var userId: String? = null
)
