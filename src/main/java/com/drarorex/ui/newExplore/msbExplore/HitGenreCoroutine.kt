/*
 * Unless mMakeEnable is set, records a genre event and its category, then, only if it equals
 * mCategory, starts four carousel and filter loads concurrently in scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.allreviews.GenreLoad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun TestMsbExploreFragment.hitGenreCoroutine(scope: CoroutineScope, follower: GenreLoad) {
    if (follower.mMakeEnable) return

    booleanGenre = true
    mCatReceived = follower.mCategory

    if (mCategory == mCatReceived) {
        scope.async { hitGenreCarousel() }
        scope.async { hitGenreFilters() }
        scope.async { getRandomListCarousel(false) }
        scope.async { getPickedForYouCarousel(false) }
    }
}
