/*
 * Gson request body carrying the is_private flag as a nullable integer.
 */
package com.drarorex.data.privateAccount

import com.google.gson.annotations.SerializedName

data class PrivateAccountRequest(


    @SerializedName("is_private")
    var isPrivate: Int? = null
)
