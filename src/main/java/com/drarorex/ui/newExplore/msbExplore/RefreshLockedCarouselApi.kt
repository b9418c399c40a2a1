/*
 * Both fragments refresh their locked carousel by calling getLockedCarouselApi again.
 */
package com.drarorex.ui.newExplore.msbExplore



fun TestMsbExploreFragment.refreshLockedCarouselApi() {
    getLockedCarouselApi()
}

fun TestPodCastFindFragment.refreshLockedCarouselApi() {
    getLockedCarouselApi()
}
