/*
 * Holds the fields of the version record, nested as os.android, with every field nullable and null
 * until set.
 */
package com.drarorex.activities

/**
 * The version_checker record of the realtime database, as DashboardActivity reads it.
 */
class VersionPojo {
    var app_update_available: Int? = null
    var os: Os? = null

    class Os {
        var android: AndroidVersion? = null
    }

    class AndroidVersion {
        var legacy: Int? = null
        var versionCode: Int? = null
        var latestVersionCode: Int? = null
        var redirectUrl: String? = null
        /**
         * Renamed because the default setter of isForceUpdate, setForceUpdate, would clash with
         * the setter of forceUpdate.
         */
        @set:JvmName("setIsForceUpdate")
        var isForceUpdate: Int? = null
        var forceUpdate: Int? = null

        fun isLegacy(): Int? = legacy
    }
}
