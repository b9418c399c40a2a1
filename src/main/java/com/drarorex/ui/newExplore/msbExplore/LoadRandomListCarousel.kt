/*
 * Calls fragment.getRandomListCarousel(false) inside async on the receiver scope and leaves its
 * result unawaited.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.loadRandomListCarousel(fragment: TestPodCastFindFragment){
    async {fragment.getRandomListCarousel(false)}
}
