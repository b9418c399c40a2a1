/*
 * Gson model for the profile details of one suggested person, nested inside FriendsItem. Here
 * "_id" maps to a plain String id.
 */
package com.drarorex.data.newOnBoarding.fbFriendsSuggestions

import com.google.gson.annotations.SerializedName

data class IdItem(
    var mIsFollowed: Int = 0,
    @field:SerializedName("firstName")
    val firstName: String? = null,

    @field:SerializedName("lastName")
    val lastName: String? = null,

    @field:SerializedName("is_deleted")
    val isDeleted: Int? = null,

    @field:SerializedName("profile_pic")
    val profilePic: String? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("insta_username")
    val instaUsername: String? = null,

    @field:SerializedName("status")
    val status: Int? = null,

    @field:SerializedName("is_influncer")
    val isInfluncer: Int? = null,

    @field:SerializedName("totalRecommendation")
    val totalRecommendation: Int? = null
)
