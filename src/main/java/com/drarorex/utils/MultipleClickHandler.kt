package com.drarorex.utils

import android.os.SystemClock

/**
 * Drops repeated taps: singleClick() is true for the first call and false for any call within
 * MIN_INTERVAL ms of the last accepted one.
 */
object MultipleClickHandler {
    private const val MIN_INTERVAL = 600L
    private var lastClick = 0L

    @Synchronized
    fun singleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < MIN_INTERVAL) return false
        lastClick = now
        return true
    }
}
