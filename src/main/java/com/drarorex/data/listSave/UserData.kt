/*
 * Gson-mapped pair holding a user's first and last name.
 */
package com.drarorex.data.listSave

import com.google.gson.annotations.SerializedName

data class UserData(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null
)
