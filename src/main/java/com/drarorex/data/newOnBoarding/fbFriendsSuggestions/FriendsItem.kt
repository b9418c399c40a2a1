/*
 * One suggestion entry: the person's details come nested as an object under "_id", beside the
 * entry's own status.
 */
package com.drarorex.data.newOnBoarding.fbFriendsSuggestions

import com.google.gson.annotations.SerializedName

data class FriendsItem(

    @field:SerializedName("_id")
    val id: IdItem? = null,

    @field:SerializedName("status")
    val status: Int? = null
)
