package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.podCastAdapters.TestPodCastFindAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import kotlinx.coroutines.launch
import unnamed.Preferences

class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    companion object {
        @JvmStatic
        fun newInstance(category: Int) =
            TestPodCastFindFragment().apply {
                // Arguments are restored by the framework when the fragment is recreated, so the
                // category survives.
                arguments = Bundle().apply {
                    putInt("category", category)
                }
            }
    }

    var exploreDataMap: LinkedHashMap<Int, MutableList<Any?>> = linkedMapOf()

    // Toggles the bookmark flag of the last item whose id matches itemID; returns its index or -1.
    private fun <T : Any> updateBookmark(
        list: MutableList<Any?>?,
        itemID: String,
        idOf: (T) -> String?,
        bookmarkOf: (T) -> Boolean?,
        setBookmark: (T, Boolean) -> Unit,
        removeNullBeforeGet: Boolean = false
    ): Int {
        if (list == null) return -1

        // Removes only the first null, which is the load-more slot appended below, so the index
        // lookup and casts see data items. Any further nulls stay.
        list.remove(null)

        // With duplicate ids, the last matching item is the one toggled.
        val index = list.indexOfLast { item -> idOf(item as T) == itemID }

        if (index in list.indices) {
            if (removeNullBeforeGet) {
                list.remove(null)
            }
            val item = list[index] as T
            val current = bookmarkOf(item)
            // An item with an unknown (null) bookmark state is left as is, but its index is still
            // returned, so the caller treats it as found.
            if (current != null) {
                setBookmark(item, !current)
            }
        }

        return index
    }

    private fun updatedListItemsOnSave(
        itemID: String,
        mCarouselType: Int
    ) {
        // An empty id returns early, so the adapter is not refreshed.
        if (itemID.isEmpty()) return

        // Each carousel type key implies the item class stored in its list. An unknown type yields
        // -1.
        val index = when (mCarouselType) {

            3 -> updateBookmark<TrendingNowData>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b }
            )

            8 -> updateBookmark<ReviewDataItem>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.bookMarkStatus }, { d, b -> d.bookMarkStatus = b }
            )

            5, 14 -> updateBookmark<FindNowDataItem>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b },
                removeNullBeforeGet = true
            )

            6, 11 -> updateBookmark<RecommendData>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b }
            )

            10 -> updateBookmark<FromFriendsData>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b }
            )

            else -> -1
        }

        // The null slot is put back only when nothing matched and the list holds exactly
        // LOAD_MORE_LIMIT items. After a successful toggle, the null removed earlier stays
        // removed.
        if (index == -1) {
            exploreDataMap[mCarouselType]?.let { list ->
                if (list.size == Constants.LOAD_MORE_LIMIT) {
                    list.add(null)
                }
            }
        }

        // The whole list is redrawn, because the toggled index is not passed on.
        testPodCastFindAdapter.notifyDataSetChanged()
    }

    lateinit var testPodCastFindAdapter: TestPodCastFindAdapter
    override fun onStreamingItemClick(mItem: Any?, mPos: Int?) {

    }

    private fun updateLocalUserInfo(
        count: Int,
        invite: Int,
        hero: Int,
        notify: Int
    ) {
        val loginResponse: LoginResponse? = NavigationManager.getUserInfo()
        loginResponse?.data?.drarorexHeroCount = count
        loginResponse?.data?.drarorexHeroInvite = invite
        loginResponse?.data?.drarorexHero = hero
        loginResponse?.data?.notifyAllActivity = notify
        // The updated user info is stored as JSON under "login_response".
        val gsonPretty = Gson().toJson(loginResponse)
        Preferences.prefs?.saveValue("login_response", gsonPretty)
    }

    fun setData(
        coming: Boolean,
        currentItem: Int,
        selectedLocation: SelectedLocation
    ) {
        comingDirect = coming
        currentItemPager = currentItem
    }

    private var comingDirect = false
    private var currentItemPager = 0

    private var mCategory: Int? = null

    private fun carouselSwipe(
        type: String,
        carouselItem: String
    ) {
        // Analytics run on ioScope so the calling thread does not wait on them.
        ioScope.launch {
            MixPanelUtils.carouselSwipe(
                type,
                carouselItem,
                getMCategory()
            )
        }
    }

    private fun carouselDeepDive(accessPointName: String, type: String, carouselItem: String) {
        ioScope.launch {
            MixPanelUtils.carouselDeepDive(
                accessPointName,
                type,
                carouselItem,
                getMCategory()
            )
        }
    }

    private fun carouselItemClicked(accessPointName: String, carouselType: String, carouselItem: String) {
        ioScope.launch {
            MixPanelUtils.carouselItemClicked(
                accessPointName,
                carouselType,
                carouselItem,
                getMCategory()
            )
        }
    }

    internal fun hideShowShimmerView() {
        // requireView() throws if the fragment has no view yet, so call this only after the view
        // is created.
        val shimmerFrameLayout =
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_find_section)
        shimmerFrameLayout?.apply {
            makeGoneIfVisible()
        }

        val recyclerView_main = requireView().findViewById<RecyclerView>(R.id.recycler_main)
        recyclerView_main?.apply {
            this.makeVisibleIfNot()
        }
    }
}
