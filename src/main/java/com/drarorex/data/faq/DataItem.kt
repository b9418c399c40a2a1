/*
 * Gson-mapped entry holding an optional heading and description string.
 */
package com.drarorex.data.faq

import com.google.gson.annotations.SerializedName

data class DataItem(
    @SerializedName("heading") val heading: String? = null,
    @SerializedName("description") val description: String? = null
)
