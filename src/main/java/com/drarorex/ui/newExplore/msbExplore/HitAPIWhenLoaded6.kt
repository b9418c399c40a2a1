package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HitAPIWhenLoaded6(private val parent: HitAPIWhenLoaded1) {

    operator fun invoke(scope: CoroutineScope) {
        // Not awaited here; invoke returns before getTrendingNowApi finishes or fails.
        scope.async {
            parent.fragment.getTrendingNowApi()
        }
    }
}
