/*
 * Request body that Gson writes as a "friends" array of strings.
 */
package com.drarorex.data.suggestions

import com.google.gson.annotations.SerializedName

data class SyncFriendsRequest(

    @SerializedName("friends")
    var friends: List<String>? = null
)
