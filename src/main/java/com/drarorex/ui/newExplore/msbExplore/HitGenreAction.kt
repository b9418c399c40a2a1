/*
 * When the event's mMakeEnable is false, it records the received category on the fragment, and
 * only if that equals the fragment's current category does it start four concurrent reloads in the
 * receiver scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.allreviews.GenreLoad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HitGenreAction(val fragment: TestPodCastFindFragment, private val follower: GenreLoad) {

    suspend operator fun CoroutineScope.invoke() {

        if (!follower.mMakeEnable) {
            fragment.booleanGenre = true
            fragment.mCatReceived = follower.mCategory
            val mCategory: Int? = fragment.mCategory
            val i: Int = fragment.mCatReceived

            // Reload the carousels only when the received genre matches the current category
            if (mCategory != null && mCategory == i) {
                // These async jobs are not awaited here, so invoke returns before they finish.
                async { fragment.getLockedCarouselApi() }
                async { fragment.getGenreFiltersApi() }
                async { fragment.getRandomListCarousel(false) }
                async { HitGenrePickedForYouBlock(this@HitGenreAction).invoke() }
            }
        }
    }
}
