/*
 * Four nullable strings read by Gson: two facts, an image URL and a description under "badgeDesc".
 */
package com.drarorex.data.badgeDetail

import com.google.gson.annotations.SerializedName

data class BadgeFacts(
    @SerializedName("fact1") val fact1: String? = null,
    @SerializedName("fact2") val fact2: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("badgeDesc") val badgeDesc: String? = null
)
