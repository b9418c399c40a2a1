/*
 * Calls the fragment's setUpStreamingList right away, with no delay before it.
 */
package com.drarorex.ui.newSaveRate.saveSection

class SaveScreenStreamingRefresh(private val fragment: SaveScreenFragment) {

    suspend fun run() {
        fragment.setUpStreamingList()
    }

}
