/*
 * Gson maps the nested "data" object of ResponseUpdateEmail into this class, and keys missing from
 * the JSON stay null.
 */
package com.drarorex.data.editprofile

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("is_email_changed")
    val isEmailChanged: Int? = null,
    @SerializedName("temp_email")
    val tempEmail: String? = null
)
