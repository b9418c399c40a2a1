/*
 * Starts a coroutine in the given scope that calls getNewToStreamingCarousel with false on the
 * parent's fragment, and does not wait for it.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class NewToStreamingAction(private val parent: HitAPIWhenLoadedBlock) {

    operator fun invoke(scope: CoroutineScope) {
        scope.async {
            parent.fragment.getNewToStreamingCarousel(false)
        }
    }
}
