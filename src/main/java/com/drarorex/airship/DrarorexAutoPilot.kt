/*
 * Supplies Airship's start-up configuration and, once the SDK is ready, turns on user
 * notifications; Airship calls both hooks itself during take-off, so nothing here is invoked
 * directly.
 */
package com.drarorex.airship

import android.content.Context
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship

class DrarorexAutoPilot: Autopilot() {
    override fun onAirshipReady(airship: UAirship) {
        super.onAirshipReady(airship)
        // Runs on each ready callback, so notifications are switched on again at every launch.
        airship.pushManager.isUserNotificationsEnabled = true
    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {
        val allowedOrigins = arrayOf("*", "https://*")
        return AirshipConfigOptions.Builder()
            .setDevelopmentAppKey("YOUR_DEVELOPMENT_APP_KEY")
            .setDevelopmentAppSecret("YOUR_DEVELOPMENT_APP_SECRET")
            .setProductionAppKey("YOUR_PRODUCTION_APP_KEY")
            .setProductionAppSecret("YOUR_PRODUCTION_APP_SECRET")
            .setInProduction(true)
            .setNotificationIcon(R.drawable.fs_logo)
            .setNotificationAccentColor(ContextCompat.getColor(context, R.color.colorAccent))
            .setNotificationChannel("customChannel")
            .setUrlAllowListScopeOpenUrl(*allowedOrigins).build()
    }
}
