/*
 * Merges a find-now response into the genre carousel at adapter position 5. It stores the trending
 * and everyone counts and the selected genre on the fragment, sets the heading, appends the items
 * to the fragment's list, stores that list under key 5 of exploreDataMap and redraws position 5 on
 * the UI scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer

import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.utils.Constants

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BecauseYouLikeOneObserver(private val fragment: TestMsbExploreFragment) :
    Observer<FindNowResponse> {
    override fun onChanged(response: FindNowResponse?) {
        if (response != null) {
            fragment.mTrendingCountOne = response.trendingCount ?: 0
            fragment.mEveryOneCountOne = response.everyoneCount ?: 0
            fragment.mBecauseYouLikeOneGenre = response.selectedGenre
            fragment.testMsbExploreAdapter.setHeadingForCarousels(
                5,
                "Because you like: " + fragment.mBecauseYouLikeOneGenre
            )
            // When both counts are zero the old items are cleared, so this batch replaces them
            // instead of extending them.
            if (fragment.mTrendingCountOne == 0 && fragment.mEveryOneCountOne == 0) {
                fragment.mArrayListBecauseYouLikeOne?.clear()
            }
            val data = response.data
            if (data != null) {
                // The load-more null placeholder is dropped first. With [a, b, null] and a new
                // batch, the list becomes a, b and then the batch, and only after that may a new
                // null be appended.
                fragment.mArrayListBecauseYouLikeOne?.remove(null)
                fragment.mArrayListBecauseYouLikeOne?.addAll(data)
                if ((fragment.mArrayListBecauseYouLikeOne?.size ?: 0) >= 1) {
                    fragment.mArrayListBecauseYouLikeOne?.let {

                        // A trailing null goes in only when the batch holds exactly LOAD_MORE_LIMIT
                        // items; a shorter or longer batch gets none.
                        if (data.size == Constants.LOAD_MORE_LIMIT) {
                            it.add(null)
                        }
                        fragment.exploreDataMap.put(5, it)
                        fragment.uiScope.launch {
                            fragment.testMsbExploreAdapter.notifyItemChanged(5)
                        }
                    }
                }
            }
        }
        // This runs even for a null response, so the second genre carousel's request always
        // follows this one.
        fragment.ioScope.launch {
            async {
                fragment.getBecauseYouLikeTwo()
            }
        }

    }
}
