/*
 * Parcelable user summary (id, first and last name, picture and is_influncer) that Gson fills from
 * the annotated keys. The Parcelize plugin generates its Parcel code from the constructor
 * properties.
 */
package com.drarorex.data.inspiration

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserDetail(
    @field:SerializedName("_id") val id: String? = null,
    @field:SerializedName("firstName") val firstName: String? = null,
    @field:SerializedName("lastName") val lastName: String? = null,
    @field:SerializedName("profile_pic") val profilePic: String? = null,
    @field:SerializedName("is_influncer") val isInfluencer: Int? = null
) : Parcelable
