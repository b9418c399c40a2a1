/*
 * Gson-mapped reply with a status code and one DataX payload.
 */
package com.drarorex.data.invitedByFriend

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("data") val data: DataX? = null
)
