/*
 * Gson-mapped summary of a user who liked something: id, names, picture and the Integer
 * is_influncer value.
 */
package com.drarorex.data.likes.userLikesList

import com.google.gson.annotations.SerializedName

data class UserLikeData(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("profile_pic") val profilePic: String? = null,
    @SerializedName("is_influncer") val isInfluencer: Int? = null
)
