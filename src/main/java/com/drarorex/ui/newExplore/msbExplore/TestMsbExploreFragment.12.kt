package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.findSectionAdapters.msbAdapters.TestMsbExploreAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.allreviews.GenreLoad
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.findNow.UpdateRatedItem
import com.drarorex.data.foreventbus.ExploreApiRefresh
import com.drarorex.data.foreventbus.FindSectionRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.login.Data
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each carousel's items live in exploreDataMap under an integer carousel type. Every change to
 * those lists is followed by notifyDataSetChanged on testMsbExploreAdapter.
 */
class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {
    private var mCategory: Int? = null
    private var mComingValue: Int = 0
    private var mIgnorePos: Int = -1
    lateinit var testMsbExploreAdapter: TestMsbExploreAdapter
    private var exploreDataMap = LinkedHashMap<Int, MutableList<Any?>>()

    private var mArrayListFilterGenres: MutableList<Any?>? = null
    private var mArrayTrial: MutableList<Any?>? = null

    /**
     * mIgnorePos must be a valid index in the chosen list. Its initial -1, or a stale position,
     * makes removeAt throw. A missing key is skipped by "?.", and any other mComingValue does
     * nothing.
     */
    private fun updateListOnIgnore() {
        when (mComingValue) {
            5 -> {
                exploreDataMap[5]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            3 -> {
                exploreDataMap[3]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            14 -> {
                exploreDataMap[5]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            6 -> {
                exploreDataMap[6]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            11 -> {
                exploreDataMap[11]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getUserProfileInfo(firstName: String, lastName: String, profilePic: String, userId: String): DataUserProfile {
        val dataUserProfile = DataUserProfile()
        dataUserProfile.firstName = firstName
        dataUserProfile.lastName = lastName
        dataUserProfile.profilePic = profilePic
        dataUserProfile.id = userId
        return dataUserProfile
    }

    private fun navigateToNextFragment(isNeedToShown: Boolean, position: Int) {
        goToFindNowScreen(mCategory ?: 0, position, "Genre", 2)
    }

    private fun goToFindNowScreen(category: Int, genreSelectPos: Int, selectionType: String, comePoint: Int) {
        // This makes a new list holding the same element objects. The clickStatus reset below
        // changes any element shared with mArrayListFilterGenres, so the bundle sees that reset
        // too.
        val items: ArrayList<Any?>? =
            mArrayListFilterGenres?.let { ArrayList(it) }
        mArrayTrial?.let {
            if (!it.isEmpty()) {
                // Clear any genre selection left over from a previous visit
                it.forEachIndexed { index, genreFilterItem ->
                    val genreFilterDataItem = genreFilterItem as GenreFilterDataItem
                    if (genreFilterDataItem.clickStatus) {
                        genreFilterDataItem.clickStatus = false
                        mArrayTrial?.set(index, genreFilterDataItem)
                    }
                }
            }
        }
        val bundle = Bundle()
        bundle.putInt("category", category)
        bundle.putInt(MSBExploreFindNowFragment.KEY_GENRE_SELECTION, genreSelectPos)
        bundle.putString("KEY_SELECTION_TYPE", selectionType)
        bundle.putInt("comePoint", comePoint)
        // If mArrayListFilterGenres is null, items is null and this non-null cast throws. Set the
        // genre list before navigating.
        bundle.putParcelableArrayList(MSBExploreFindNowFragment.KEY_GENRE_LIST, items as ArrayList<GenreFilterDataItem?>)

        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 141)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hitGenre(follower: GenreLoad) {
        uiScope.launch {
            hitGenreCoroutine(follower)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStreamingAfterSettingChanges(data: Data) {
        mCategory?.let {
            when (Utils.getCategory(it)) {
                Category.MOVIE, Category.SERIES -> uiScope.launch {
                    streamingUpdateCoroutine()
                }
                else -> {}
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFindApisOnGenreStreamSelect(value: FindSectionRefresh) {
        // When every choice was skipped, only the personalize button flag is cleared and no
        // carousel reloads.
        if (value.isAllSkipped) {
            Utils.mIsToShowPersonalizeButton = false
        } else {
            uiScope.launch {
                refreshFindApisCoroutine(value)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: ExploreApiRefresh) {
        // This runs on ioScope rather than uiScope. Anything in refreshDeepDiveCoroutine that
        // touches the adapter or views must switch back to the main thread.
        ioScope.launch {
            refreshDeepDiveCoroutine(comingValue)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatedRatedItemValues(dataFromRate: UpdateRatedItem) {
        // Events for another category are ignored. Each call below scans one carousel type and
        // drops the rated item from it.
        if (dataFromRate.category == mCategory) {
            val itemID = dataFromRate.itemID ?: ""
            checkListsWhenItemRated(itemID, 8)
            checkListsWhenItemRated(itemID, 10)
            checkListsWhenItemRated(itemID, 15)
            checkListsWhenItemRated(itemID, 3)
            checkListsWhenItemRated(itemID, 5)
            checkListsWhenItemRated(itemID, 14)
            checkListsWhenItemRated(itemID, 6)
            checkListsWhenItemRated(itemID, 11)
        }
    }

    /**
     * Finds the item with this id in one carousel and removes it. If several items match, the last
     * one wins because later matches overwrite indexPosition. An empty id leaves every list
     * untouched.
     */
    private fun checkListsWhenItemRated(itemID: String, mCarouselType: Int) {
        var indexPosition = -1
        if (itemID.isNotEmpty()) {
            when (mCarouselType) {
                8 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        // The trailing null load-more marker has to go before the loop, because
                        // casting null with a non-null "as" throws. remove(null) drops only the
                        // first null.
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as ReviewDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                10 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as FromFriendsData).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                15 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as ReviewDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                3 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as TrendingNowData).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                5 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as FindNowDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                14 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as FindNowDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                // Types 6 and 11 skip the null strip, so these lists must not hold nulls. They
                // never get the marker back either.
                6, 11 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as RecommendData).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
            }
            Log.e("ON_ITEM_CLICKED", "checkListsWhenItemRated: $indexPosition")
            uiScope.launch {
                // The removal runs later in a launched coroutine, so the index found above is
                // checked again against the list's current size.
                if (indexPosition < 0 || indexPosition >= (exploreDataMap[mCarouselType]?.size ?: 0)) {
                    // When the item is missing, the stripped marker is restored only when the list
                    // is exactly LOAD_MORE_LIMIT long. When the item is found, it is removed and
                    // the marker is not restored. A list of LOAD_MORE_LIMIT items plus a marker
                    // then ends at LOAD_MORE_LIMIT - 1 items with no marker.
                    if (indexPosition == -1) {
                        // A full page gets a trailing null as the load-more marker
                        if (mCarouselType != 6 && mCarouselType != 11) {
                            if (exploreDataMap[mCarouselType]?.size == Constants.LOAD_MORE_LIMIT) {
                                exploreDataMap[mCarouselType]?.add(null)
                            }
                        }
                    }
                    // Notify even when nothing matched, because the null marker may have been
                    // removed or re-added above.
                    testMsbExploreAdapter.notifyDataSetChanged()
                } else {
                    (exploreDataMap[mCarouselType])?.removeAt(indexPosition)
                    testMsbExploreAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        if (mCategory == review.category) {
            val itemID = review.mReferenceID ?: ""
            updatedListItemsOnSave(itemID, 8)
            updatedListItemsOnSave(itemID, 10)
            updatedListItemsOnSave(itemID, 3)
            updatedListItemsOnSave(itemID, 5)
            updatedListItemsOnSave(itemID, 14)

            updatedListItemsOnSave(itemID, 6)
            updatedListItemsOnSave(itemID, 11)

            uiScope.launch {
                getSavedListApi()
            }
        }
    }

}
