/*
 * Starts three independent coroutines in the receiver scope, one per fragment call, so loading the
 * random carousel, loading the saved list and firing the category event never wait on each other.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun CoroutineScope.fourthFourApis(fragment: TestMsbExploreFragment) {
    launch {
        async {
            fragment.getRandomListCarousel(false)
        }
    }
    launch {
        async {
            fragment.getSavedListApi()
        }
    }
    launch {
        async {
            fragment.firebaseEventCateoryDataLoaded()
        }
    }
}
