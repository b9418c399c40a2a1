/*
 * Suspends while reporting the OB_FB_Click analytics event through Utils.sendAnalyticsData.
 */
package com.drarorex.ui.chooseOption

import com.drarorex.utils.Utils

suspend fun sendFbClickAnalytics() {
    Utils.sendAnalyticsData("OB_FB_Click", true, "OB_FB_Click")
}
