/*
 * Polls every 100 ms until the fragment is loaded, then, on its UI scope, makes one first request
 * chosen by category, guarded by mFirstTimeApiHit.
 */
package com.drarorex.ui.feed.forYouFeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.hitApiFromPagerCoroutine(fragment: ForYouFeedFragment) {
    async {
        // Poll until the fragment reports it has loaded
        while (!fragment.isLoaded()) {
            delay(100)
        }
        fragment.uiScope.launch {
            if (fragment.mFirstTimeApiHit) {
                return@launch
            }
            fragment.mFirstTimeApiHit = true
            val category = fragment.mCategory
            // Only category 0 loads the main feed; null or any other value loads carousel data.
            if (category == null || category != 0) {
                fragment.hitApiForLockedCarouselData()
            } else {
                fragment.hitApiFYF()
            }
        }
    }
}
