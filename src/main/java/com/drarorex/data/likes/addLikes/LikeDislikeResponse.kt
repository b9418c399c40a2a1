/*
 * Gson maps a like or dislike reply's status and message here.
 */
package com.drarorex.data.likes.addLikes

import com.google.gson.annotations.SerializedName

data class LikeDislikeResponse(
    @SerializedName("status")
    var status:Int,
    @SerializedName("message")
    var message: String
)
