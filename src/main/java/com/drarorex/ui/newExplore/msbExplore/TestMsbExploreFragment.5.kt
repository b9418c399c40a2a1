package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CurrentRegionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {


    /**
     * While this is null, every view model call below is skipped without error.
     */
    private var mViewModel: MSBExploreModel? = null
    var mCategory: Int? = null

    /**
     * Each section keeps its own 1-based page counter, so paging one section never moves another.
     */
    private var mPageNoTrendingNow: Int = 1
    private var mPageNoFromFriends: Int = 1
    private var mPageNoSavedList: Int = 1
    private var mPageNoAllTimeGreatest: Int = 1
    private var mPageNoCategoryTopRaters: Int = 1
    private var mPageNoNewSeason: Int = 1

    //get Call for findSection Trending
    private suspend fun getPickedForYouTrendingApi() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoTrendingNow
        request.removeRated = 1
        mViewModel?.getPickedForYouTrendingFindSection(request, false)
    }

    private suspend fun getFindTVShowNewSeasons() = withContext(Dispatchers.IO) {
        // No category is set here, unlike the other collection requests.
        val request = CollectionRequest()
        request.page = mPageNoNewSeason
        request.removeRated = 0
        mViewModel?.getFindTVShowNewSeasons(request, false)
    }

    //get API call for FromFriendsApi
    private suspend fun getFromFriendsApi() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoFromFriends
        mViewModel?.getFromFriends(request)
    }

    //get API call for MY savedList
    private suspend fun getSavedListApi() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoSavedList
        request.shuffle = 1
        mViewModel?.getBookmarks(request)
    }

    //get API call for AllTime Greatest
    private suspend fun getAllTimeGreatestApi() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoAllTimeGreatest
        request.friends = 0
        mViewModel?.getAllTimeGreatest(request)
    }

    //get Call for For You Carousel Items
    private suspend fun getCarouselItemsApi() : CarouselItemsRequest = withContext(Dispatchers.IO) {
        val request = CarouselItemsRequest()
        request.category = mCategory
        request
    }

    // Big  Carousel Api
    private fun hitApiForBigCarousel() {
        val request = ForYouFeedRequest()
        // A null region leaves countryCode null because of the safe call.
        val currentRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
        request.countryCode = currentRegion?.toUpperCase()
        // Category 0 is never sent and leaves the request's default category, while any other
        // value is copied, including null.
        if (mCategory == null || mCategory != 0) request.category = mCategory
        request.bigCarousel = 1
        // This returns at once; the feed call runs later in uiScope, not on Dispatchers.IO.
        uiScope.launch {
            mViewModel?.getForYouFeed(request)
        }
    }

    //get Call for Locked Carousel
    private fun getLockedCarouselApi() {
        mViewModel?.getLockedCarouselItems()
    }

    //get Call for Category Top Raters
    private suspend fun getCategoryTopRatersApi() = withContext(Dispatchers.IO) {
        val request = TopRatersCategoryRequest()
        request.category = mCategory
        request.page = mPageNoCategoryTopRaters
        mViewModel?.getTopRatersCategory(request)
    }

    //Get Call for GETTING GENRES
    private suspend fun getGenreFiltersApi() = withContext(Dispatchers.IO)  {
        // When mCategory is null no genre request is made and the call yields null.
        mCategory?.let { mViewModel?.getGenreFilters(it) }
    }
}
