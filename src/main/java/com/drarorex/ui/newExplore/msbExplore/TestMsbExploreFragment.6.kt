package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each carousel loader builds its request from this fragment's fields and runs on Dispatchers.IO.
 * If mViewModel is null, no request is sent.
 */
class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {
    private var latLng: List<Double>? = null
    var mViewModel: MSBExploreModel? = null
    var mPageNoLatestList = 1
    var mPageNoNewToStreaming = 1
    var mPreviousPostID: String? = null
    private var mCarouselCountRequest = 1
    var mBecauseYouLikeOneGenre: String? = null
    var mTrendingCountOne = 0
    var mTrendingCountTwo = 0
    var mEveryOneCountOne = 0
    var mEveryOneCountTwo = 0
    var friendsCount = 0
    var tasteMakeCount = 0
    var mSkipRecord: Int = 0

    suspend fun getBecauseYouLikeOne() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        latLng = if (Utils.mIsLocationEnable) {
            // This call refreshes mLat and mLong, so it has to run before they are read on the
            // next line.
            currentLatLng()
            listOf(mLat, mLong)
        } else {
            // The stored user location is [longitude, latitude]; the request takes [latitude, longitude].
            if (NavigationManager.userInfo?.data?.longlat?.isEmpty() == false) listOf(
                NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0, (NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0)
            ) else listOf(0.0, 0.0)
        }
        request.category = mCategory
        request.latLong = latLng
        request.distanceType = 1
        request.map = 0
        request.trendingCount = mTrendingCountOne
        request.everyoneCount = mEveryOneCountOne
        request.preferredGenreCarousel = mCarouselCountRequest
        mViewModel?.getBecauseYouLikeOne(request, false)
    }

    suspend fun getBecauseYouLikeTwo() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        latLng = if (Utils.mIsLocationEnable) {
            currentLatLng()
            listOf(mLat, mLong)
        } else {
            // The stored location is [longitude, latitude], so the order is swapped here too. A
            // null or empty stored location sends [0.0, 0.0].
            if (NavigationManager.userInfo?.data?.longlat?.isEmpty() == false) listOf(NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0, (NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0)) else listOf(
                0.0,
                0.0
            )
        }
        request.category = mCategory
        request.latLong = latLng
        request.distanceType = 1
        request.map = 0
        // This second carousel uses the Two counters, and the first uses the One counters. The two
        // pairs are paged independently.
        request.trendingCount = mTrendingCountTwo
        request.everyoneCount = mEveryOneCountTwo
        request.preferredGenreCarousel = mCarouselCountRequest
        // This is null until mBecauseYouLikeOneGenre is assigned.
        request.previousGenre = mBecauseYouLikeOneGenre
        mViewModel?.getBecauseYouLikeTwo(request, false)
    }

    suspend fun getBecauseYouLoveOne() = withContext(Dispatchers.IO) {
        val request = RecommendationDataRequest()
        request.category = mCategory
        request.exploreCarousel = mCarouselCountRequest
        mViewModel?.getBecauseYouLoveOne(request)
    }

    suspend fun getBecauseYouLoveTwo() = withContext(Dispatchers.IO) {
        val request = RecommendationDataRequest()
        request.category = mCategory
        request.exploreCarousel = mCarouselCountRequest
        // This is null until mPreviousPostID is assigned.
        request.previousPostID = mPreviousPostID
        mViewModel?.getBecauseYouLoveTwo(request)
    }

    suspend fun getInspiredByCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        mViewModel?.getInspiredByCarousel(mCategory, friendsCount, tasteMakeCount, loader)
    }

    suspend fun getNewToStreamingCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        val request = FindNewToStreamingRequest()
        request.page = mPageNoNewToStreaming
        request.category = mCategory
        request.skipRecord = mSkipRecord
        // If no region is found, listRegion is sent as null rather than an empty string.
        request.listRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)?.toUpperCase()
        mViewModel?.getNewToStreamingCarousel(request, loader)
    }

    suspend fun getLatestListCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        val request = FindLatestListRequest()
        request.category = mCategory
        request.page = mPageNoLatestList
        mViewModel?.getLatestListCarousel(request, loader)
    }

}
