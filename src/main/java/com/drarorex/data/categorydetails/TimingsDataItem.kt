/*
 * Gson model of a time range with nullable start and end strings.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

data class TimingsDataItem(
        @SerializedName("start")
        val start: String? = null,
        @SerializedName("end")
        val end: String? = null)
