package com.drarorex.ui.newExplore.people

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HitApiWithDelayBlock(private val fragment: FindPeopleFragment) {

    fun run(scope: CoroutineScope) {
        scope.async {
            // Poll until the fragment has loaded, then continue on the UI scope
            while (!fragment.isLoaded()) {
                // Rechecks every 100 ms with no limit; exits only once loaded or when the scope is
                // cancelled.
                delay(100)
            }

            fragment.uiScope.launch {
                fragment.hitAPIWhenLoaded()
            }
        }
    }
}
