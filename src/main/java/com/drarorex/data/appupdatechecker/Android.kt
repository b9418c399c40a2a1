/*
 * Gson maps app version data for Android and iOS into this holder: version codes, names and
 * builds, per-platform force-update flags, and a force-logout flag with its version.
 */
package com.drarorex.data.appupdatechecker

import com.google.gson.annotations.SerializedName

/**
 * Key strings must match the JSON exactly, such as andorid_version_name and force_logout_verion;
 * any absent key leaves null.
 */
data class Android(

    @field:SerializedName("android_version_code")
    val androidVersionCode: Int? = null,

    @field:SerializedName("ios_version")
    val iosVersion: String? = null,

    @field:SerializedName("ios_build")
    val iosBuild: String? = null,

    @field:SerializedName("is_force_update_android")
    val isForceUpdateAndroid: Boolean? = null,

    @field:SerializedName("is_force_logout")
    val isForceLogout: Boolean? = null,

    @field:SerializedName("is_force_update_ios")
    val isForceUpdateIos: Boolean? = null,

    @field:SerializedName("andorid_version_name")
    val andoridVersionName: String? = null,

    @field:SerializedName("force_logout_verion")
    val forceLogoutVerion: Int? = null
)
