/*
 * Applies a carousel-items response to the explore fragment by appending any returned items to its
 * carousel list and redrawing adapter position 0 on the UI scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsResponse
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class ExploreCarouselItemsObserver(private val fragment: TestMsbExploreFragment) : Observer<CarouselItemsResponse?> {
    override fun onChanged(response: CarouselItemsResponse?) {

        // Only a flag value of 1 counts as selected, and a null flag leaves the shared setting
        // unchanged.
        response?.isMuteCategoriesSelected?.let { isMuteCategoriesSelected ->
            Utils.hasUserSelectedFeedMuteCategories = isMuteCategoriesSelected == 1
        }

        response?.data?.let { data ->
            fragment.mArrayListCarouselItems?.addAll(data)

            fragment.uiScope.launch {
                fragment.testMsbExploreAdapter.notifyItemChanged(0)

            }
        }

    }

}
