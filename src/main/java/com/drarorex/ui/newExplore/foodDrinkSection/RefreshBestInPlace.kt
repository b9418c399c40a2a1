/*
 * Reruns the best-in-place request on the fragment's UI scope, leaving the page number unchanged.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import kotlinx.coroutines.launch

fun FindFoodDrinkFindNowFragment.refreshBestInPlace() {
    uiScope.launch { hitBestInPlaceApi() }
}
