/*
 * Runs dashboard startup: init, currentLatLng and getNotificationCount run in order here, while
 * the other steps start via async on the receiver scope and are not awaited, so they may still run
 * after this returns.
 */
package com.drarorex.activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.runDashboardCreateSteps(activity: DashboardActivity) {

    async {
        activity.countryFound()
    }

    // init has to finish before the remaining steps start
    activity.init()

    activity.currentLatLng()

    async {
        activity.setupRayGon()
    }

    async {
        activity.checkIntentIntial()
    }

    async {
        activity.getUserCount()
    }

    async {
        activity.setAPpUpdateCheckerListener()
    }

    activity.getNotificationCount()

    BaseActivity.GetExternalIPTask().execute()

}
