/*
 * Merges a find-now response into the genre carousel at adapter position 14. It stores the counts
 * and selected genre on the fragment, sets the heading, appends the items to the fragment's list
 * and stores that list under key 14 of exploreDataMap.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer

import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.utils.Constants

import kotlinx.coroutines.launch

class BecauseYouLikeTwoObserver(private val fragment: TestMsbExploreFragment) :
    Observer<FindNowResponse> {
    override fun onChanged(response: FindNowResponse?) {
        if (response != null) {
            fragment.mTrendingCountTwo = response.trendingCount ?: 0
            fragment.mEveryOneCountTwo = response.everyoneCount ?: 0
            fragment.mBecauseYouLikeTwoGenre = response.selectedGenre
            fragment.testMsbExploreAdapter.setHeadingForCarousels(
                14,
                "Because you like: " + fragment.mBecauseYouLikeTwoGenre
            )

            // When both counts are zero the old items are cleared, so this batch replaces them
            // rather than extending them.
            if (fragment.mTrendingCountTwo == 0 && fragment.mEveryOneCountTwo == 0) {
                fragment.mArrayListBecauseYouLikeTwo?.clear()
            }

            val data = response.data
            if (data != null) {
                // Only the first null is removed, which is the placeholder a previous full batch
                // appended.
                fragment.mArrayListBecauseYouLikeTwo?.remove(null)
                fragment.mArrayListBecauseYouLikeTwo?.addAll(data)
                if ((fragment.mArrayListBecauseYouLikeTwo?.size ?: 0) >= 1) {
                    fragment.mArrayListBecauseYouLikeTwo?.let {

                        if (data.size == Constants.LOAD_MORE_LIMIT) {
                            it.add(null)
                        }
                        fragment.exploreDataMap.put(14, it)
                        fragment.uiScope.launch {
                            // The whole adapter is redrawn here, not just position 14.
                            fragment.testMsbExploreAdapter.notifyDataSetChanged()
                        }

                    }
                }
            }
        }
        // This is called even for a null response, so the shimmer is updated once this request
        // finishes, whatever it returned.
        fragment.hideShowShimmerView()
    }
}
