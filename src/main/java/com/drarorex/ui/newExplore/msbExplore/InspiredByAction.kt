/*
 * Launches, in the given scope, a coroutine that calls getInspiredByCarousel with false on the
 * parent's fragment.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class InspiredByAction(private val parent: HitAPIWhenLoadedBlock) {

    operator fun invoke(scope: CoroutineScope) {
        scope.async {
            parent.fragment.getInspiredByCarousel(false)
        }
    }
}
