/*
 * Handles the second "because you like" response the same way as the first, but at adapter
 * position 14, and it passes the list as the change payload. Instead of chaining another request,
 * it ends by calling hideShowShimmerView, and that call happens even for a null response.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

internal class PodCastBecauseYouLikeTwoObserver(private val owner: TestPodCastFindFragment) : Observer<FindNowResponse> {

    override fun onChanged(date: FindNowResponse?) {
        if (date != null) {
            // Missing counts become 0, and the emptiness check below depends on that.
            owner.mTrendingCountTwo = date.trendingCount?.toInt() ?: 0
            owner.mEveryOneCountTwo = date.everyoneCount?.toInt() ?: 0
            owner.mBecauseYouLikeTwoGenre = date.selectedGenre
            owner.testPodCastFindAdapter.setHeadingForCarousels(14, "Because you like: ${owner.mBecauseYouLikeTwoGenre}")

            // With both counts at zero, the earlier items are cleared before this response's data
            // is appended.
            if (owner.mTrendingCountTwo==0 && owner.mEveryOneCountTwo ==0) {
                owner.mArrayListBecauseYouLikeTwo?.clear()
            } // if condition ends
            val list: List<FindNowDataItem?>?  = date.data
            if (list != null) {
                // Removes one leftover null load-more marker before appending.
                owner.mArrayListBecauseYouLikeTwo?.remove(null)
                owner.mArrayListBecauseYouLikeTwo?.addAll(list)
                if ((owner.mArrayListBecauseYouLikeTwo?.size ?: 0) >= 1) {
                    owner.mArrayListBecauseYouLikeTwo?.let { mArrayList ->
                        if (list.size == Constants.LOAD_MORE_LIMIT)
                            // Marks a full page with a trailing null.
                            mArrayList.add(null)
                        owner.exploreDataMap.put(14, mArrayList)
                        owner.uiScope.launch {
                            owner.testPodCastFindAdapter.notifyItemChanged(14, mArrayList)
                        }
                    }
                }
            }
        }

        owner.hideShowShimmerView()
    } // onChanged() ends

}
