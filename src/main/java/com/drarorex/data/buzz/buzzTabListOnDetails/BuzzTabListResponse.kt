/*
 * Gson response with status, message and a nullable list of ShoutsItem taken from the "data"
 * array.
 */
package com.drarorex.data.buzz.buzzTabListOnDetails

import com.drarorex.data.categorydetails.ShoutsItem
import com.google.gson.annotations.SerializedName

data class BuzzTabListResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<ShoutsItem>? = null
)
