/*
 * Mutable body naming a shout by "shout_id", plus a numeric type and a "referenceid", all
 * nullable.
 */
package com.drarorex.data.buzz.deleteBuzz

import com.google.gson.annotations.SerializedName

data class DeleteBuzzRequest(
    @SerializedName("shout_id") var shoutId: String? = null,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("referenceid") var referenceid: String? = null
)
