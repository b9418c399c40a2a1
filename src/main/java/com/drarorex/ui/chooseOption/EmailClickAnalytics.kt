/*
 * Suspends while reporting the OB_E-mail_Click analytics event through Utils.sendAnalyticsData.
 */
package com.drarorex.ui.chooseOption

import com.drarorex.utils.Utils

suspend fun sendEmailClickAnalytics() {
    Utils.sendAnalyticsData("OB_E-mail_Click", true, "OB_E-mail_Click")
}
