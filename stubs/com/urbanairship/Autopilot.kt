// Stands in for Autopilot of com.urbanairship.android:urbanairship-core (not served): takes Airship off locally.
package com.urbanairship

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

open class Autopilot {

    open fun onAirshipReady(airship: UAirship) {}

    open fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? = null

    companion object {
        /** Manifest meta-data naming the app's Autopilot subclass. */
        const val AUTOPILOT_META_DATA = "com.urbanairship.autopilot"

        /** Takes off once, with the Autopilot the manifest names (or none), then reports it ready. */
        fun automaticTakeOff(application: Application) {
            if (UAirship.isFlying) return
            val name = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(AUTOPILOT_META_DATA)
            val autopilot = name?.let { Class.forName(it).newInstance() as Autopilot }
            val airship = UAirship.takeOff(autopilot?.createAirshipConfigOptions(application))
            autopilot?.onAirshipReady(airship)
        }
    }
}
