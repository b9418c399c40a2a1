/*
 * Gson-mapped reply with a message and a numeric status, each null when absent.
 */
package com.drarorex.data.ignore

import com.google.gson.annotations.SerializedName

data class IgnoreResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
