/*
 * Gson model of one friend entry, pairing a nested user with an integer status; it is Serializable
 * so it can be passed whole.
 */
package com.drarorex.data.suggestions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FriendsItem (

    @SerializedName("_id")
    val userId: UserId? = null,

    @SerializedName("status")
     val status: Int? = null

):Serializable
