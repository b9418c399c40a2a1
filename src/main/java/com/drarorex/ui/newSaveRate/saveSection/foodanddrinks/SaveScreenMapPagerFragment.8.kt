package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.adapter.SavedBookmarkListsAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.listSave.DataItem
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenModel
import com.drarorex.utils.Constants
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter,
    FSCDistanceListener {
    private val mCategoryListRequest = SavedListCategoryRequest()
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mCategoryType: Int = 0
    internal var mPageNo: Int = 0
    private var mFoodDrinksSavedList = ArrayList<Any>()
    private var mBookmarkListAdapter: SavedBookmarkListsAdapter? = null

    fun showLocationEnableFragment() {
        // Hosts other than these two activities ignore the request.
        when (lifecycleActivity) {
            is DashboardActivity -> (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
            is NavigationActivity -> (lifecycleActivity as NavigationActivity).showLocationEnableFragment()
        }
    }

    private fun setAdapter() {
        // Without an attached activity the adapter stays null, and the recycler gets no adapter or
        // scroll listener.
        mBookmarkListAdapter = if (lifecycleActivity != null) {
            SavedBookmarkListsAdapter(
                this, mFoodDrinksSavedList,
                loadMoreBookmarksList, onSavedListItemClicked,
            )
        } else {
            null
        }
        val linlayManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).apply {
            layoutManager = linlayManager
            adapter = mBookmarkListAdapter
            mBookmarkListAdapter?.setScrollListener(
                requireView().findViewById(R.id.recycler_saved_list),
                linlayManager
            )
        }
    }

    private val onSavedListItemClicked: (position: DataItem) -> Unit = { data ->

    }

    private val loadMoreBookmarksList: () -> Unit = {

    }

    private var latLng: List<Double?>? = null
    internal var mCustomLat: Double? = null
    internal var mCustomLng: Double? = null
    fun hitCategoryListApi() {
        // Custom location wins in both branches. Otherwise device location is refreshed when
        // enabled, and the saved profile location is used when not. With neither available, the
        // request falls back to 0.0, 0.0.
        latLng = if (Utils.mIsLocationEnable) {
            when {
                mCustomLocation -> listOf(mCustomLat, mCustomLng)
                else -> {
                    currentLatLng()
                    listOf(mLat, mLong)
                }
            }
        } else {
            when {
                mCustomLocation -> listOf(mCustomLat, mCustomLng)
                else -> {
                    if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                        listOf(0.0, 0.0)
                    } else {
                        // The saved location is stored as [longitude, latitude]
                        listOf(
                            NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                            NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                        )
                    }
                }
            }
        }
        // The request object is reused across calls, so fields not assigned here keep the values
        // from the previous call.
        if (mAllLocation == 1) {
            mCategoryListRequest.allLocations = 1
        }
        // An empty search string counts as no search. In that case searchText is reset to null so
        // an earlier query does not stay on the reused request.
        if (mSearchText != null && mSearchText!!.length > 0) {
            mCategoryListRequest.run {
                page = mPageNo
                category = mCategoryType
                latLong = latLng
                distanceCalculator = 1
                searchText = mSearchText
            }
            mViewModel?.getCategoryListBookmarks(mCategoryListRequest)
        } else {
            mCategoryListRequest.run {
                page = mPageNo
                category = mCategoryType
                latLong = latLng
                distanceCalculator = 1
                searchText = null
            }
            mViewModel?.getCategoryListBookmarks(mCategoryListRequest)
        }

    }

    private var mViewModel: SaveScreenModel? = null
    private fun attachObserver() {
        mViewModel?.responseGenreCuisine?.observe(this, Observer { it ->
            mCategoryList?.clear()
            it.data?.forEach {
                val genreCuisine = GenreCuisine()
                genreCuisine.value = it
                mCategoryList?.add(genreCuisine)
            }
        })
        mViewModel?.responseCategoryListBookmarks?.observe(this, Observer {
            it.count?.let {
                setMListValue(it)
                setSaveTabText(1)
            }
            it.data?.let { it ->
                if (mPageNo == 1) {
                    mFoodDrinksSavedList.clear()
                }
                if (mPageNo > 1) {
                    mBookmarkListAdapter?.removeLoader()
                }
                mFoodDrinksSavedList.addAll(it)
                // The empty-state check only runs while the main layout is hidden.
                if (requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).visibility == View.GONE) {
                    checkForSavedListEmpty()
                }
                mBookmarkListAdapter?.notifyDataSetChanged()
                // A page shorter than the limit means there is nothing more to load
                mBookmarkListAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
            }
        })
        mViewModel?.responseSavedList?.observe(this, Observer {
            when (it.status) {
                // Statuses 0 and 1 both chain the category list request when mToHitBothApis is
                // set.
                0 -> {
                    if (mToHitBothApis) {
                        hitCategoryListApi()
                    }
                }
                1 -> {
                    if (mToHitBothApis) {
                        hitCategoryListApi()
                    }
                }
            }
            // The count and tab text are updated before the data check, so they change even when a
            // response carries no items.
            it.count?.let {
                setMSavedValue(it)
                setSaveTabText(0)
            }
            if (it == null || it.data == null) return@Observer
            // Only pages after the first have a trailing loader row to remove.
            if (mPageListNo > 1) {
                mSaveRateMSBAdapter?.removeLoader()
            }
            // Empty-state views are switched only when items arrived. An empty page leaves them as
            // they are, but showData is still called.
            if (it.data!!.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.saved_empty_layout).makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).makeVisible()
                requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
            }
            showData(it)
        })
        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })
        mViewModel?.isLoading?.observe(this, Observer {
            // A null loading value changes neither the shimmer nor the list.
            if (it != null) {
                if (it) shimmerFullScreenStart() else shimmerFullScreenStop()
            }
        })
    }

    private fun hitGenreApi() {
        // When offline, the genre request is skipped silently and no error is shown.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.run {
                getCusine(mCategoryType)
            }
        }
    }

    internal var mToHitBothApis = false

    private fun shimmerFullScreenStart() {
        // Only tab 0 hides and restores the saved-items recycler. The shimmer is toggled on every
        // tab.
        if (selectedTab == 0) {
            requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)?.makeGoneIfVisible()
        }
        requireView().findViewById<View>(R.id.saved_items_shimmer_layout).makeVisible()
    }

    private fun shimmerFullScreenStop() {
        if (selectedTab == 0) {
            requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)?.makeVisibleIfNot()
        }
        requireView().findViewById<View>(R.id.saved_items_shimmer_layout).makeGone()
    }

    private var selectedTab = 0
    private var mSearchText: String? = null
    internal var mPageListNo: Int = 0
    internal var mAllLocation = 0
    internal var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null
    private var count = 0
}
