/*
 * Holds sign-up form data that Gson maps to JSON; each field is nullable and defaults to null.
 */
package com.drarorex.data.signUp

import com.google.gson.annotations.SerializedName

/**
 * Only snsType renames its key (sns_type); gender and dob are val, so only the constructor or copy
 * can set them.
 */
data class SignUpRequest(

    @SerializedName("firstName")
    var firstName: String? = null,

    @SerializedName("lastName")
    var lastName: String? = null,

    @SerializedName("sns_type")
    var snsType: Int? = null,

    @SerializedName("password")
    var password: String? = null,

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("gender")
    val gender: Int? = null,

    @SerializedName("dob")
    val dob: String? = null,

    @SerializedName("confirmPassword")
    var confirmPassword: String? = null,

    @SerializedName("email")
    var email: String? = null
)
