/*
 * Entry read by Gson where "profile_path" fills profilePicture; castBoolean has no
 * @SerializedName, so Gson keys it by its own name.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

data class CastCrewData(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("profile_path") val profilePicture: String? = null,
    @SerializedName("character") val character: String? = null,
    @SerializedName("department") val department: String? = null,
    var castBoolean: Boolean? = null
)
