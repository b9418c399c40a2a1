/*
 * Wraps a single BadgeFacts object read from the JSON key "data".
 */
package com.drarorex.data.badgeDetail

import com.google.gson.annotations.SerializedName

data class BadgeDetail(
    @SerializedName("data") val data: BadgeFacts? = null
)
