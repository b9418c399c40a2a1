/*
 * Gson-parsed response envelope: a list of DataItem entries, a message and a numeric status.
 */
package com.drarorex.data.cuisines

import com.google.gson.annotations.SerializedName

data class CuisinesResponse(

    @SerializedName("data") val data: List<DataItem>? = null,

    @SerializedName("message") val message: String? = null,

    @SerializedName("status") val status: Int? = null
)
