/*
 * Describes one blocked user as read from JSON by Gson, with each field taken from its
 * SerializedName key.
 */
package com.drarorex.data.blockusers

import com.google.gson.annotations.SerializedName

/**
 * id is read from the _id key, and isInfluencer is a var Int that can change after parsing.
 */
data class BlockDataItem(
    @SerializedName("lastName")      val lastName: String? = null,
    @SerializedName("firstName")     val firstName: String? = null,
    @SerializedName("profile_pic")   val profilePic: String? = null,
    @SerializedName("_id")           val id: String? = null,
    @SerializedName("is_influncer")  var isInfluencer: Int? = null
)
