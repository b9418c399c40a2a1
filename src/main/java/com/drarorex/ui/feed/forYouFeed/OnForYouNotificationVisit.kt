/*
 * Sends a notification-visit analytics event labelled "For You".
 */
package com.drarorex.ui.feed.forYouFeed

import com.drarorex.utils.MixPanelUtils

suspend fun onForYouNotificationVisit() {
    MixPanelUtils.setNotificationVisitEvent("For You")
}
