package com.drarorex.ui.trendingListDetail.listcreate

import kotlinx.coroutines.delay

/**
 * This suspends the caller 500 ms without blocking its thread; cancellation ends it early.
 */
internal suspend fun delayViewPagerSetup() {
    delay(500) // Delay time (in milliseconds)
}
