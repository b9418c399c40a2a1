/*
 * Suspends while reporting the OB_Return_Login analytics event through Utils.sendAnalyticsData.
 */
package com.drarorex.ui.chooseOption

import com.drarorex.utils.Utils

suspend fun sendReturnLoginAnalytics() {
    Utils.sendAnalyticsData("OB_Return_Login", true, "OB_Return_Login")
}
