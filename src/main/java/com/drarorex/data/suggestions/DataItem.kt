/*
 * Gson model holding an optional list of friend entries.
 */
package com.drarorex.data.suggestions

import com.google.gson.annotations.SerializedName

data class DataItem(

    @SerializedName("friends")
    val friends: List<FriendsItem>? = null
)
