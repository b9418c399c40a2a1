package com.drarorex.ui.newExplore.msbExplore

/**
 * Not suspending, unlike the other refresh functions, so it can be called outside a coroutine.
 */
fun TestMsbExploreFragment.refreshLockedCarouselApi() {
    getLockedCarouselApi()
}
