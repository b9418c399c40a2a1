/*
 * Loads the fragment's picked-for-you carousel, passing false, in an async coroutine on the
 * caller's scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class PickedForYouCarouselAction(private val owner: HitAPIWhenLoadedBlock) {

    operator fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.async {
            owner.fragment.getPickedForYouCarousel(false)
        }
    }
}
