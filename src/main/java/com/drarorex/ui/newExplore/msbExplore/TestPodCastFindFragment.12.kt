package com.drarorex.ui.newExplore.msbExplore

import android.util.Log
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestPodCastFindFragment: BaseFragment(), MSBClickHandler {



    private var mCategory: Int? = null
    var exploreDataMap: LinkedHashMap<Int, MutableList<Any?>> = linkedMapOf()









    /**
     * Finds the rated item's position in one carousel list and removes it. The key picks the
     * element type each list is cast to, so a list holding another type would fail the cast.
     */
    private fun checkListsWhenItemRated(itemID: String?, mCarouselType: Int) {

        var indexPosition = -1
        if (itemID != null && itemID.isNotEmpty()) {
            when (mCarouselType) {
                3 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            // Only the first null is removed. Nulls are dropped before the scan
                            // because the casts below don't accept null.
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as TrendingNowData).id == itemID)
                                // No break, so the last matching id wins.
                                indexPosition = index
                        }
                    }
                }
                5, 14 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as FindNowDataItem).id == itemID)
                                indexPosition = index
                        }
                    }
                }
                8, 15 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as ReviewDataItem).id == itemID)
                                indexPosition = index
                        }
                    }
                }
                10 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as FromFriendsData).id == itemID)
                                indexPosition = index
                        }
                    }
                }
                // Lists 6 and 11 are scanned as they are, with no null removal first.
                6, 11 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        item.forEachIndexed { index, any ->
                            if ((any as RecommendData).id == itemID)
                                indexPosition = index
                        }
                    }
                }
            }

            Log.e("ON_ITEM_CLICKED", "checkListsWhenItemRated: $indexPosition")
            // The search runs on the calling thread, but removal and the adapter refresh happen
            // inside uiScope. The bounds are checked again there against the list size at that
            // time.
            uiScope.launch {
                // Remove the rated item if it is still in the list
                if (indexPosition>=0 && indexPosition<( exploreDataMap[mCarouselType]?.size ?: 0)) {
                    exploreDataMap[mCarouselType]?.removeAt(indexPosition)
                    getTestPodCastFindAdapter().notifyDataSetChanged()
                } else {

                    // -1 means no id matched.
                    if(indexPosition==-1) {

                            // Lists 6 and 11 are read without dropping the load-more placeholder
                            if (mCarouselType != 6 && mCarouselType != 11) {
                                // Elvis binds tighter than ==, so this is (size ?: 0) ==
                                // LOAD_MORE_LIMIT. A full page gets back the load-more null
                                // removed above.
                                if (exploreDataMap[mCarouselType]?.size ?: 0 == Constants.LOAD_MORE_LIMIT)
                                    exploreDataMap[mCarouselType]?.add(null)
                            }



                    }
                    getTestPodCastFindAdapter().notifyDataSetChanged()
                }
            }
        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review : SaveSectionApiRefresh) {

        if(mCategory==review.category) {
            val mReferenceID=review.mReferenceID?:""


            // Every carousel key is updated before the saved list is fetched again.
            updatedListItemsOnSave(mReferenceID, 8)
            updatedListItemsOnSave(mReferenceID, 10)
            updatedListItemsOnSave(mReferenceID, 3)
            updatedListItemsOnSave(mReferenceID, 5)
            updatedListItemsOnSave(mReferenceID, 14)
            updatedListItemsOnSave(mReferenceID, 6)
            updatedListItemsOnSave(mReferenceID, 11)

            uiScope.launch {

                getSavedListApi()
            }
        }
    }


}
