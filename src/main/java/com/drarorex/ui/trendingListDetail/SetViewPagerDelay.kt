/*
 * Suspends the calling coroutine for 500 milliseconds without blocking its thread.
 */
package com.drarorex.ui.trendingListDetail

import kotlinx.coroutines.delay

internal suspend fun setViewPagerDelay() {
    delay(500L)
}
