/*
 * Records a Mixpanel notification visit event with the label Friends.
 */
package com.drarorex.ui.feed.inspiration

import com.drarorex.utils.MixPanelUtils

class NotificationVisitEvent {

    suspend fun execute() {
        MixPanelUtils.setNotificationVisitEvent(
            "Friends") }

}
