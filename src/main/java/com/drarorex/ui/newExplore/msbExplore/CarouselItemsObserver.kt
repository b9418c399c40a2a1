/*
 * Feeds carousel responses into the fragment: it sets the mute-categories flag, appends the new
 * items to the carousel list and refreshes adapter row 0.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsResponse
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class CarouselItemsObserver internal constructor(fragment: TestPodCastFindFragment) :
    Observer<CarouselItemsResponse>
{
    private val fragment: TestPodCastFindFragment

    init {
        this.fragment = fragment
    }

    override fun onChanged(`object`: CarouselItemsResponse?) {
        `object`?.apply {
            this.isMuteCategoriesSelected?.let {
                // Only 1 sets the flag; any other value clears it, and a null leaves it as it was.
                Utils.hasUserSelectedFeedMuteCategories = it == 1
            }
        }

        `object`?.data?.also {
            fragment.mArrayListCarouselItems?.addAll(it)

            fragment.uiScope.launch {
                fragment.testPodCastFindAdapter.notifyItemChanged(0, it)
            }
        }
    }
}
