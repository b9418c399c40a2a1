/*
 * When a CarouselLockedResponse arrives, LockedCarouselCountsObserver picks a content category and
 * reads that category's recommendation count and preferred-genre list size from mViewModel's
 * responseLockedCraouselItems value. It passes these two numbers to the fragment's love and like
 * carousel updaters. Then, in uiScope, it sets both explore layout managers to horizontal,
 * attaches them to their RecyclerViews and passes the stoodFor list to
 * TestLockedItemsOfActiveModePrefrence. Last, in ioScope, loadExploreSections starts three section
 * requests on the fragment at the same time.
 */
package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch


/**
 * Starts the picked-for-you trending, because-you-love and because-you-like requests as three
 * child coroutines of the receiving scope and does not wait for their results. Because they are
 * children, the coroutine launched in ioScope completes only when all three finish, and a failure
 * in one cancels the others.
 */
suspend fun CoroutineScope.loadExploreSections(fragment: TestMsbExploreFragment) {
    async {
        fragment.run {
            getPickedForYouTrendingApi()
        }
    }
    async {
        fragment.run {
            getBecauseYouLoveOne()
        }
    }
    async {
        fragment.run {
            getBecauseYouLikeOne()
        }
    }
}

class LockedCarouselCountsObserver(private val testFragment: TestMsbExploreFragment) : Observer<CarouselLockedResponse> {
    override fun onChanged(response: CarouselLockedResponse) {
        // A nonzero mCatReceived takes priority over mCategory and is reset to 0 afterwards, so it
        // steers only one response; later responses go back to mCategory. If it matches none of
        // the four categories, no updater is called but it is still reset.
        if (testFragment.mCatReceived != 0) {
            //method received category
            if (testFragment.mCatReceived == Utils.getCategoryInteger(Category.MOVIE)) {
                // Each branch gives the love carousel categoryRecommendationCount and gives the
                // like carousel the size of the preferredGenre list. A null anywhere in the chain
                // gives 0; for example, a missing preferredGenre.movies list passes 0 to the like
                // carousel.
                testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.movies ?: 0)
                testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.movies?.size ?: 0)
            } else if (testFragment.mCatReceived == Utils.getCategoryInteger(Category.SERIES)) {
                testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.series ?: 0)
                testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.series?.size ?: 0)
            } else if (testFragment.mCatReceived == Utils.getCategoryInteger(Category.BOOK)) {
                testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.books ?: 0)
                testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.books?.size ?: 0)
            } else if (testFragment.mCatReceived == Utils.getCategoryInteger(Category.PODCAST)) {
                testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.podcasts ?: 0)
                testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.podcasts?.size ?: 0)
            }
            //to fresh the variable
            testFragment.mCatReceived = 0
        } else {
            // Applies the same mapping keyed on mCategory; a value that matches none of the four
            // categories leaves both carousels unchanged.
            when (testFragment.mCategory) {
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.movies ?: 0)
                    testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.movies?.size ?: 0)
                }
                Utils.getCategoryInteger(Category.SERIES) -> {
                    testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.series ?: 0)
                    testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.series?.size ?: 0)
                }
                Utils.getCategoryInteger(Category.BOOK) -> {
                    testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.books ?: 0)
                    testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.books?.size ?: 0)
                }
                Utils.getCategoryInteger(Category.PODCAST) -> {
                    testFragment.updateLockedLoveCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.categoryRecommendationCount?.podcasts ?: 0)
                    testFragment.updateLockedLikeCrouselValue(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.preferredGenre?.podcasts?.size ?: 0)
                }
            }
        }

        // This block and the ioScope launch below run in separate coroutines that start one after
        // another, so the three section requests are not ordered after this layout work.
        testFragment.uiScope.launch {
            // to make sure the layout manager always make the widht according to the current moods preference screen
            testFragment.testExploreMoodLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            testFragment.testExploreTaLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            testFragment.testExploreMoodRvBinding.moodsRv.layoutManager = testFragment.testExploreMoodLayoutManager
            testFragment.testExploreTaInfoBinding.buildTa.layoutManager = testFragment.testExploreTaLayoutManager

            //update ta_list
            TestLockedItemsOfActiveModePrefrence.setTaModePrefArray(testFragment.mViewModel?.responseLockedCraouselItems?.value?.lockedCarosuelKey?.stoodFor)
        }
        // With the counts updated, the rows they unlock are asked for again.
        testFragment.ioScope.launch { loadExploreSections(testFragment) }


    }
}
