/*
 * Fills the carousel at adapter position 11 from a recommendation response. The selected post
 * becomes the heading title, and the items are appended to the fragment's list, which is stored
 * under key 11 of exploreDataMap before position 11 is redrawn on the UI scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer

import com.drarorex.data.recommendation.RecommendationResponse

import kotlinx.coroutines.launch

class BecauseYouLoveTwoObserver(private val fragment: TestMsbExploreFragment) :
    Observer<RecommendationResponse> {
    override fun onChanged(response: RecommendationResponse?) {
        if (response != null) {
            fragment.mBecauseYouLoveTwoTitle = response.selectedPost
            fragment.testMsbExploreAdapter.setHeadingForCarousels(
                11,
                "Because you love " + fragment.mBecauseYouLoveTwoTitle
            )
            val data = response.mData
            if (data != null) {
                // No null placeholder is removed or added here, so each response only extends the
                // list.
                fragment.mArrayListBecauseYouLoveTwo?.addAll(data)
                if ((fragment.mArrayListBecauseYouLoveTwo?.size ?: 0) >= 1) {
                    fragment.mArrayListBecauseYouLoveTwo?.let {
                        fragment.exploreDataMap.put(11, it)
                        fragment.uiScope.launch {
                            fragment.testMsbExploreAdapter.notifyItemChanged(11)
                        }

                    }
                }
            }
        }
        fragment.hideShowShimmerView()
    }
}
