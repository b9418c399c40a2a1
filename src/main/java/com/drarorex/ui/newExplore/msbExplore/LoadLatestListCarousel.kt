/*
 * Runs fragment.getLatestListCarousel(false) in a new coroutine of the receiver scope without
 * waiting for it.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.loadLatestListCarousel(fragment: TestPodCastFindFragment){
    async {fragment.getLatestListCarousel(false)}
}
