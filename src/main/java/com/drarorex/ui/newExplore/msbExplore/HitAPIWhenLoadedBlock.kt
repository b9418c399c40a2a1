/*
 * Runs the fragment's section loads at most once per fragment. The fragment's flag blocks repeat
 * calls, and each loader then runs in its own coroutine launched in the given scope. The loaders
 * proceed side by side, and invoke returns without waiting for any of them.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HitAPIWhenLoadedBlock(val fragment: TestPodCastFindFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The flag is set before anything is launched, so a second call returns at once and starts
        // nothing, even while earlier loads are still running.
        if (fragment.mFirstFourItemLoad) return
        fragment.mFirstFourItemLoad = true
        // Each action receives this block as its outer reference and the launched coroutine's
        // scope as its argument.
        scope.launch { IpLocationAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { FriendsApiAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { BigCarouselAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { GenreListAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { StreamingListAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { TrendingNowAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { NewToStreamingAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { InspiredByAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { async { fragment.getAllTimeGreatestApi() } }
        scope.launch { PickedForYouCarouselAction(this@HitAPIWhenLoadedBlock)(this) }
        scope.launch { loadCategoryTopRaters(fragment) }
        scope.launch { loadLatestListCarousel(fragment) }
        scope.launch { loadLockedCarousel(fragment) }
        scope.launch { loadRandomListCarousel(fragment) }
        scope.launch { loadSavedList(fragment) }
        scope.launch { loadEventCategoryData(fragment) }
    }
}
