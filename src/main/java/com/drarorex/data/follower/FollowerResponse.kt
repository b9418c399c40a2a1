/*
 * Gson-mapped reply with a status code and a list of follower DataItem entries.
 */
package com.drarorex.data.follower

import com.google.gson.annotations.SerializedName

data class FollowerResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("data") val data: List<DataItem>? = null
)
