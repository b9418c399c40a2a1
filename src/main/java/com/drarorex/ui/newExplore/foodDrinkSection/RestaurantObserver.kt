/*
 * Copies each restaurant carousel response that carries data into the fragment's restaurant list.
 * It marks a full page with a trailing null, stores the list in the data map at key 5 and
 * refreshes adapter position 5. Unlike the best-in-place observer, it neither hides the shimmer
 * nor logs analytics.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

internal class RestaurantObserver (
    private val fragment: FindFoodDrinkFragment
): Observer<FoodDrinkCarouselResponse>  {

    override fun onChanged(response: FoodDrinkCarouselResponse?) {
        response?.data?.let { response ->
            (fragment.mFoodDrinkDataMap[5] as? MutableList<Any?>)?.clear()
            fragment.mArrayListRestaurant?.clear()
            fragment.mArrayListRestaurant?.addAll(response)
            // Empty data leaves map key 5 cleared and not re-stored, but position 5 is still
            // notified.
            if ((fragment.mArrayListRestaurant?.size ?: 0) > 0) {
                // a full page gets a trailing null entry
                fragment.mArrayListRestaurant?.let { arrayList ->
                    if (arrayList.size == Constants.LOAD_MORE_LIMIT)
                        // Example: a page of exactly LOAD_MORE_LIMIT items grows by one entry,
                        // with null last.
                        arrayList.add(null)
                }
                fragment.mArrayListRestaurant?.let { arrayList ->
                    fragment.mFoodDrinkDataMap.put(5, arrayList)
                }
            }
            fragment.uiScope.launch {
                fragment.mFindFoodDrinkAdapter.notifyItemChanged(5, fragment.mArrayListRestaurant)
                fragment.mFindFoodDrinkAdapter.refreshItemsCarousels()
            }
        }
    }
}
