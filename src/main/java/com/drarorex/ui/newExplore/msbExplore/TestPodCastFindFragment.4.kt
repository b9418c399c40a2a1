package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import com.drarorex.adapter.findSectionAdapters.podCastAdapters.TestPodCastFindAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    fun updateLockedLikeCrouselValue(value: Int) {
        testPodCastFindAdapter.updateLockLikeCrouselValue(value)
    }

    fun updateLockedLoveCrouselValue(value: Int) {
        testPodCastFindAdapter.updateLockLoveCrouselValue(value)
    }

    private fun setAdapter() {
        // Keys in exploreDataMap are adapter positions. The carousel at slot 0 is the only list
        // stored even when empty.
        mArrayListCarouselItems?.let {
            exploreDataMap[0] = it
            testPodCastFindAdapter.notifyItemChanged(0)
        }
        mArrayListTrendingNow?.let {
            // An empty list leaves the slot's earlier entry in place, but the row is still
            // re-bound below.
            if (it.size >= 1) {
                exploreDataMap[3] = it
            }
            testPodCastFindAdapter.notifyItemChanged(3)
        }
        mArrayListSavedList?.let {
            if (it.size >= 1) {
                exploreDataMap[15] = it
            }
            testPodCastFindAdapter.notifyItemChanged(15)
        }
        mArrayListFromFriends?.let {
            if (it.size >= 1) {
                exploreDataMap[10] = it
            }
            testPodCastFindAdapter.notifyItemChanged(10)
        }
        mArrayListAllTimeGreatest?.let {
            if (it.size >= 1) {
                exploreDataMap[8] = it
            }
            testPodCastFindAdapter.notifyItemChanged(8)
        }
        mArrayListTopCategoryRaters?.let {
            if (it.size >= 1) {
                exploreDataMap[13] = it
            }
            testPodCastFindAdapter.notifyItemChanged(13)
        }
        mArrayListBecauseYouLikeOne?.let {
            if (it.size >= 1) {
                exploreDataMap[5] = it
            }
            testPodCastFindAdapter.notifyItemChanged(5)
        }
        mArrayListBecauseYouLikeTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[14] = it
            }
            testPodCastFindAdapter.notifyItemChanged(14)
        }
        mArrayListBecauseYouLoveOne?.let {
            if (it.size >= 1) {
                exploreDataMap[6] = it
            }
            testPodCastFindAdapter.notifyItemChanged(6)
        }
        mArrayListBecauseYouLoveTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[11] = it
            }
            testPodCastFindAdapter.notifyItemChanged(11)
        }

        mArrayListNewToStreamingCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[4] = it
            }
            testPodCastFindAdapter.notifyItemChanged(4)
        }
        mArrayListRandomCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[16] = it
            }
            testPodCastFindAdapter.notifyItemChanged(16)
        }
        mArrayListLatestListItems?.let {
            if (it.size >= 1) {
                exploreDataMap[12] = it
            }
            testPodCastFindAdapter.notifyItemChanged(12)
        }
        mArrayListPickedForYouItems?.let {
            if (it.size >= 1) {
                exploreDataMap[9] = it
            }
            testPodCastFindAdapter.notifyItemChanged(9)
        }
        mArrayListGetInspiredBy?.let {
            if (it.size >= 1) {
                exploreDataMap[7] = it
            }
            testPodCastFindAdapter.notifyItemChanged(7)
        }
        mArrayListPickedForYouTrending?.let {
            if (it.size >= 1) {
                exploreDataMap[18] = it
            }
            // Passes the list as a payload, so the adapter's payload-aware bind receives it
            // instead of a full rebind.
            testPodCastFindAdapter.notifyItemChanged(18, it)
        }

    }


    /**
     * Slot 1 holds the genre filters and is updated separately from the other sections.
     */
    private fun setGenreAndStreamAdapter() {
        mArrayListFilterGenres?.let {
            if (it.size >= 1) {
                exploreDataMap[1] = it
            }
            testPodCastFindAdapter.notifyItemChanged(1)
        }
    }

    private var mArrayListTrendingNow: List<Any>? = null
    var mArrayListSavedList: List<Any>? = null
    var mArrayListPickedForYouItems: List<Any>? = null
    var mArrayListPickedForYouTrending: List<Any>? = null
    var mArrayListLatestListItems: List<Any>? = null
    var mArrayListFilterGenres: List<Any>? = null
    var mArrayListCarouselItems: List<Any>? = null
    var mArrayListNewToStreamingCarouselItems: List<Any>? = null
    var mArrayListRandomCarouselItems: List<Any>? = null
    var mArrayListFromFriends: List<Any>? = null
    var mArrayListAllTimeGreatest: List<Any>? = null
    var mArrayListTopCategoryRaters: List<Any>? = null
    var mArrayListBecauseYouLikeOne: List<Any>? = null
    var mArrayListBecauseYouLikeTwo: List<Any>? = null
    var mArrayListBecauseYouLoveOne: List<Any>? = null
    var mArrayListBecauseYouLoveTwo: List<Any>? = null
    var mArrayListGetInspiredBy: List<Any>? = null
    /**
     * A LinkedHashMap orders entries by when slots were first filled, not by key, so positions
     * must come from the keys.
     */
    var exploreDataMap = LinkedHashMap<Int, List<Any>>()
    private var mCategory: Int? = null
    var mViewModel: MSBExploreModel? = null
    /**
     * Callers must set this before setAdapter or the update methods run, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var testPodCastFindAdapter: TestPodCastFindAdapter
    /**
     * Starts at 1 and is shared by both trending requests, so they always ask for the same page.
     */
    private var mPageNoTrendingNow: Int = 1


    /*firebase Event category data loaded */
    suspend fun firebaseEventCateoryDataLoaded() {
        // Runs on the IO dispatcher, and the caller suspends until the event is logged.
        withContext(Dispatchers.IO) {
            val params = Bundle()
            // A null category is logged as category 0.
            params.putString("mediatype", Utils.getEventCategoryName(getMCategory() ?: 0))
            Utils.logFireBaseEvents("category_loads", params)
        }
    }


    suspend fun getTrendingNowApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = getMCategory()
            request.page = mPageNoTrendingNow
            // If mViewModel is null, no request is made and nothing reports it.
            mViewModel?.getTrendingNow(request)
        }
    }

    suspend fun getPickedForYouTrendingApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = getMCategory()
            request.page = mPageNoTrendingNow
            // Sets removeRated to 1, unlike getTrendingNowApi, which leaves it unset.
            request.removeRated = 1
            mViewModel?.getPickedForYouTrendingFindSection(request, false)
        }
    }
}
