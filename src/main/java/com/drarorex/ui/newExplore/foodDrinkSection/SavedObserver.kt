/*
 * Rebuilds the saved items row, slot 7 of mFoodDrinkDataMap, from each carousel response that has
 * data. It then notifies position 7 and refreshes the item carousels from uiScope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class SavedObserver(private val fragment: FindFoodDrinkFragment) : Observer<FoodDrinkCarouselResponse> {
    override fun onChanged(t: FoodDrinkCarouselResponse?) {
        t?.let {
            it.data?.let { list ->
                fragment.mFoodDrinkDataMap[7]?.clear()
                fragment.mArrayListYourSaved?.clear()
                fragment.mArrayListYourSaved?.addAll(list)
                if ((fragment.mArrayListYourSaved?.size ?: 0) > 0) {
                    fragment.mArrayListYourSaved?.let {
                        // The null entry is added only when the page size equals LOAD_MORE_LIMIT,
                        // so a shorter page stays unchanged.
                        if (fragment.mArrayListYourSaved?.size == Constants.LOAD_MORE_LIMIT) {
                            it.add(null)
                        }
                        fragment.mFoodDrinkDataMap.put(7,it)
                    }
                }
                fragment.uiScope.launch {
                    // Position 7 is notified with mArrayListYourSaved as the payload, which is the
                    // same list stored in slot 7.
                    fragment.mFindFoodDrinkAdapter.notifyItemChanged(
                        7,
                        fragment.mArrayListYourSaved
                    )
                    fragment.mFindFoodDrinkAdapter.refreshItemsCarousels()
                }
            }
        }
    }
}
