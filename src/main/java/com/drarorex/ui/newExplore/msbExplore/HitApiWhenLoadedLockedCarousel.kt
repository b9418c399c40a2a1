/*
 * Starts the locked carousel request on the given scope without waiting for its result.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun TestMsbExploreFragment.hitApiWhenLoadedLockedCarousel(scope: CoroutineScope){
    scope.async {
        getLockedCarouselApi()
    }
}
