/*
 * Reacts to each locked-carousel response by pushing podcast counts to the fragment and then
 * refreshing its other carousels. A pending mCatReceived takes precedence over mCategory. The love
 * value is the podcast recommendation count and the like value is the number of preferred podcast
 * genres. Both are read from the view model's LiveData rather than the parameter, and fall back to
 * 0 when any link is null.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CarouselLockedObserver(private val fragment: TestPodCastFindFragment): Observer<CarouselLockedResponse> {
    override fun onChanged(response: CarouselLockedResponse) {
        val model = fragment.mViewModel
        when {
            fragment.mCatReceived != 0 -> {
                if (fragment.mCatReceived == Utils.getCategoryInteger(Category.PODCAST)) {
                    val podcastLove = model?.let {
                        it.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.podcasts
                    } ?: 0
                    fragment.updateLockedLoveCrouselValue(podcastLove)

                    val podcastLike = model?.let {
                        it.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.podcasts?.size
                    } ?: 0
                    fragment.updateLockedLikeCrouselValue(podcastLike)
                }
                // Cleared even for non-podcast categories, so later responses fall through to the
                // mCategory check.
                fragment.mCatReceived = 0
            }
            fragment.mCategory == Utils.getCategoryInteger(Category.PODCAST) -> {
                val podcastLove = model?.let {
                    it.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.podcasts
                } ?: 0
                fragment.updateLockedLoveCrouselValue(podcastLove)

                val podcastLike = model?.let {
                    it.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.podcasts?.size
                } ?: 0
                fragment.updateLockedLikeCrouselValue(podcastLike)
            } // IFs related to locked crousel ends //
        }

        // Runs for every response; the three requests start concurrently and are never awaited.
        fragment.ioScope.launch {
            async { fragment.getPickedForYouTrendingApi() }
            async { fragment.getBecauseYouLoveOne() }
            async { fragment.getBecauseYouLikeOne() }
        }
    }
}
