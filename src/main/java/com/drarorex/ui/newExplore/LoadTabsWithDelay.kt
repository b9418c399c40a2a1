package com.drarorex.ui.newExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.loadTabsWithDelay(fragment: SearchNewExploreFragment) {
    // Checks every 100 ms with no limit; stops only once isLoaded is true or the scope is
    // cancelled.
    async {
        // Poll until the fragment has finished loading, then set up the priority tabs on the UI scope
        while (true) {
            if (fragment.isLoaded()) {
                break
            }
            delay(100)
        }
        fragment.uiScope.launch {
            fragment.setPriorityFragments()
        }
    }
}
