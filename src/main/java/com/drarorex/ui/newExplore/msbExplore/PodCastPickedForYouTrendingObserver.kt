/*
 * Merges pages of picked-for-you trending results into the fragment's list. It clears that list
 * when the fragment's page number is 1 and appends otherwise. A non-empty list is stored in
 * exploreDataMap under key 18, and a uiScope coroutine refreshes adapter position 18 with the list
 * as payload.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class PodCastPickedForYouTrendingObserver(private val fragment: TestPodCastFindFragment):
        Observer<PickedForYouTrendingResponse> {
        override fun onChanged(response: PickedForYouTrendingResponse?) {
            response?.let { res ->
                res.data?.let { tempArrayList ->
                    // If first page reloaded
                    if (fragment.mPageNoPickedForYouTrending == 1) {
                        fragment.mArrayListPickedForYouTrending?.clear()
                    }
                    fragment.mArrayListPickedForYouTrending?.addAll(tempArrayList)
                    fragment.mArrayListPickedForYouTrending?.let {
                        if (it.size >= 1) {
                            // The null goes in only when the list size equals LOAD_MORE_LIMIT
                            // exactly, so the stored list then has one entry more than the limit.
                            if (it.size == Constants.LOAD_MORE_LIMIT)
                                it.add(null)
                            fragment.exploreDataMap[18] = it
                            fragment.uiScope.launch {
                                fragment.testPodCastFindAdapter.notifyItemChanged(
                                    18, it
                                )
                            }
                        }
                    }
                }
            }
        }
    }
