/*
 * Gson-mapped reply to a distance unit request, holding a message and a status.
 */
package com.drarorex.data.distanceUnit

import com.google.gson.annotations.SerializedName

data class DistanceUnitResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
