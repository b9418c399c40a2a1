/*
 * Gson-mapped sign-up reply: a message and a numeric status, each null when absent.
 */
package com.drarorex.data.signUp

import com.google.gson.annotations.SerializedName

data class SignUpResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
