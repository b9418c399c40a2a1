/*
 * Gson model whose JSON "status" integer is read into the tabPost property.
 */
package com.drarorex.data

import com.google.gson.annotations.SerializedName

data class FriendListUpdated(
    @SerializedName("status")
    val tabPost: Int
)
