package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HitAPIWhenLoaded8(private val parent: HitAPIWhenLoaded1) {

    operator fun invoke(scope: CoroutineScope) {
        // Started in the given scope; invoke itself neither suspends nor returns results.
        scope.async {
            parent.fragment.getInspiredByCarousel(false)
        }
    }
}
