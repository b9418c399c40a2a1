/*
 * Gson-mapped reply with a status code and a list of following DataItem entries.
 */
package com.drarorex.data.following

import com.google.gson.annotations.SerializedName

data class FollowingResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("data") val data: List<DataItem>? = null
)
