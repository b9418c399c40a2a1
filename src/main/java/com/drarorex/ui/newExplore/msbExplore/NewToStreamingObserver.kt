/*
 * Handles each new-to-streaming page like the other paged carousels. The skip count from the
 * response is stored on the fragment. Page 1 resets the list, while later pages append after
 * removing the old load-more null. The merged list is stored under key 4 of exploreDataMap and
 * pushed to the adapter from uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class NewToStreamingObserver(private val fragment: TestMsbExploreFragment) :
    Observer<FindNewToStreamingResponse> {
    override fun onChanged(findNewToStreamingResponse: FindNewToStreamingResponse?) {
        findNewToStreamingResponse?.let { newToStreamingResponse ->
            fragment.mSkipRecord = newToStreamingResponse.skipRecord?.toInt() ?: 0
            newToStreamingResponse.data?.let { newToStreamingDataList ->

                if (fragment.mPageNoNewToStreaming == 1) {
                    fragment.mArrayListNewToStreamingCarouselItems?.clear()
                }
                // Removes the marker left by the last page, so a list like [x, null] becomes [x]
                // before the new items follow.
                fragment.mArrayListNewToStreamingCarouselItems?.remove(null)
                fragment.mArrayListNewToStreamingCarouselItems?.addAll(
                    newToStreamingDataList
                )
                if ((fragment.mArrayListNewToStreamingCarouselItems?.size
                        ?: 0) >= 1
                ) {
                    fragment.mArrayListNewToStreamingCarouselItems?.let { arrayListItems ->

                        // a trailing null marks that more items can be loaded
                        if (newToStreamingDataList.size == Constants.LOAD_MORE_LIMIT) {
                            // The marker is added only when the received page holds exactly
                            // LOAD_MORE_LIMIT items, so a shorter page gets none.
                            arrayListItems.add(null)
                        }

                        // 4 is the adapter position of the new-to-streaming carousel
                        fragment.exploreDataMap[4] =
                            arrayListItems as MutableList<Any?>
                        // The payload is the full merged list, the same instance held in
                        // exploreDataMap, not just the new page.
                        fragment.uiScope.launch {
                            fragment.testMsbExploreAdapter.notifyItemChanged(
                                4,
                                arrayListItems
                            )
                        }
                    }
                }
            }
        }
    }
}
