/*
 * Suspending extension that calls getPickedForYouCarousel with false and returns its result.
 */
package com.drarorex.ui.newExplore.msbExplore

suspend fun TestPodCastFindFragment.refreshPickedForYouCarousel() =
    getPickedForYouCarousel(false)
