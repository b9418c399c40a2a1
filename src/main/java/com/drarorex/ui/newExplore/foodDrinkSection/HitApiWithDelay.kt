/*
 * Starts the fragment's polling API call in a coroutine that is never awaited.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.hitApiWithDelay(fragment: FindFoodDrinkFragment) {
    async {
        fragment.pollAndHitApi()
    }
}
