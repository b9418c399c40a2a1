package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HitAPIWhenLoaded4(private val parent: HitAPIWhenLoaded1) {

    operator fun invoke(scope: CoroutineScope) {
        // Returns at once; the returned Deferred is never awaited by this caller.
        scope.async {
            parent.fragment.getGenreList()
        }
    }
}
