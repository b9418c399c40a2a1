/*
 * Suspends while reporting the OB_Return_EmailClick analytics event through
 * Utils.sendAnalyticsData.
 */
package com.drarorex.ui.chooseOption

import com.drarorex.utils.Utils

suspend fun sendReturnEmailClickAnalytics() {
    Utils.sendAnalyticsData("OB_Return_EmailClick", true, "OB_Return_EmailClick")
}
