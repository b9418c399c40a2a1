/*
 * Polls the fragment's loaded state every 100 ms in the given scope and then starts the data
 * request.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun TestMsbExploreFragment.hitApiWithDelay(scope: CoroutineScope) {
    scope.async {
        // Poll until the fragment reports it is loaded
        while (!isLoaded()) {
            delay(100)
        }

        // The request is launched on uiScope, not on the polling scope that was passed in.
        uiScope.launch {
            hitAPIWhenLoaded()
        }
    }

}
