/*
 * Updates the picked-for-you carousel heading from each response's selected genre and appends the
 * response items to the fragment's list. When the list is non-empty it is stored in exploreDataMap
 * under key 9, and adapter position 9 is refreshed from uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouResponse
import kotlinx.coroutines.launch

class PodCastPickedForYouObserver(private val fragment: TestPodCastFindFragment):
        Observer<FindPickedForYouResponse> {
        internal val owner get() = fragment
        override fun onChanged(response: FindPickedForYouResponse?) {
            response?.let { res ->
                fragment.mPickedForYouCarouselTitle = "A list picked for you: ${res.selectedGenre?: ""}"
                // The heading is set even when the response has no data.
                fragment.testPodCastFindAdapter.setHeadingForCarousels(
                    9,
                    fragment.mPickedForYouCarouselTitle
                )
                res.data?.let { tempArrayList ->
                    fragment.mArrayListPickedForYouItems?.addAll(tempArrayList)
                    fragment.mArrayListPickedForYouItems?.let {
                        if (it.size >= 1) {
                            fragment.exploreDataMap[9] = it
                            fragment.uiScope.launch {
                                fragment.testPodCastFindAdapter.notifyItemChanged(
                                    9, it
                                )
                            }
                        }
                    }
                }
            }
        }
    }
