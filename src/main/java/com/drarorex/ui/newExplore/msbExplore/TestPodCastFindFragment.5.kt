package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Explore screen that builds one request per list and hands it to mViewModel. Each list keeps its
 * own page counter, so paging one list leaves the others where they are.
 */
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    internal var mViewModel: MSBExploreModel? = null


    private var mCategory: Int? = null
    private var latLng: List<Double>? = null

    private var mCarouselCountRequest = 1

    internal var mTrendingCountOne: Int = 0
    internal var mEveryOneCountOne: Int = 0

    /**
     * Page numbers start at 1.
     */
    internal var mPageNoFromFriends = 1
    internal var mPageNoSavedList = 1
    internal var mPageNoAllTimeGreatest = 1
    internal var mPageNoCategoryTopRaters = 1

    //---------API---------

    internal suspend fun getFromFriendsApi() {
        // Runs on the IO dispatcher, and the caller stays suspended until the view model call
        // returns.
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = getMCategory()
            request.page = mPageNoFromFriends
            mViewModel?.getFromFriends(request)
        }
    }

    internal suspend fun getSavedListApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = getMCategory()
            request.page = mPageNoSavedList
            request.shuffle = 1
            mViewModel?.getBookmarks(request)
        }
    }

    internal suspend fun getAllTimeGreatestApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = getMCategory()
            request.page = mPageNoAllTimeGreatest
            request.friends = 0
            mViewModel?.getAllTimeGreatest(request)
        }
    }

    internal suspend fun getCarouselItemsApi() {
        withContext(Dispatchers.IO) {
            val request = CarouselItemsRequest()
            request.category = getMCategory()
            // Without an attached context, the request goes out with no listRegion.
            context?.let { request.listRegion = CurrentRegionHelper.getCurrentRegion(it) }
            mViewModel?.getCarouselItems(request)
        }
    }

    /**
     * Not suspending and not moved to Dispatchers.IO, so this runs on whatever thread calls it.
     */
    internal fun getLockedCarouselApi() {
        mViewModel?.getLockedCarouselItems()
    }

    internal suspend fun getCategoryTopRatersApi() {
        withContext(Dispatchers.IO) {
            val request = TopRatersCategoryRequest()
            request.category = getMCategory()
            request.page = mPageNoCategoryTopRaters
            mViewModel?.getTopRatersCategory(request)
        }
    }

    internal suspend fun getGenreFiltersApi() {
        withContext(Dispatchers.IO) {
            // With a null category no request is made at all.
            getMCategory()?.let { mViewModel?.getGenreFilters(it) }
        }
    }

    internal suspend fun getBecauseYouLikeOne() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            if (Utils.mIsLocationEnable) {
                // Must run before getMLat() and getMLong() are read just below.
                currentLatLng()
                latLng = listOf(getMLat(), getMLong())
            } else {
                // Stored coordinates are [long, lat]; the request wants [lat, long]
                latLng =
                    if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true)
                        // With no stored coordinates, [0.0, 0.0] is sent rather than a null
                        // latLong. A stored [-0.12, 51.5] goes out as [51.5, -0.12].
                        listOf(
                            NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0,
                            NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
                        )
                    else
                        listOf(0.0, 0.0)

            }
            request.category = getMCategory()
            request.latLong = latLng
            request.distanceType = 1
            request.map = 0
            request.trendingCount = mTrendingCountOne
            request.everyoneCount = mEveryOneCountOne

            request.preferredGenreCarousel = mCarouselCountRequest
            mViewModel?.getBecauseYouLikeOne(request, false)
        }
    }

}
