/*
 * Gson fills in the status code and message returned after removing a like.
 */
package com.drarorex.data.likes.deleteLikes

import com.google.gson.annotations.SerializedName

data class DeleteLikesResponse(
    @SerializedName("status")
    var status:Int,
    @SerializedName("message")
    var message: String
)
