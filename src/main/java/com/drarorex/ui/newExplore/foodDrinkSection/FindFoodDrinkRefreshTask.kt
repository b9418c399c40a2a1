/*
 * Applies a refresh event to one of the fragment's carousels. Only events with category 1 act, and
 * the carousel number picks which list is touched and which refresh method runs. For carousels 3,
 * 5, 6 and 7, it first removes a null entry from that carousel's list in the shared map, then
 * starts the matching refresh on the fragment's UI scope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.data.foreventbus.FindFoodDrinkRefresh
import kotlinx.coroutines.async

class FindFoodDrinkRefreshTask(
    private val fragment: FindFoodDrinkFragment,
    private val comingValue: FindFoodDrinkRefresh) {

    suspend fun run(){
        if (comingValue.category != null && comingValue.category == 1) {
            // Any other carousel number falls through and does nothing, as does a null or non-1
            // category.
            when (comingValue.carouselFrom) {
                3 -> {
                    if (fragment.mFoodDrinkDataMap[3]?.contains(null) == true) {
                        fragment.mFoodDrinkDataMap[3]?.remove(null)
                    }
                    // The Deferred from async is not kept, so run returns before the refresh
                    // completes.
                    fragment.uiScope.async { fragment.refreshBestInPlaceDeepDiveItem(comingValue) }
                }
                5 -> {
                    if (fragment.mFoodDrinkDataMap[5]?.contains(null) == true) {
                        fragment.mFoodDrinkDataMap[5]?.remove(null)
                    }
                    fragment.uiScope.async { fragment.refreshRestaurantsDeepDiveItem(comingValue) }
                }
                6 -> {
                    if (fragment.mFoodDrinkDataMap[6]?.contains(null) == true) {
                        fragment.mFoodDrinkDataMap[6]?.remove(null)
                    }
                    fragment.uiScope.async { fragment.refreshBarsDeepDiveItem(comingValue) }
                }
                7 -> {
                    if (fragment.mFoodDrinkDataMap[7]?.contains(null) == true) {
                        fragment.mFoodDrinkDataMap[7]?.remove(null)
                    }
                    fragment.uiScope.async { fragment.refreshSavedDeepDiveItem(comingValue) }
                }
            }
        }
    }
}
