package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.findSectionAdapters.podCastAdapters.TestPodCastFindAdapter
import com.drarorex.application.Application
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.allreviews.GenreLoad
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.findNow.UpdateRatedItem
import com.drarorex.data.foreventbus.ExploreApiRefresh
import com.drarorex.data.foreventbus.FindSectionRefresh
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.streamingfilters.StreamingDataItem
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {
    lateinit var testPodCastFindAdapter: TestPodCastFindAdapter
    private var mCategory: Int? = null

    /**
     * Map for New Data to store from API in form of different list, keyed by row value
     */
    var exploreDataMap: LinkedHashMap<Int, MutableList<Any?>> = LinkedHashMap()

    private var mIsStreamingSelect = false
    var mArrayTrial: MutableList<Any?>? = null
    var mArrayListFilterGenres: MutableList<Any?>? = null

    private var mIgnorePos = -1

    private var mComingValue = 0

    var mViewModel: MSBExploreModel? = null

    var mStreamingList: MutableList<Any?>? = null

    private fun updateListOnIgnore() {
        // mComingValue chooses the row to shrink, and 14 removes from row 5 just like 5 does.
        // Values not listed remove nothing. mIgnorePos must be a valid index in that row.
        when (mComingValue) {
            3 -> {
                exploreDataMap[3]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            11 -> {
                exploreDataMap[11]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            14 -> {
                exploreDataMap[5]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            5 -> {
                exploreDataMap[5]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            6 -> {
                exploreDataMap[6]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getUserProfileInfo(
        firstName: String,
        lastName: String,
        profilePic: String?,
        userId: String?
    ): DataUserProfile {
        val mDataUserProfile = DataUserProfile()
        mDataUserProfile.firstName = firstName
        mDataUserProfile.lastName = lastName
        mDataUserProfile.profilePic = profilePic
        mDataUserProfile.id = userId
        return mDataUserProfile
    }

    private fun navigateToNextFragment(isNeedToShown: Boolean, position: Int) {
        // isNeedToShown has no effect here. The screen always opens with selection type "Genre"
        // and coming point 2, and a null category is sent as 0.
        goToFindNowScreen(
            mCategory ?: 0,
            position,
            "Genre",
            2
        )
    }

    private fun goToFindNowScreen(category: Int, position: Int, selectionType: String,comingPoint: Int) {
        // ArrayList(it) copies only the references, so the list bundled below shares its
        // GenreFilterDataItem elements with the field.
        val mArrayListFilterGenres = this.mArrayListFilterGenres?.let { ArrayList(it) }

        /**
        change click status to false before navigating to the find now screen
         **/
        mArrayTrial?.let {
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, baseSelectableModel ->
                    val model = baseSelectableModel as GenreFilterDataItem
                    if (model.clickStatus) {
                        model.clickStatus = false
                        mArrayTrial?.set(index, baseSelectableModel)
                    }
                }
            }
        }
        val bundle = Bundle()
        bundle.putInt("category", category)
        bundle.putInt(MSBExploreFindNowFragment.KEY_GENRE_SELECTION, position)
        bundle.putString("KEY_SELECTION_TYPE", selectionType)
        bundle.putInt("comePoint", comingPoint)
        bundle.putParcelableArrayList(
            MSBExploreFindNowFragment.KEY_GENRE_LIST,
            mArrayListFilterGenres as ArrayList<GenreFilterDataItem?>
        )
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 141)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * For getting Streaming List for streaming option
     */
    suspend fun setUpStreamingList() = withContext(
        Dispatchers.Default) {
        mStreamingList = ArrayList()
        val mDb = Application.AppContext.getInstance().mDb
        if (mDb != null) {
            val mSubList: List<StreamingDataItem>? = mDb.userDao()?.allStreamFilterss
            if (mSubList != null) {
                mSubList.forEach {
                    mStreamingList?.add(
                        StreamingData(
                            it.name,
                            it.color,
                            it.color,
                            it.greyScale,
                            false,
                            it.displayName
                        )
                    )
                }
                // A network fetch is requested only when the local table exists but has no
                // streaming rows. The adapter is still filled below with the empty list.
                if (mStreamingList != null && mStreamingList?.isEmpty() == true) {
                   getStreamingData()
                }
            }
        }
        // This runs even when the database is unavailable, so row 2 is replaced in every case,
        // possibly with an empty list.
        setStreamingAdapter()
    }

    private suspend fun getStreamingData() = withContext(Dispatchers.IO) {
        if (Utils.isNetworkAvailable(context = mContent)) {
            val postParams = StreamingFilterRequest()
            postParams.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
            mViewModel?.getStreamingFilters(postParams)
        }
    }

    private fun setStreamingAdapter() {
        // This code is reached from Dispatchers.Default, so it switches to Main before touching
        // the adapter.
        uiScope.launch(Dispatchers.Main) {
            mStreamingList?.let {
                getMCategory()?.let { category ->
                    when (Utils.getCategory(value = category)) {
                        Category.MOVIE, Category.SERIES -> {
                            // When the user info lacks this field, true is passed, which clears
                            // mIsStreamingSelect and adds no marker.
                            if (!NavigationManager.isFieldExistInUserInfoData(
                                    "preffered_streaming_services_selected"
                                )
                            ) {
                                setStreamMyServices(it, true)
                            } else {
                                // A stored value of 0 behaves like the missing field; any other
                                // value lets the marker be added when the user has streaming
                                // services.
                                val isFavoriteService =
                                    NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                                setStreamMyServices(it, isFavoriteService)
                            }
                        }
                        else -> {
                        }
                    }
                }
                // Row 2 of the map holds the streaming list, and only that adapter position is
                // refreshed.
                exploreDataMap[2] = it
                getTestPodCastFindAdapter().notifyItemChanged(2)
            }
        }
    }

    /**
     * Set My service to adapter mis Select is true and set it to 0 position if value is exist
     */
    private fun setStreamMyServices(
        mStreamingList: MutableList<Any?>,
        isToShowFavoriteServices: Boolean = false
    ) {
        // An empty list leaves mIsStreamingSelect unchanged and gets no marker, which also keeps
        // the index 0 check from failing.
        if (mStreamingList.size > 0) {
            if (isToShowFavoriteServices) {
                mIsStreamingSelect = false
            } else {
                NavigationManager.getUserInfo()?.let { info ->
                    info.data?.let { mData ->
                        mData.streamingServices?.let {
                            if (it.isNotEmpty()) {
                                // The "MY_SERVICE" marker goes in at index 0 only when that slot
                                // does not already hold a String, so repeated calls add one marker
                                // at most.
                                if (mStreamingList[0] !is String) {
                                    mStreamingList.add(
                                        0,
                                        "MY_SERVICE"
                                    )
                                }
                                mIsStreamingSelect = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to receive updated genre filters
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun hitGenre(follower: GenreLoad) {
        uiScope.async {
            hitGenreTask(follower)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun refreshFindApisOnGenreStreamSelect(value: FindSectionRefresh) {
        // When every step was skipped, only the personalize button flag is cleared and no APIs are
        // refreshed.
        if (value.isAllSkipped) {
            Utils.mIsToShowPersonalizeButtonPodCast = false

        } else {
            uiScope.async {
                refreshFindApisOnGenreStreamSelectTask(value)
            }
        }
    }

    /**
     * Methods for Hit API from Deep Dive
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun refreshApiFromDeepDive(comingValue: ExploreApiRefresh) {
        // Unlike the other handlers, this one starts its work on ioScope rather than uiScope.
        ioScope.launch {
            refreshApiFromDeepDiveTask(comingValue)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun updatedRatedItemValues(dataFromRate: UpdateRatedItem) {
        // Only rating events for this fragment's category update its rows.
        if(dataFromRate.category == mCategory) {
            val mAdapterPosition = dataFromRate.itemID ?: ""
            // The rated item is looked up in each listed row in turn, and rows not listed here are
            // left as they are.
            checkListsWhenItemRated(mAdapterPosition, 8)
            checkListsWhenItemRated(mAdapterPosition, 10)
            checkListsWhenItemRated(mAdapterPosition, 15)
            checkListsWhenItemRated(mAdapterPosition, 3)
            checkListsWhenItemRated(mAdapterPosition, 5)
            checkListsWhenItemRated(mAdapterPosition, 14)
            checkListsWhenItemRated(mAdapterPosition, 6)
            checkListsWhenItemRated(mAdapterPosition, 11)
        }
    }





}
