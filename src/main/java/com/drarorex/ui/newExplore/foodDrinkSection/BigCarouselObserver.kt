/*
 * Fills the fragment's big-carousel list from each response that carries data. It stores the list
 * in the data map at key 0, then notifies adapter position 0 and refreshes the big carousel.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselResponse
import kotlinx.coroutines.launch

internal class BigCarouselObserver(
    private val fragment: FindFoodDrinkFragment
) : Observer<FoodDrinkBigCarouselResponse> {

    override fun onChanged(response: FoodDrinkBigCarouselResponse?) {
        // A null response or null data skips everything, including hiding the shimmer.
        response?.data?.let { response ->
            fragment.makeShimmerGone()
            (fragment.mFoodDrinkDataMap[0] as? MutableList<Any?>)?.clear()
            fragment.mArrayListBigCarousel?.clear()
            fragment.mArrayListBigCarousel?.addAll(response)
            // an empty carousel still gets a single null placeholder entry
            fragment.mArrayListBigCarousel?.let { arrayList ->
                if (arrayList.size == 0)
                    // Example: zero items yield a one-entry list holding null, while three items
                    // yield three entries and no null.
                    arrayList.add(null)
            }
            fragment.mArrayListBigCarousel?.let { arrayList ->
                fragment.mFoodDrinkDataMap.put(0, arrayList)
            }
            fragment.uiScope.launch {
                fragment.mFindFoodDrinkAdapter.notifyItemChanged(0, fragment.mArrayListBigCarousel)
                // This refreshes the big carousel, whereas the other observers refresh the item
                // carousels.
                fragment.mFindFoodDrinkAdapter.refreshBigCarousel()
            }
        }
    }
}
