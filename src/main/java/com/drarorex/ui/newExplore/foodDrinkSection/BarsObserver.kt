/*
 * Rebuilds the bars row, slot 6 of the fragment's mFoodDrinkDataMap, from each carousel response
 * that has data. It then asks mFindFoodDrinkAdapter to redraw that row from uiScope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class BarsObserver(private val fragment: FindFoodDrinkFragment) : Observer<FoodDrinkCarouselResponse> {
    override fun onChanged(t: FoodDrinkCarouselResponse?) {
        t?.let {
            it.data?.let { list ->
                fragment.mFoodDrinkDataMap[6]?.clear()
                fragment.mArrayListBars?.clear()
                fragment.mArrayListBars?.addAll(list)
                if ((fragment.mArrayListBars?.size ?: 0) > 0) {
                    fragment.mArrayListBars?.let {
                        // A trailing null is added only when the page is exactly LOAD_MORE_LIMIT
                        // long, so a shorter page has no extra entry.
                        if (fragment.mArrayListBars?.size == Constants.LOAD_MORE_LIMIT) {
                            it.add(null)
                        }
                        fragment.mFoodDrinkDataMap.put(6, it)
                    }
                }
                fragment.uiScope.launch {
                    // The payload is the slot 6 list, so position 6 gets the same list that was
                    // just stored.
                    fragment.mFindFoodDrinkAdapter.notifyItemChanged(
                        6,
                        fragment.mFoodDrinkDataMap[6]
                    )
                    fragment.mFindFoodDrinkAdapter.refreshItemsCarousels()
                }
            }
        }
    }
}
