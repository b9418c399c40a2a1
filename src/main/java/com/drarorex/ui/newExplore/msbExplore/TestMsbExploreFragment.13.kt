package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.msbAdapters.TestMsbExploreAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import kotlinx.coroutines.launch
import unnamed.Preferences

class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {

    lateinit var testMsbExploreAdapter: TestMsbExploreAdapter

    var mCategory: Int? = null

    private var comingDirect: Boolean = false
    private var currentItemPager: Int = 0


    companion object {
        /**
         * The category goes into the arguments under the key "category". The framework restores
         * the arguments when it re-creates the fragment, unlike plain fields.
         */
        fun newInstance(category: Int): TestMsbExploreFragment {
            val fragmentHome = TestMsbExploreFragment()

            val bundle = Bundle()
            bundle.putInt("category", category)
            fragmentHome.arguments = bundle

            return fragmentHome
        }
    }

    /**
     * Keys are carousel type ids. Lists hold items of the type cast for that id, plus at most one
     * null entry. linkedMapOf keeps the order in which carousels were added.
     */
    var exploreDataMap = linkedMapOf<Int, MutableList<Any?>>()


    // Toggles the bookmark state of the item with the given id in the carousel of the given type.
    private fun updatedListItemsOnSave(itemID: String, mCarouselType: Int) {
        // An empty id returns at once, with no list change and no adapter refresh.
        if (itemID.isNotEmpty()) {

            var index = -1

            when (mCarouselType) {

                3 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as TrendingNowData).id == itemID) index = i
                        }
                    }
                    // This bounds check keeps the lookup safe if the list size changed after the
                    // index was found.
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as TrendingNowData).let {
                                // A null isBookmarked is neither true nor false, so it is left as
                                // is. Only a known state gets flipped.
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

                // Types 14 and 5 both hold FindNowDataItem, so they share one branch.
                14,
                5 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as FindNowDataItem).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            if (list.contains(null)) list.remove(null)

                            (list[index] as FindNowDataItem).let {
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

                10 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as FromFriendsData).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as FromFriendsData).let {
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

                8 -> {
                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as ReviewDataItem).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {
                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as ReviewDataItem).let {
                                if (it.bookMarkStatus == true) {
                                    it.bookMarkStatus = false
                                } else if (it.bookMarkStatus == false) {
                                    it.bookMarkStatus = true
                                }
                            }
                        }
                    }
                }

                // Types 6 and 11 both hold RecommendData. They are also left out of the trailing
                // null entry below.
                6,
                11 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as RecommendData).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as RecommendData).let {
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

            }

            // A full page gets its trailing null entry back.
            if (index == -1 && (mCarouselType != 6 && mCarouselType != 11)
                && (exploreDataMap[mCarouselType]?.size ?: 0 == Constants.LOAD_MORE_LIMIT)
            ) {
                exploreDataMap[mCarouselType]?.add(null)
            }


            // A full refresh is used because removing the null entry can shift positions, so
            // notifying a single item could point at the wrong row.
            testMsbExploreAdapter.notifyDataSetChanged()
        }

    }

    private fun updateLocalUserInfo(
        heroCount: Int,
        heroInvite: Int,
        isHero: Int,
        notifyAllActivity: Int
    ) {
        // This changes the shared userInfo in place, so other readers of NavigationManager see the
        // new values at once. If userInfo or its data is null, no field is set.
        val userInfo = NavigationManager.userInfo
        userInfo?.data?.drarorexHeroCount = heroCount
        userInfo?.data?.drarorexHeroInvite = heroInvite
        userInfo?.data?.drarorexHero = isHero
        userInfo?.data?.notifyAllActivity = notifyAllActivity
        // The whole object is written back as JSON under "login_response", so the stored copy
        // matches the in-memory one.
        Preferences.prefs?.saveValue("login_response", Gson().toJson(userInfo))
    }

    fun setData(coming: Boolean, currentItem: Int, selectedLocation: SelectedLocation) {
        // Only the flag and pager position are kept from this call.
        this.comingDirect = coming
        this.currentItemPager = currentItem
    }

    private fun carouselDeepDive(
        accessPointName: String,
        type: String,
        carouselItem: String
    ) {

        // Analytics is sent on ioScope to keep the main thread free. mCategory is read when the
        // coroutine runs and may be null.
        this.ioScope.launch {
            MixPanelUtils.carouselDeepDive(
                accessPoint = accessPointName,
                accessPointType = type,
                carouselItem = carouselItem,
                category = mCategory
            )
        }
    }

    private fun carouselSwipe(
        type: String,
        carouselItem: String
    ) {
        this.ioScope.launch {
            MixPanelUtils.carouselSwipe(
                accessPointType = type,
                carouselItem = carouselItem,
                category = mCategory
            )
        }
    }


    private fun carouselItemClicked(
        type: String,
        carouselItem: String,
        itemName: String
    ) {

        this.ioScope.launch {
            MixPanelUtils.carouselItemClicked(
                accessPointType = type,
                carouselItem = carouselItem,
                itemName = itemName,
                category = mCategory
            )
        }
    }


    fun hideShowShimmerView() {
        // view!! throws if this is called before the view exists or after it is destroyed.
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_find_section)?.makeGoneIfVisible()
        view!!.findViewById<RecyclerView>(R.id.recycler_main)?.makeVisibleIfNot()
    }

}
