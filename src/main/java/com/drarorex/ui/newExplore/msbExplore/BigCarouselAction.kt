/*
 * When invoked with a scope, starts a coroutine that first sets the fragment's mBigCrouselCount to
 * 1 and then calls hitApiForBigCarousel.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class BigCarouselAction(private val parent: HitAPIWhenLoadedBlock) {

    operator fun invoke(scope: CoroutineScope) {
        // The Deferred from async is not kept, so invoke returns without waiting for the request.
        scope.async {
            parent.fragment.mBigCrouselCount = 1
            parent.fragment.hitApiForBigCarousel()
        }
    }
}
