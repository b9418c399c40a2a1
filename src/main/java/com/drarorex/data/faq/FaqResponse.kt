/*
 * Gson-mapped wrapper whose optional "data" list holds heading/description entries.
 */
package com.drarorex.data.faq

import com.google.gson.annotations.SerializedName

data class FaqResponse(
    @SerializedName("data") val data: List<DataItem>? = null
)
