package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The three requests start concurrently. Nothing awaits them, so this returns before they finish.
 */
suspend fun CoroutineScope.loadExploreSections(fragment: TestMsbExploreFragment) {
    async {
        fragment.run {
            getPickedForYouTrendingApi()
        }
    }
    async {
        fragment.run {
            getBecauseYouLoveOne()
        }
    }
    async {
        fragment.run {
            getBecauseYouLikeOne()
        }
    }
}
