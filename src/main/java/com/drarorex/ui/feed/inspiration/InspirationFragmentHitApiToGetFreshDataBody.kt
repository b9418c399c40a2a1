/*
 * Resets paging to page 1, then starts the feed call and the notification count call side by side.
 */
package com.drarorex.ui.feed.inspiration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.hitApiToGetFreshDataBody(that: InspirationFragment) {
    that.mPage = 1
    async {
        that.hitApi(false, true)
    }
    async {
        that.getNotificationCount()
    }
}
