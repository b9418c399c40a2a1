package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.recommendation.RecommendationResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * PodCastRecommendationObserver.kt , This observer class is used to observe the recommendation response, fill the
 * "Because you love" carousel of the recycler adapter and then request the second recommendation list.
 * @property testFragment the fragment whose lists and adapter are updated
 */

class PodCastRecommendationObserver(private val testFragment: TestPodCastFindFragment) : Observer<RecommendationResponse> {

    override fun onChanged(response: RecommendationResponse?) {
        response?.let {
            testFragment.mBecauseYouLoveOneTitle = it.selectedPost
            testFragment.mPreviousPostID = it.selectedPostID
            // The heading is set even when mData is null, so the title can change without new
            // items.
            testFragment.testPodCastFindAdapter.setHeadingForCarousels(6, "Because you love ${testFragment.mBecauseYouLoveOneTitle}")
            it.mData?.let {
                // Items are appended and never cleared, so repeated responses accumulate in this
                // carousel.
                testFragment.mArrayListBecauseYouLoveOne?.addAll(it)
                if ((testFragment.mArrayListBecauseYouLoveOne?.size ?: 0) >= 1) {
                    testFragment.mArrayListBecauseYouLoveOne?.let { list ->
                        testFragment.exploreDataMap.put(6, list)
                        testFragment.uiScope.launch {
                            testFragment.testPodCastFindAdapter.notifyItemChanged(6, list)
                        }
                    }
                }
            }
        }
        // Runs on every change, including a null response, so the second list is always requested.
        testFragment.ioScope.launch {
            async {
                testFragment.getBecauseYouLoveTwo()
            }
        }
    }
}
