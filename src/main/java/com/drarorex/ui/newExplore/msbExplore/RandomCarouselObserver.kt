/*
 * Applies a random-carousel response to the fragment. The title, rule and selected mood are stored
 * first, and the heading for position 16 is set at once. Then the data page is merged into the
 * fragment's paged list: page 1 clears it, and later pages replace the trailing load-more null
 * with new items. The merged list is stored in exploreDataMap and refreshed from uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class RandomCarouselObserver(private val fragment: TestMsbExploreFragment) :
    Observer<FindRandomCarouselResponse> {
    override fun onChanged(findRandomCarouselResponse: FindRandomCarouselResponse?) {
        findRandomCarouselResponse?.let { randomCarouselResponse ->
            fragment.mRandomListCarouselTitle = randomCarouselResponse.crouselTitle
            fragment.mRandomCarouselRule = randomCarouselResponse.rule
            fragment.mRandomSelectedMood = randomCarouselResponse.randomSelectedMood

            // 16 is the adapter position of the random list carousel
            fragment.testMsbExploreAdapter.setHeadingForCarousels(
                16, fragment.mRandomListCarouselTitle
            )

            // Everything above runs even when data is null, so the heading can change while the
            // items stay as they were.
            randomCarouselResponse.data?.let { dataList ->
                if (fragment.mPageNoRandomCarousel == 1) {
                    fragment.mArrayListRandomCarouselItems?.clear()
                }

                fragment.mArrayListRandomCarouselItems?.remove(null)
                fragment.mArrayListRandomCarouselItems?.addAll(
                    dataList
                )

                fragment.mArrayListRandomCarouselItems?.let { arrayListItems ->
                    if (arrayListItems.size >= 1) {
                        // a trailing null marks that more items can be loaded
                        if (dataList.size == Constants.LOAD_MORE_LIMIT) {
                            // Appended only for a page of exactly LOAD_MORE_LIMIT items. A shorter
                            // page is treated as the last one, so no marker follows it.
                            arrayListItems.add(null)
                        }

                        fragment.exploreDataMap.put(
                            16,
                            arrayListItems as MutableList<Any?>
                        )

                        fragment.uiScope.launch {
                            fragment.testMsbExploreAdapter.notifyItemChanged(
                                16,
                                arrayListItems
                            )

                        }
                    }
                }
            }
        }
    }
}
