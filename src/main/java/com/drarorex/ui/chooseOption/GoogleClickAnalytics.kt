/*
 * Suspends while reporting the OB_Google_Click analytics event through Utils.sendAnalyticsData.
 */
package com.drarorex.ui.chooseOption

import com.drarorex.utils.Utils

suspend fun sendGoogleClickAnalytics() {
    Utils.sendAnalyticsData("OB_Google_Click", true, "OB_Google_Click")
}
