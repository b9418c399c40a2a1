/*
 * Suspends for one second without blocking the thread, then calls the fragment's
 * setUpStreamingList.
 */
package com.drarorex.ui.newSaveRate.saveSection

import kotlinx.coroutines.delay

class SaveScreenDelayedStreamingRefresh(private val fragment: SaveScreenFragment) {

    suspend fun run() {
        delay(1000)
        fragment.setUpStreamingList()
    }
}
