/*
 * Gson reads one nullable version_code integer into this holder.
 */
package com.drarorex.data.appupdatechecker

import com.google.gson.annotations.SerializedName

data class LogoutModel(

    @field:SerializedName("version_code")
    val versionCode: Int? = null
)
