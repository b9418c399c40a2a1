/*
 * Applies each random-carousel response: it copies the title, rule and selected mood onto the
 * fragment, sets the heading for carousel 16, then merges the items into the fragment's list. The
 * list is reset when the page number is 1, and a non-empty result is stored in exploreDataMap
 * under key 16 and refreshed at adapter position 16 from uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class PodCastRandomCarouselObserver(private val fragment: TestPodCastFindFragment):
        Observer<FindRandomCarouselResponse> {
        override fun onChanged(response: FindRandomCarouselResponse?) {
            response?.let { res ->
                fragment.mRandomListCarouselTitle = res.crouselTitle
                fragment.mRandomCarouselRule = res.rule
                fragment.mRandomSelectedMood = res.randomSelectedMood
                fragment.testPodCastFindAdapter.setHeadingForCarousels(
                    16,
                    fragment.mRandomListCarouselTitle
                )
                res.data?.let { tempArrayList ->
                    // If first page reloaded
                    if (fragment.mPageNoRandomCarousel == 1) {
                        fragment.mArrayListRandomCarouselItems?.clear()
                    }
                    fragment.mArrayListRandomCarouselItems?.addAll(tempArrayList)
                    fragment.mArrayListRandomCarouselItems?.let {
                        if (it.size >= 1) {
                            // A null entry is added only when the merged list has exactly
                            // LOAD_MORE_LIMIT items, making it one entry longer than the limit.
                            if (it.size == Constants.LOAD_MORE_LIMIT)
                                it.add(null)
                            fragment.exploreDataMap[16] = it
                            fragment.uiScope.launch {
                                fragment.testPodCastFindAdapter.notifyItemChanged(
                                    16, it
                                )
                            }
                        }
                    }
                }
            }
        }
    }
