/*
 * Fills the popular lists row, slot 4 of mFoodDrinkDataMap, from each list response that has data.
 * It then redraws position 4 and the lists carousel from uiScope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class PopularListsObserver(private val fragment: FindFoodDrinkFragment) : Observer<FoodDrinkListResponse> {
    override fun onChanged(t: FoodDrinkListResponse?) {
        t?.let { it ->
            it.data?.let { list ->
                fragment.mArrayListPopularList?.clear()
                fragment.mArrayListPopularList?.addAll(list)
                // An empty response skips the put, so slot 4 keeps whatever list it held before.
                if ((fragment.mArrayListPopularList?.size ?: 0) > 0) {
                    fragment.mArrayListPopularList?.let {
                        // A null entry is appended only when the page is exactly LOAD_MORE_LIMIT
                        // items long; for example, a shorter page gets none.
                        if (fragment.mArrayListPopularList?.size == Constants.LOAD_MORE_LIMIT) {
                            it.add(null)
                        }
                        fragment.mFoodDrinkDataMap.put(4, it)
                    }
                }
                // Position 4 is notified with mArrayListPopularList itself as the payload, then
                // refreshListsCarousel runs.
                fragment.uiScope.launch {
                    fragment.mFindFoodDrinkAdapter.notifyItemChanged(
                        4,
                        fragment.mArrayListPopularList
                    )
                    fragment.mFindFoodDrinkAdapter.refreshListsCarousel()
                }
            }
        }
    }
}
