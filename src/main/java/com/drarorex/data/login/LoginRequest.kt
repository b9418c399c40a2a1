/*
 * Gson request body for login that carries either email and password or social data (sns_type,
 * sns_id, sns_platform), plus names, a picture and is_email_verified. The property names
 * sns_platform and emailVerified differ in style from the others, but the annotations fix the JSON
 * keys.
 */
package com.drarorex.data.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") var email: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("profile_pic") var profilePic: String? = null,
    @SerializedName("sns_type") var snsType: Int? = null,
    @SerializedName("sns_id") var snsId: String? = null,
    @SerializedName("sns_platform") var sns_platform: Int? = null,
    @SerializedName("is_email_verified") var emailVerified: Int? = null
)
