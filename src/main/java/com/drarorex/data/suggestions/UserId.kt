/*
 * Serializable Gson model of a user's names, picture, id and influencer flag, nested in both
 * suggestion and friend entries.
 */
package com.drarorex.data.suggestions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserId(

    var mIsFollowed:Int=0,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("profile_pic")
    val profilePic: String? = null,

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("is_influncer")
  var isInfluencer: Int? = null

):Serializable
