/*
 * Forwards a suspending call to MixPanelUtils to sync Mixpanel data.
 */
package com.drarorex.activities

import com.drarorex.utils.MixPanelUtils

internal class DeviceTokenMixpanelUpdater {

    suspend fun update() {
        MixPanelUtils.synMixPanelData()
    }
}
