/*
 * Gson response with status, message and one ShoutsItem under "data", the same shape as
 * EditBuzzResponse.
 */
package com.drarorex.data.buzz.getDetailBuzz

import com.drarorex.data.categorydetails.ShoutsItem
import com.google.gson.annotations.SerializedName

data class GetBuzzDetailResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: ShoutsItem? = null
)
