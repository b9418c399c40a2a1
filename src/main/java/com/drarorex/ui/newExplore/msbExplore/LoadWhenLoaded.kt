/*
 * Starts the fragment's initial section requests only once, guarded by the mFirstFourItemLoad
 * flag. Each request gets its own coroutine in the passed scope, so they run side by side without
 * waiting for one another.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun TestMsbExploreFragment.loadWhenLoaded(scope: CoroutineScope) {
    // The first sections are only requested once per fragment
    if (!mFirstFourItemLoad) {
        // The flag is set before anything is launched, so a repeat call returns at once.
        mFirstFourItemLoad = true

        scope.launch {
            hitApiWhenLoadedPrefs(this)
        }

        scope.launch {
            hitApiWhenLoadedGenres(this)
        }
        scope.launch {
            hitApiWhenLoadedIp(this)
        }
        scope.launch {
            hitApiWhenLoadedLockedCarousel(this)
        }
        scope.launch {
            // The async result is never awaited; it only runs setUpStreamingList as a child of
            // this coroutine.
            async {
                setUpStreamingList()
            }
        }

        // New seasons only apply to the series category
        if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
            scope.launch {
                async {
                    getFindTVShowNewSeasons()
                }
            }
        }
    }
}
