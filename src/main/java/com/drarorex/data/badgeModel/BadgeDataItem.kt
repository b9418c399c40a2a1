/*
 * Mutable Parcelable badge record read by Gson; every property is a var and can be reassigned
 * after parsing.
 */
package com.drarorex.data.badgeModel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BadgeDataItem(
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("badgetype") var badgetype: Int? = null,
    @SerializedName("badgeCount") var badgeCount: Int = 0,
    @SerializedName("count") var count: Int? = null,
    @SerializedName("progress") var progress: Int? = null,
    @SerializedName("vsFriend") var vsFriend: Int? = null,
    @SerializedName("vsEveryOne") var vsEveryOne: Int? = null,
    @SerializedName("countryName") var countryName: String? = null,
    var badgeImage: Int? = null
) : Parcelable
