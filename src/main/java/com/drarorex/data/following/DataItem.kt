/*
 * Reads a user's id, names, picture, insta_username and is_influncer from JSON through the
 * annotated keys. All of these are read-only, except status, which is a var so it can be changed
 * on the parsed object.
 */
package com.drarorex.data.following

import com.google.gson.annotations.SerializedName

data class DataItem(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("profile_pic") val profilePic: String? = null,
    @SerializedName("insta_username") val instaName: String? = null,
    @SerializedName("is_influncer") val isInfluencer: Int? = null,
    @SerializedName("status") var status: Int? = null
)
