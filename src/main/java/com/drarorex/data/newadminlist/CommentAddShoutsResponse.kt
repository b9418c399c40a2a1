/*
 * Read-only response wrapper holding an integer status, a message and a payload of type Data, all
 * nullable.
 */
package com.drarorex.data.newadminlist

import com.google.gson.annotations.SerializedName

data class CommentAddShoutsResponse(

    @SerializedName("data") val data: Data? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("status") val status: Int? = null
)
