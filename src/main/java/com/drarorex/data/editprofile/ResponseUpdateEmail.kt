/*
 * Gson model for a response with a status, a message and the nested Data fields, and any missing
 * key stays null.
 */
package com.drarorex.data.editprofile

import com.google.gson.annotations.SerializedName

data class ResponseUpdateEmail(

    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
