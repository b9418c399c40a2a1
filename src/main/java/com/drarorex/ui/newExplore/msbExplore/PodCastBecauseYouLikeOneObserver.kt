/*
 * Takes the response for the first "because you like" carousel and stores its counts and genre on
 * the owning fragment. It then merges the response's items into the fragment's list and publishes
 * that list at adapter position 5. Whatever the response, it finally starts getBecauseYouLikeTwo
 * on ioScope, so the second carousel is requested only after this one has reported.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class PodCastBecauseYouLikeOneObserver(private val owner: TestPodCastFindFragment) : Observer<FindNowResponse> {
    override fun onChanged(date: FindNowResponse?) {
        if (date != null) {
            owner.mTrendingCountOne = date.trendingCount?.toInt() ?: 0
            owner.mEveryOneCountOne = date.everyoneCount?.toInt() ?: 0
            owner.mBecauseYouLikeOneGenre = date.selectedGenre
            owner.testPodCastFindAdapter.setHeadingForCarousels(5, "Because you like: ${owner.mBecauseYouLikeOneGenre}")

            // When both the trending and everyone counts are zero, the earlier items are dropped,
            // so this response's data replaces them instead of extending them.
            if (owner.mTrendingCountOne==0 && owner.mEveryOneCountOne ==0) {
                owner.mArrayListBecauseYouLikeOne?.clear()
            } // if condition ends

            val list: List<FindNowDataItem?>? = date.data
            if (list != null) {
                // Removes the null load-more marker that an earlier full page left at the end, so
                // the new items are not appended after it.
                owner.mArrayListBecauseYouLikeOne?.remove(null)
                owner.mArrayListBecauseYouLikeOne?.addAll(list)
                if ((owner.mArrayListBecauseYouLikeOne?.size ?: 0) >= 1) {
                    owner.mArrayListBecauseYouLikeOne?.let { mArrayList ->
                        if (list.size == Constants.LOAD_MORE_LIMIT)
                            // A full page gets a trailing null marker to show that more items may
                            // follow.
                            mArrayList.add(null)
                        owner.exploreDataMap.put(5, mArrayList)
                        owner.uiScope.launch {
                            owner.testPodCastFindAdapter.notifyItemChanged(5)
                        }
                    }
                }
            }
        }

        // Runs even when the response is null.
        owner.ioScope.launch {
            async {
                owner.getBecauseYouLikeTwo()
            }
        }
    } // onChanged() ends

}
