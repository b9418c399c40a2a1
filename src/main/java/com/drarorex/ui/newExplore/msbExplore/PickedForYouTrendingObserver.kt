/*
 * Merges each page of picked-for-you trending results into the fragment's shared list and pushes
 * that list to adapter position 18. Page 1 replaces the list contents, and later pages append to
 * it. The list is stored under key 18 of exploreDataMap and refreshed through notifyItemChanged in
 * uiScope. A null response or null data changes nothing.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class PickedForYouTrendingObserver(private val fragment: TestMsbExploreFragment) :
        Observer<PickedForYouTrendingResponse> {
    override fun onChanged(response: PickedForYouTrendingResponse?) {
        response?.let {
            response.data?.let {
                val data = it
                if (fragment.mPageNoPickedForYouTrending == 1)
                    fragment.mArrayListPickedForYouTrending?.clear()
                data.let {
                    fragment.mArrayListPickedForYouTrending?.addAll(data)
                    // An empty result on page 1 clears the list and still updates the map and the
                    // adapter item.
                    if ((fragment.mArrayListPickedForYouTrending?.size ?: 0) >= 1 || fragment.mPageNoPickedForYouTrending == 1) {
                        fragment.mArrayListPickedForYouTrending?.let {
                            it.let {
                                // A full page gets a trailing null entry for the load-more item
                                if (data.size == Constants.LOAD_MORE_LIMIT) {
                                    it.add(null)
                                }
                                // The map entry and the notifyItemChanged payload are the same
                                // list object that later pages keep changing.
                                fragment.exploreDataMap.put(18, it)
                                fragment.uiScope.launch {
                                    fragment.testMsbExploreAdapter.notifyItemChanged(18, it)
                                }
                            }

                        }
                    }
                }
            }

        }
    }
}
