package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouRequest
import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Holds the state fields and the suspend loaders that fetch the explore carousels
// (Because You Like, Because You Love, Inspired By, New To Streaming, Latest List and
// Picked For You) on the IO dispatcher.
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    var friendsCount = 0
    var tasteMakeCount = 0
    var mTrendingCountTwo = 0
    /**
     * This value is sent as both preferredGenreCarousel and exploreCarousel, so those carousel
     * requests share it.
     */
    private var mCarouselCountRequest = 1
    var mEveryOneCountTwo = 0
    var mBecauseYouLikeOneGenre: String? = null
    var mPreviousPostID: String? = null
    /**
     * Paging state starts at skip 0 and page 1 for New To Streaming and Latest List.
     */
    var mSkipRecord = 0
    var mPageNoNewToStreaming = 1
    var mPageNoLatestList = 1
    /**
     * This field is overwritten on every getBecauseYouLikeTwo call and keeps the last coordinates
     * sent.
     */
    private var latLng: List<Double>? = null
    var mViewModel: MSBExploreModel? = null

    suspend fun getBecauseYouLikeTwo() {
        // The request is built and sent on the IO dispatcher. The caller suspends until the view
        // model call returns.
        withContext(Dispatchers.IO) {

            val becauseYouLikeTwoRequest = CollectionRequest()
            // When location is enabled, currentLatLng() runs first to refresh mLat and mLong
            // before they are read. Both branches build the list as [latitude, longitude].
            latLng = if (Utils.mIsLocationEnable) {
                currentLatLng()
                listOf(mLat, mLong)
            } else {
                // Stored coordinates are kept as [longitude, latitude]
                if (!NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                    // Swaps the stored order into [latitude, longitude]. If either element is
                    // null, 0.0 is used in its place.
                    listOf(
                        NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0, NavigationManager.userInfo?.data?.longlat?.get(0)
                            ?: 0.0
                    )
                } else {
                    // With location off and no stored coordinates, the request still goes out with
                    // 0.0, 0.0.
                    listOf(0.0, 0.0)
                }
            }
            becauseYouLikeTwoRequest.category = getMCategory()
            becauseYouLikeTwoRequest.latLong = latLng
            becauseYouLikeTwoRequest.distanceType = 1
            becauseYouLikeTwoRequest.map = 0
            becauseYouLikeTwoRequest.trendingCount = mTrendingCountTwo
            becauseYouLikeTwoRequest.everyoneCount = mEveryOneCountTwo
            becauseYouLikeTwoRequest.preferredGenreCarousel = mCarouselCountRequest
            becauseYouLikeTwoRequest.previousGenre = mBecauseYouLikeOneGenre

            // If mViewModel is null, the request is built but never sent.
            mViewModel?.getBecauseYouLikeTwo(becauseYouLikeTwoRequest, false)
        }
    }

    suspend fun getBecauseYouLoveOne() {
        withContext(Dispatchers.IO) {

            val becauseYouLoveOneRequest = RecommendationDataRequest()
            becauseYouLoveOneRequest.category = getMCategory()
            becauseYouLoveOneRequest.exploreCarousel = mCarouselCountRequest

            mViewModel?.getBecauseYouLoveOne(becauseYouLoveOneRequest)
        }
    }

    suspend fun getBecauseYouLoveTwo() {
        withContext(Dispatchers.IO) {

            val becauseYouLoveTwoRequest = RecommendationDataRequest()
            becauseYouLoveTwoRequest.category = getMCategory()
            becauseYouLoveTwoRequest.exploreCarousel = mCarouselCountRequest
            becauseYouLoveTwoRequest.previousPostID = mPreviousPostID

            mViewModel?.getBecauseYouLoveTwo(becauseYouLoveTwoRequest)
        }
    }

    suspend fun getInspiredByCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            mViewModel?.getInspiredByCarousel(getMCategory(), friendsCount, tasteMakeCount, loader)
        }
    }

    suspend fun getNewToStreamingCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val mDataRequest = FindNewToStreamingRequest()
            mDataRequest.page = mPageNoNewToStreaming
            mDataRequest.category = getMCategory()
            mDataRequest.skipRecord = mSkipRecord
            // The region is uppercased before sending. It stays null if the helper returns null.
            mDataRequest.listRegion =
                (CurrentRegionHelper.getCurrentRegion(lifecycleActivity))?.toUpperCase()

            mViewModel?.getNewToStreamingCarousel(mDataRequest, loader)
        }
    }

    suspend fun getLatestListCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val mDataRequest = FindLatestListRequest()
            mDataRequest.category = getMCategory()
            mDataRequest.page = mPageNoLatestList

            mViewModel?.getLatestListCarousel(mDataRequest, loader)
        }
    }

    suspend fun getPickedForYouCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val mDataRequest = FindPickedForYouRequest()
            mDataRequest.category = getMCategory()

            mViewModel?.getPickedForYouCarousel(mDataRequest, loader)
        }
    }
}
