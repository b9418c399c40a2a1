/*
 * Refreshes a find screen's sections when a FindSectionRefresh event names the category its
 * fragment is showing, with one overload per fragment type. Each loader runs as its own async
 * child of the receiver scope, so they run at the same time and in no fixed order.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.FindSectionRefresh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async


/**
 * Returns as soon as all five jobs are launched, without waiting for any of them to finish.
 */
suspend fun CoroutineScope.refreshFindApisOnGenreStreamSelect(
    fragment: TestMsbExploreFragment,
    value:FindSectionRefresh
){
    // An event for any other category is ignored and starts nothing.
    if (fragment.mCategory == value.category) {
        async { fragment.refreshGenreFilters() }
        async { fragment.refreshLockedCarouselApi() }
        async{ fragment.refreshStreamingList() }

        async { fragment.getRandomListCarousel(false) }
        async { fragment.getPickedForYouCarousel(false) }
    }
}

// Reloads the four find sections in parallel when the refresh targets the fragment's current category.
suspend fun CoroutineScope.refreshFindApisOnGenreStreamSelect(fragment: TestPodCastFindFragment,
                                                               value: FindSectionRefresh,
) {
    if (fragment.mCategory == value.category){
        async{ fragment.refreshGenreFiltersApi() }
        async{ fragment.refreshLockedCarouselApi() }
        async{ fragment.refreshPickedForYouCarousel() }
        async{ fragment.refreshRandomListCarousel() }
    }
}
