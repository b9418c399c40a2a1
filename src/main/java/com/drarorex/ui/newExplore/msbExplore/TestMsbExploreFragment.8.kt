package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.findSectionAdapters.msbAdapters.TestMsbExploreAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

/**
 * Explore screen whose sections are lists in exploreDataMap, keyed by the same section value the
 * click callbacks pass in.
 */
class TestMsbExploreFragment : BaseFragment(), MSBClickHandler  {
    // ---------------- fields ----------------
    private var mCategory: Int? = null
    private var mComingValue = 0

    lateinit var testMsbExploreAdapter: TestMsbExploreAdapter

    // ==================== MSBClickHandler ====================
    override fun onCrossClick(mPos: Int, mComingValue: Int) {
        // Both fields are set before the when, so they change even for a value that matches no
        // branch.
        this.mComingValue = mComingValue
        this.mIgnorePos = mPos

        // Each branch reads the id of the entry at mPos before the list is changed, so the ignored
        // id and mItemSelected refer to the dismissed item.
        when (mComingValue) {

            19 -> {
                // mPos must be a valid index into this section's list. The cast throws if that
                // entry is null or is of another type.
                exploreDataMap[19]?.let {
                    val data = it[mPos] as NewSeasonsDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                // remove(null) drops only the first null entry, and it runs before removeAt, so
                // mPos then indexes the list after that drop.
                if (exploreDataMap[19]?.contains(null) == true) {
                    exploreDataMap[19]?.remove(null)
                }
                exploreDataMap[19]?.removeAt(mPos)
                // This runs even when the map has no list for the key, so the adapter is rebound
                // with no change.
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            18 -> {
                exploreDataMap[18]?.let {
                    val data = it[mPos] as PickedForYouTrendingDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[18]?.contains(null) == true) {
                    exploreDataMap[18]?.remove(null)
                }
                exploreDataMap[18]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            10 -> {
                exploreDataMap[10]?.let {
                    val data = it[mPos] as FromFriendsData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[10]?.contains(null) == true) {
                    exploreDataMap[10]?.remove(null)
                }
                exploreDataMap[10]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            3 -> {
                exploreDataMap[3]?.let {
                    val data = it[mPos] as TrendingNowData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[3]?.contains(null) == true) {
                    exploreDataMap[3]?.remove(null)
                }
                exploreDataMap[3]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            5 -> {
                exploreDataMap[5]?.let {
                    val data = it[mPos] as FindNowDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[5]?.contains(null) == true) {
                    exploreDataMap[5]?.remove(null)
                }
                exploreDataMap[5]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            6 -> {
                exploreDataMap[6]?.let {
                    val data = it[mPos] as RecommendData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                exploreDataMap[6]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            14 -> {
                exploreDataMap[14]?.let {
                    val data = it[mPos] as FindNowDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[14]?.contains(null) == true) {
                    exploreDataMap[14]?.remove(null)
                }
                exploreDataMap[14]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            8 -> {
                exploreDataMap[8]?.let {
                    val data = it[mPos] as ReviewDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[8]?.contains(null) == true) {
                    exploreDataMap[8]?.remove(null)
                }
                exploreDataMap[8]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            11 -> {
                exploreDataMap[11]?.let {
                    val data = it[mPos] as RecommendData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                exploreDataMap[11]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onSeeAllClick(mComingValue: Int) {
        replaceSeeAll(mComingValue)
    }

    override fun loadMoreData(mComingValue: Int) {
        loadMoreItems(mComingValue)
    }

    override fun onLockClick(mComingValue: Int) {
        // Only sections 5 and 6 open a screen. Any other value does nothing.
        when (mComingValue) {
            5 -> {
                // The analytics call runs on the IO scope, and the navigation below does not wait
                // for it.
                getIoScope().launch {
                    MixPanelUtils.eventUnlockCarousels(getMCategory(), "Because you like genre")
                }
                val bundle = Bundle()
                // A missing category is sent as 0 and a missing user id as an empty string.
                bundle.putInt("category", mCategory ?: 0)
                bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
                bundle.putBoolean("is_from_find", true)
                bundle.putBoolean("is_from_find_genre", true)
                val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                intent.putExtra("select_stream_genre", 1)
                intent.putExtra("fragment_type", 149)
                intent.putExtra("data", bundle)
                NavigationManager.showDetails(lifecycleActivity, intent)
            }

            6 -> {
                getIoScope().launch {
                    MixPanelUtils.eventUnlockCarousels(getMCategory(), "Because you love item")
                }
                val bundle = Bundle()
                bundle.putInt("category", mCategory ?: 0)
                bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
                bundle.putBoolean("is_from_find", true)
                bundle.putBoolean("is_from_find_genre", true)
                val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                intent.putExtra("select_stream_genre", 1)
                intent.putExtra("fragment_type", 156)
                intent.putExtra("data", bundle)
                NavigationManager.showDetails(lifecycleActivity, intent)
            }
        }
    }
    /**
     * Holds the dismissed item's id as text, and stays "0" until a dismissal succeeds.
     */
    private var mItemSelected = "0"
    /**
     * Holds -1 until the first dismissal, then the last position passed in, even if no branch
     * matched.
     */
    private var mIgnorePos = -1
    private val loadMoreItems: (Int) -> Unit
    /**
     * Keyed by section value. A LinkedHashMap keeps sections in insertion order, and its lists may
     * hold null entries.
     */
    internal var exploreDataMap = LinkedHashMap<Int, MutableList<Any?>>()
}
