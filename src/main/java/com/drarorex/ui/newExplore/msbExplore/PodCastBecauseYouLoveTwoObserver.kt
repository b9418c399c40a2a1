/*
 * Fills the "because you love" carousel at adapter position 11 from a recommendation response. It
 * ends by calling hideShowShimmerView, even when the response is null.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.recommendation.RecommendationResponse
import kotlinx.coroutines.launch

internal class PodCastBecauseYouLoveTwoObserver(private val owner: TestPodCastFindFragment) : Observer<RecommendationResponse> {
    override fun onChanged(date: RecommendationResponse?) {
        if (date != null) {
            owner.mBecauseYouLoveTwoTitle = date.selectedPost
            owner.testPodCastFindAdapter.setHeadingForCarousels(11, "Because you love ${owner.mBecauseYouLoveTwoTitle}")
            val list: List<RecommendData>? = date.mData
            if (list != null) {
                // Items are always appended here; unlike the "because you like" carousels, there
                // is no clearing and no null load-more marker.
                owner.mArrayListBecauseYouLoveTwo?.addAll(list)
                if ((owner.mArrayListBecauseYouLoveTwo?.size ?: 0) >= 1) {
                    owner.mArrayListBecauseYouLoveTwo?.let {
                        // The same list object is stored in exploreDataMap and passed as the
                        // change payload.
                        owner.exploreDataMap.put(11, it)
                        owner.uiScope.launch {
                            owner.testPodCastFindAdapter.notifyItemChanged(11, it)
                        }
                    }
                }
            }
        }

        owner.hideShowShimmerView()
    }

}
