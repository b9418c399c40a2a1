/*
 * Gson model of a share-link reply, with a status code, a message and the link, all declared
 * non-null.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

data class ShareLinkResponse(
        @SerializedName("status")
        val status: Int,
        @SerializedName("message")
        val message: String,
        @SerializedName("link")
        val link: String)
