/*
 * Gson model of a shout's author, with name parts, profile picture, id and an influencer flag
 * stored as an Int.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

/**
 * Only isInfluencer is var, so it alone can change after parsing.
 */
data class ShoutUserId(

        @field:SerializedName("lastName")
        val lastName: String? = null,

        @field:SerializedName("firstName")
        val firstName: String? = null,

        @field:SerializedName("profile_pic")
        val profilePic: String? = null,

        @field:SerializedName("_id")
        val id: String? = null,

    @field:SerializedName("is_influncer")
    var isInfluencer: Int? = null
)
