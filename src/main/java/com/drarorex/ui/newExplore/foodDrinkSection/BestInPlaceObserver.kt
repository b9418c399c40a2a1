/*
 * Reacts to each carousel response for the fragment's best-in-place section. It hides the shimmer
 * and logs an analytics event chosen by the total count. When the response has data, it copies
 * that data into the fragment's best-in-place list, stores the list in the data map at key 3 and
 * notifies adapter position 3.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

internal class BestInPlaceObserver (
    private val fragment: FindFoodDrinkFragment
) : Observer<FoodDrinkCarouselResponse> {

    override fun onChanged(response: FoodDrinkCarouselResponse?) {
        // A null response or a missing total counts as zero, which selects the no-results event.
        val itemCount = response?.totalCount ?: 0
        fragment.makeShimmerGone()
        // A negative count matches neither branch, so no event is logged.
        if (itemCount == 0) {
            fragment.uiScope.launch {
                MixPanelUtils.foodDrinkNoFDResults(
                    fragment.mCategory?:0,
                    fragment.mCityName,
                    fragment.mLatitude,
                    fragment.mLongitude
                )
            }
        } else if (itemCount > 0) {
            fragment.uiScope.launch {
                MixPanelUtils.foodDrinkItemLoadInFDCarousel(
                    fragment.mCategory ?: 0,
                    fragment.mCityName,
                    fragment.mLatitude,
                    fragment.mLongitude,
                    itemCount
                )
            }
        }
        // Data is still applied when the total count is zero, because this block checks only for
        // non-null data.
        response?.data?.let { response ->
            (fragment.mFoodDrinkDataMap[3] as? MutableList<Any?>)?.clear()
            fragment.mArrayListBestInPlace?.clear()
            fragment.mArrayListBestInPlace?.addAll(response)
            // Empty data leaves map key 3 empty after the clear above, yet position 3 is still
            // notified below.
            if ((fragment.mArrayListBestInPlace?.size ?: 0) > 0) {
                // a full page gets a trailing null entry
                fragment.mArrayListBestInPlace?.let { arrayList ->
                    if (arrayList.size == Constants.LOAD_MORE_LIMIT)
                        // Example: if LOAD_MORE_LIMIT were 10, ten items become eleven entries
                        // with null last, while nine items get no null.
                        arrayList.add(null)
                }
                fragment.mArrayListBestInPlace?.let { arrayList ->
                    fragment.mFoodDrinkDataMap.put(3, arrayList)
                }
            }
            // The adapter calls are launched in uiScope rather than run directly inside onChanged.
            fragment.uiScope.launch {
                fragment.mFindFoodDrinkAdapter.notifyItemChanged(3, fragment.mArrayListBestInPlace)
                fragment.mFindFoodDrinkAdapter.refreshItemsCarousels()
            }
        }
    }
}
