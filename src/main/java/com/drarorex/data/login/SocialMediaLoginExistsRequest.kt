/*
 * Gson request body holding sns_type, sns_id and sns_platform, the same three social keys that
 * LoginRequest carries.
 */
package com.drarorex.data.login

import com.google.gson.annotations.SerializedName

data class SocialMediaLoginExistsRequest(
    @SerializedName("sns_type") var snsType: Int? = null,
    @SerializedName("sns_id") var snsId: String? = null,
    @SerializedName("sns_platform") var sns_platform: Int? = null
)
