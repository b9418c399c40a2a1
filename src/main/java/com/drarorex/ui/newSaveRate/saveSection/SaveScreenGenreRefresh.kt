/*
 * Suspends 200 milliseconds, then calls the fragment's getGenreFiltersApi from the same coroutine.
 */
package com.drarorex.ui.newSaveRate.saveSection

import kotlinx.coroutines.delay

class SaveScreenGenreRefresh(private val fragment: SaveScreenFragment) {

    suspend fun run() {
        delay(200)
        fragment.getGenreFiltersApi()
    }

}
