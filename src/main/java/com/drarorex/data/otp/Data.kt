/*
 * Carries the user record returned with the OTP data; Gson fills it through each SerializedName
 * key.
 */
package com.drarorex.data.otp

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor for Gson to use, and
 * any field whose key is absent stays null; flags such as is_private come as Int, not Boolean.
 */
data class Data(

    @field:SerializedName("is_private")
    val isPrivate: Int? = null,

    @field:SerializedName("lastName")
    val lastName: String? = null,

    @field:SerializedName("sns_type")
    val snsType: Int? = null,

    @field:SerializedName("sns_id")
    val snsId: String? = null,

    @field:SerializedName("is_email_verified")
    val isEmailVerified: Int? = null,

    @field:SerializedName("profile_pic")
    val profilePic: String? = null,

    @field:SerializedName("token")
    val token: String? = null,

    @field:SerializedName("push_notification")
    val pushNotification: Int? = null,

    @field:SerializedName("firstName")
    val firstName: String? = null,

    @field:SerializedName("is_deleted")
    val isDeleted: Int? = null,

    @field:SerializedName("dob")
    val dob: String? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("email")
    val email: String? = null
)
