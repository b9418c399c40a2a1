package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HitAPIWhenLoaded7(private val parent: HitAPIWhenLoaded1) {

    operator fun invoke(scope: CoroutineScope) {
        // Fire-and-forget start; the Deferred result is discarded, nothing waits on it.
        scope.async {
            parent.fragment.getNewToStreamingCarousel(false)
        }
    }
}
