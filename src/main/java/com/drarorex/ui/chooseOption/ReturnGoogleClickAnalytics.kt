/*
 * Suspends while reporting the OB_Return_GoogleClick analytics event through
 * Utils.sendAnalyticsData.
 */
package com.drarorex.ui.chooseOption

import com.drarorex.utils.Utils

suspend fun sendReturnGoogleClickAnalytics() {
    Utils.sendAnalyticsData("OB_Return_GoogleClick", true, "OB_Return_GoogleClick")
}
