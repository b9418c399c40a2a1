package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class HitApiWithDelayBlock(private val fragment: TestPodCastFindFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Invoke returns right after starting this; the Deferred is discarded.
        scope.async {
            // Poll until the fragment reports it is loaded, then fire the API calls on the UI scope
            while (!fragment.isLoaded()) {
                // Rechecks every 100 ms with no limit, ending only when loaded or when scope is
                // cancelled.
                delay(100)
            }
            fragment.getUiScope().launch { fragment.hitAPIWhenLoaded() }
        }
    }
}
