/*
 * Gson-mapped wrapper holding the optional list of UserLikeData entries.
 */
package com.drarorex.data.likes.userLikesList

import com.google.gson.annotations.SerializedName

data class UsersLikesListResponse(
    @SerializedName("data") val data: List<UserLikeData>? = null
)
