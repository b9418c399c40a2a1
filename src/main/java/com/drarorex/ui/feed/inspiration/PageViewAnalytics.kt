/*
 * Logs the dd_pageview Firebase event using the bundle the caller supplies.
 */
package com.drarorex.ui.feed.inspiration

import android.os.Bundle

import com.drarorex.utils.Utils

class PageViewAnalytics(private val fireBaseBundle: Bundle) {
    suspend fun execute() {
        Utils.logFireBaseEvents("dd_pageview", fireBaseBundle)
    }
}
