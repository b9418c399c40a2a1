/*
 * Gson response holding a status code, a message and one BadgeFacts object under "data"; every
 * field may be null.
 */
package com.drarorex.data.CountryCityDetails

import com.drarorex.data.badgeDetail.BadgeFacts
import com.google.gson.annotations.SerializedName

data class CountryCityBAdgeDetailResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: BadgeFacts? = null
)
