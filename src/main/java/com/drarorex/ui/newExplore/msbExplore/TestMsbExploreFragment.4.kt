package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import com.drarorex.adapter.findSectionAdapters.msbAdapters.TestMsbExploreAdapter
import com.drarorex.application.Application
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.filter.StreamingData
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The exploreDataMap keys are adapter positions: each section is stored under the same index that
 * is passed to notifyItemChanged.
 */
class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {
    var mViewModel: MSBExploreModel? = null
    lateinit var testMsbExploreAdapter: TestMsbExploreAdapter
    var mCategory: Int? = null
    var mPageNoTrendingNow = 1
    var mStreamingList: MutableList<StreamingData?>? = null
    /**
     * Being a LinkedHashMap, iteration follows insertion order, not key order. Keys are added in
     * the order setAdapter reaches them, e.g. 0, 3, 15, 10.
     */
    var exploreDataMap: LinkedHashMap<Int, List<Any?>?> = LinkedHashMap()

    var mArrayListCarouselItems: List<Any?>? = null
    var mArrayListPickedForYouItems: List<Any?>? = null
    var mArrayListAllTimeGreatest: List<Any?>? = null
    var mArrayListFilterGenres: List<Any?>? = null
    var mArrayListTrendingNow: List<Any?>? = null
    var mArrayListNewToStreamingCarouselItems: List<Any?>? = null
    var mArrayListBecauseYouLoveOne: List<Any?>? = null
    var mArrayListBecauseYouLikeOne: List<Any?>? = null
    var mArrayListBecauseYouLoveTwo: List<Any?>? = null
    var mArrayListBecauseYouLikeTwo: List<Any?>? = null
    var mArrayListGetInspiredBy: List<Any?>? = null
    var mArrayListFromFriends: List<Any?>? = null
    var mArrayListTopCategoryRaters: List<Any?>? = null
    var mArrayListRandomCarouselItems: List<Any?>? = null
    var mArrayListLatestListItems: List<Any?>? = null
    var mArrayListSavedList: List<Any?>? = null


    /**
     * Assumes testMsbExploreAdapter is already set; otherwise the lateinit access throws. A null
     * list skips its section entirely.
     */
    private fun setAdapter() {
        mArrayListCarouselItems?.let {
            // The carousel at position 0 is stored even when empty, unlike the other sections.
            exploreDataMap[0] = it
            testMsbExploreAdapter.notifyItemChanged(0, it)
        }

        mArrayListTrendingNow?.let {
            // An empty list leaves any earlier entry at this key in place, yet the row is still
            // notified, with the empty list as payload. The same holds for every section below.
            if (it.size >= 1) {
                exploreDataMap[3] = it
            }
            testMsbExploreAdapter.notifyItemChanged(3, it)
        }

        mArrayListSavedList?.let {
            if (it.size >= 1) {
                exploreDataMap[15] = it
            }
            testMsbExploreAdapter.notifyItemChanged(15, it)
        }

        mArrayListFromFriends?.let {
            if (it.size >= 1) {
                exploreDataMap[10] = it
            }
            testMsbExploreAdapter.notifyItemChanged(10, it)
        }

        mArrayListAllTimeGreatest?.let {
            if (it.size >= 1) {
                exploreDataMap[8] = it
            }
            testMsbExploreAdapter.notifyItemChanged(8, it)
        }

        mArrayListTopCategoryRaters?.let {
            if (it.size >= 1) {
                exploreDataMap[13] = it
            }
            testMsbExploreAdapter.notifyItemChanged(13, it)
        }

        mArrayListBecauseYouLikeOne?.let {
            if (it.size >= 1) {
                exploreDataMap[5] = it
            }
            testMsbExploreAdapter.notifyItemChanged(5, it)
        }

        mArrayListBecauseYouLikeTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[14] = it
            }
            testMsbExploreAdapter.notifyItemChanged(14, it)
        }

        mArrayListBecauseYouLoveOne?.let {
            if (it.size >= 1) {
                exploreDataMap[6] = it
            }
            testMsbExploreAdapter.notifyItemChanged(6, it)
        }

        mArrayListBecauseYouLoveTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[11] = it
            }
            testMsbExploreAdapter.notifyItemChanged(11, it)
        }

        mArrayListNewToStreamingCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[4] = it
            }
            testMsbExploreAdapter.notifyItemChanged(4, it)
        }

        mArrayListRandomCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[16] = it
            }
            testMsbExploreAdapter.notifyItemChanged(16, it)
        }

        mArrayListLatestListItems?.let {
            if (it.size >= 1) {
                exploreDataMap[12] = it
            }
            testMsbExploreAdapter.notifyItemChanged(12, it)
        }

        mArrayListPickedForYouItems?.let {
            if (it.size >= 1) {
                exploreDataMap[9] = it
            }
            testMsbExploreAdapter.notifyItemChanged(9, it)
        }

        mArrayListGetInspiredBy?.let {
            if (it.size >= 1) {
                exploreDataMap[7] = it
            }
            testMsbExploreAdapter.notifyItemChanged(7, it)
        }
    }


    /**
     * Genres use position 1 and follow the same rule: an empty list keeps the previous entry but
     * still triggers a change.
     */
    private fun setGenreAndStreamAdapter() {

        mArrayListFilterGenres?.let {
            if (it.size >= 1) {
                exploreDataMap[1] = it
            }
            testMsbExploreAdapter.notifyItemChanged(1, it)
        }
    }

    fun updateLockedLikeCrouselValue(id: Int) {
        this.testMsbExploreAdapter.updateLockLikeCrouselValue(id)
    }

    fun updateLockedLoveCrouselValue(id: Int) {
        this.testMsbExploreAdapter.updateLockLoveCrouselValue(id)
    }

    suspend fun firebaseEventCateoryDataLoaded() {
        withContext(Dispatchers.IO) {
            val bundle = Bundle()
            // A null category is logged as category 0.
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            Utils.logFireBaseEvents("category_loads", bundle)
        }
    }

    suspend fun setUpStreamingList() {
        withContext(Dispatchers.Default) {
            // A fresh list replaces the previous one on every call, so repeated calls do not
            // accumulate entries.
            mStreamingList = ArrayList()
            val db = Application.AppContext.getInstance().mDb
            db?.userDao()?.getAllStreamFilterss()?.let { filters ->
                filters.forEach { streamFilterModel ->
                    mStreamingList?.add(
                        StreamingData(
                            streamFilterModel.name,
                            streamFilterModel.color,
                            streamFilterModel.color,
                            streamFilterModel.greyScale,
                            false,
                            streamFilterModel.displayName
                        )
                    )
                }
                mStreamingList?.let {
                    // The remote fetch runs only when the DAO returned no filters. If the database
                    // or DAO is null, this block is skipped and no fetch happens.
                    if (it.isEmpty()) {
                        getStreamingData()
                    }
                }
            }
            // Runs in every case, including an empty or missing list, on Dispatchers.Default.
            setStreamingAdapter()
        }
    }

    suspend fun getTrendingNowApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = mCategory
            // Sends the current page as is; nothing here advances mPageNoTrendingNow.
            request.page = mPageNoTrendingNow
            mViewModel?.getTrendingNow(request)
        }
    }

}
