/*
 * Suspends while reporting the OB_Return_FBClick analytics event through Utils.sendAnalyticsData.
 */
package com.drarorex.ui.chooseOption

import com.drarorex.utils.Utils

suspend fun sendReturnFbClickAnalytics() {
    Utils.sendAnalyticsData("OB_Return_FBClick", true, "OB_Return_FBClick")
}
