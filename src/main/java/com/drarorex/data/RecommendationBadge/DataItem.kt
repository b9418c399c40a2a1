/*
 * Parcelable badge entry read by Gson from the keys shown; @Parcelize generates the parcel writing
 * and reading, and every field may be null.
 */
package com.drarorex.data.RecommendationBadge

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataItem(
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("badgeInclude") val badgeInclude: Boolean? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("badgetype") val badgetype: Int? = null,
    @SerializedName("badgeCount") val badgeCount: Int? = null
) : Parcelable
