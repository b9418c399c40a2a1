/*
 * Mutable body holding only the nullable "shout_id" of a shout.
 */
package com.drarorex.data.buzz.reportBuzz

import com.google.gson.annotations.SerializedName

data class ReportBuzzRequest(
    @SerializedName("shout_id") var shoutId: String? = null
)
