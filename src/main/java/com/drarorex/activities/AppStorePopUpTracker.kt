/*
 * Records the app store pop-up event through MixPanelUtils, suspending.
 */
package com.drarorex.activities

import com.drarorex.utils.MixPanelUtils

internal class AppStorePopUpTracker {

    suspend fun track() {
        MixPanelUtils.setAppStorePopUpEvent()
    }
}
