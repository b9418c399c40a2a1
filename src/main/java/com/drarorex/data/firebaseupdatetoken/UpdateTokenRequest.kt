/*
 * Gson request body carrying a single optional device_token string.
 */
package com.drarorex.data.firebaseupdatetoken

import com.google.gson.annotations.SerializedName

data class UpdateTokenRequest(
    @SerializedName("device_token") val deviceToken: String? = null
)
