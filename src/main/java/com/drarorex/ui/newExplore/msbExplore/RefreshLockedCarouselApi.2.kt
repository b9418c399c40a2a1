package com.drarorex.ui.newExplore.msbExplore

/**
 * Not suspending, unlike the other refresh wrappers; it only delegates to getLockedCarouselApi.
 */
fun TestPodCastFindFragment.refreshLockedCarouselApi() {
    getLockedCarouselApi()
}
