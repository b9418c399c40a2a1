/*
 * Starts the genre carousel by delegating to the locked-carousel request, getLockedCarouselApi.
 */
package com.drarorex.ui.newExplore.msbExplore

fun TestMsbExploreFragment.hitGenreCarousel() {
    getLockedCarouselApi()
}
