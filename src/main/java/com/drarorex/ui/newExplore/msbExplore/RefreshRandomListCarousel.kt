/*
 * Suspending extension that calls getRandomListCarousel with false and returns its result.
 */
package com.drarorex.ui.newExplore.msbExplore

suspend fun TestPodCastFindFragment.refreshRandomListCarousel() =
    getRandomListCarousel(false)
