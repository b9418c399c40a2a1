package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.FindSectionRefresh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.refreshFindApisOnGenreStreamSelect(
    fragment: TestMsbExploreFragment,
    value:FindSectionRefresh
){
    // Events for any other category are ignored, so nothing refreshes.
    if (fragment.mCategory == value.getCategory()) {
        // All five calls start concurrently and none is awaited, so no order among them holds.
        async { refreshFindApisStep1(fragment,value) }
        async { refreshFindApisStep2(fragment,value) }
        async{ refreshFindApisStep3(fragment,value)}

        async { fragment.getRandomListCarousel(false) }
        async { fragment.getPickedForYouCarousel(false) }
    }
}
