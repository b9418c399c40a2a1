package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.utils.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun FindFoodDrinkFragment.pollAndHitApi() {
    // Wait until the fragment has finished loading before requesting the location
    while (!isLoaded()) {
        // Rechecks every 100 ms until loaded or cancelled.
        delay(100)
    }
    uiScope.launch {
        // Nothing is requested when no IP address is known.
        Utils.getIpAddress()?.let { mViewModel?.getLocationOnIpBasis(it, false) }
    }
}
