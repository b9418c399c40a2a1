/*
 * Carries the current and new password under JSON keys password and new_password, both nullable.
 */
package com.drarorex.data.changePassword

import com.google.gson.annotations.SerializedName

data class ChangePassword(

    @SerializedName("password")
    val password: String? = null,

    @SerializedName("new_password")
    val newPassword: String? = null
)
