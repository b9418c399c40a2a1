/*
 * Handles a recommendation answer by recording the chosen post, titling row 6 after it and filling
 * that row with the returned items. It then starts loading the second such row on the fragment's
 * IO scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.recommendation.RecommendationResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RecommendationObserver(private val fragment: TestMsbExploreFragment) : Observer<RecommendationResponse> {
    override fun onChanged(response: RecommendationResponse?) {
        if (response != null) {
            fragment.mBecauseYouLoveOneTitle = response.selectedPost
            fragment.mPreviousPostID = response.selectedPostID
            // The heading is set even when mData is null, so the title can change while row 6
            // keeps its old items.
            fragment.testMsbExploreAdapter.setHeadingForCarousels(6, "Because you love " + fragment.mBecauseYouLoveOneTitle)


            if (response.mData != null) {
                // Each answer replaces row 6's items, so repeated requests do not pile up.
                fragment.mArrayListBecauseYouLoveOne?.clear()
                fragment.mArrayListBecauseYouLoveOne?.addAll(response.mData.orEmpty())
                if ((fragment.mArrayListBecauseYouLoveOne?.size ?: 0) >= 1) {
                    fragment.mArrayListBecauseYouLoveOne?.let {
                        fragment.exploreDataMap[6] = it
                        fragment.uiScope.launch {
                            fragment.testMsbExploreAdapter.notifyItemChanged(
                                6
                            )
                        }


                    }

                }
            }

        }

        // Load the second "because you love" row in the background
        fragment.ioScope.launch {
            // This runs on every call, including a null response, so the second row is requested
            // whether or not the first one loaded.
            async {
                fragment.getBecauseYouLoveTwo()
            }
        }
    }

}
