/*
 * Starts fragment.getLockedCarouselApi() with async on the receiver scope and returns at once.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.loadLockedCarousel(fragment: TestPodCastFindFragment){
    async {fragment.getLockedCarouselApi()}
}
