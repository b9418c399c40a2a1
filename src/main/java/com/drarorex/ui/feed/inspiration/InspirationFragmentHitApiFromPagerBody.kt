/*
 * Polls every 100 ms until the fragment is loaded, then on the UI scope runs the first fetch once,
 * guarded by mFirstTimeApiHit, building the request model only for logged-in users.
 */
package com.drarorex.ui.feed.inspiration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.hitApiFromPagerBody(that: InspirationFragment) {
    async {
        // Waits until the fragment reports it is loaded
        while (!that.isLoaded()) {
            delay(100)
        }
        that.uiScope.launch {
            if (!that.mFirstTimeApiHit) {
                that.mFirstTimeApiHit = true
                if (that.isUserLoggedIn()) {
                    that.getRequestModel()
                }
                that.hitApiToGetFreshData()
            }
        }
    }
}
