/*
 * Shows restaurant or bar results on a Google map as numbered markers, and in two lists that share
 * one backing list: a snapping horizontal carousel over the map and a vertical list inside a
 * bottom sheet. Requests are built in mRequest from the location mode (current location, a
 * searched place, or the visible map area after "redo search") and from the active tab's filter
 * state, then sent through CollectionModel. LiveData observers pass each result to showData, which
 * starts over on page 1, appends the items, rebuilds the markers and moves the camera. Marker
 * index i always corresponds to index i of mDataListFood, so carousel snaps, marker taps and
 * detail-screen updates all go through updateMarkers to redraw and highlight. Observers and
 * EventBus are registered in onCreate, views are set up in onViewCreated, and the map arrives
 * asynchronously in onMapReady.
 */
package com.drarorex.ui.newExplore.mapFragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryItemListMapCollectionAdapter
import com.drarorex.adapter.ListForUAdapter
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.Loader
import com.drarorex.data.LocationFound
import com.drarorex.data.MapRequestData
import com.drarorex.data.SearchedLocation
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ResponseGenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.data.trendingListResponse.TrendingListResponse
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.callbacks.OnActionListener
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.collection.CollectionModel
import com.drarorex.ui.collection.SnapOnScrollListener
import com.drarorex.utils.Category
import com.drarorex.utils.Category.BAR
import com.drarorex.utils.Category.BOOK
import com.drarorex.utils.Category.MOVIE
import com.drarorex.utils.Category.RESTAURANT
import com.drarorex.utils.Category.SERIES
import com.drarorex.utils.CollectionType
import com.drarorex.utils.Constants
import com.drarorex.utils.EXPLOERERTAB
import com.drarorex.utils.LISTORIENTATION
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.attachSnapHelperWithListener
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.security.ApiFailureTypes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.android.synthetic.main.drink_eat_main_content.view.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

import java.util.Locale

/**
 * Acts as its own map-ready, marker-click and camera-move listener and as the carousel's snap
 * listener, so every one of those callbacks reads and writes the same instance state below.
 */
open class FoodMapFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {
    /**
     * Index of the row last opened for details; updateDataActionFromDetailScreen refreshes that
     * row in both adapters and then sets it back to null.
     */
    var mPos: Int? = null
    /**
     * Backing list shared by both adapters; holds ReviewDataItem rows plus, while a page is
     * loading, a trailing Loader, and its indices line up with markerList.
     */
    private var mDataListFood: MutableList<Any?>? = null
    private var mAdapterItemListFood: CategoryItemListMapCollectionAdapter? = null
    private var mAdapterItemListBottomSheetFood: CategoryItemListMapCollectionAdapter? = null
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Read only by the analytics helpers: 1 maps to "friends"/"reviews", anything else to
     * "everyone"/"bookmarks".
     */
    private var mSelectedOption: Int = 1
    private var mSelectedColor: Int = R.color.purple
    private var mAccesspoint: String? = null
    /**
     * Integer category sent with every request; init and updateCategory set it from RESTAURANT or
     * BAR.
     */
    internal var mCategoryType: Int = 0
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    var mViewModel: CollectionModel? = null
    /**
     * Page to request next; value 1 makes showData clear the list and the markers instead of
     * appending.
     */
    private var mPageFood: Int = 1
    /**
     * MarkerOptions for every item loaded so far, across all pages; setMarkers re-adds them all to
     * the map, and animateToMarker reads positions from it.
     */
    private val markers: ArrayList<MarkerOptions> = ArrayList()
    /**
     * Markers currently on the map, in the same order as markers and mDataListFood.
     */
    private val markerList: ArrayList<Marker> = ArrayList()
    private var mLoadmore: Boolean = false
    /**
     * True when searching around the device location; googlePlaceSelect sets it false and
     * LocationUpdate sets it true again.
     */
    private var mIsCurrentLocation: Boolean = true
    private var mApiFirstTimeCalled: Boolean = true
    private var mCustomLat: Double = 0.0
    private var mCustomLng: Double = 0.0
    private var mCustomFilterLocation: Boolean = false
    private var mListener: OnActionListener? = null
    /**
     * Map centre used as the search point when redo search is pressed (see setLatLngRequest).
     */
    var mMapLat: Double? = 0.0
    var mMapLng: Double? = 0.0
    internal var mRequest: CollectionRequest? = null
    private var mRequestExplore: CollectionRequest? = null
    /**
     * Returned from the nested scroll view's touch listener, so true consumes touches and keeps
     * the list from scrolling unless the sheet is fully expanded.
     */
    private var mDisableScroll = true
    /**
     * Lets onSlide force a collapse; hitAllApis clears it so the half-open sheet is not pushed
     * down, and any settle on collapsed or expanded sets it again.
     */
    private var mFullHideBottomSheet = true
    /**
     * Chooses which filter holder (food or drinks) hitApi and filterItems use.
     */
    private var mCurrentTabSeleceted = Constants.EATANDBAR.FOOD
    private var mRequestBookmark: BookmarkRequest? = null
    private var mSearchAccessPoint: String? = null
    /**
     * Set only while a redo-search request is in flight; it switches the request to the map centre
     * and stops showData and setMarkers from moving the camera.
     */
    private var mRedoClicked = false
    private var mTouchableMapFragment: TouchableMapFragment? = null
    var mGoogleMap: GoogleMap? = null
    private var mMarkerLabel: Int = 0
    private var mTrendingAdapter: ListForUAdapter? = null
    private var mTrendingList: MutableList<DataItem>? = null
    /**
     * Reverse lookup from a tapped Marker to its list index, rebuilt by setMarkers.
     */
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var mMarkerPos = 0
    private var mStartTime: Long? = null
    private var mListStartTime: Long? = null
    internal var mCurrentSelectedDataItem: ReviewDataItem? = null
    /**
     * Set after a marker tap zooms in, so the next user pan clears the highlighted marker once.
     */
    private var mIsAnyMarkerZoomed: Boolean = false
    private var mBottomSheetExpandClicked: Boolean = false
    private var mPlaceName: String? = null
    private var mIsFilterAppliedFromBottomList: Boolean = false
    private var mCategoryName: String? = null
    private var mEventTrackCategory: String? = null
    /**
     * Filter values chosen for the food tab; kept apart from the drinks holder so switching tabs
     * keeps each tab's filters.
     */
    private var mMapRequestDataFood: MapRequestData? = null
    private var mMapRequestDataDrinks: MapRequestData? = null
    /**
     * Set by a user pan; after that, later camera animations also show the redo-search button.
     */
    internal var mMapTouched = false
    internal var mAccessPoint : String? = null
    /**
     * Radius sent as distanceServer on a redo search.
     */
    var mDistance : Double? = null
    /**
     * Opens the trending item's detail screen in NavigationActivity; nothing happens when the item
     * has no id.
     */
    private val onTrendingItemAction: (Int) -> Unit = {
        val id = mTrendingList?.get(it)?.id ?: ""
        val pic = mTrendingList?.get(it)?.pic ?: ""
        val postName = mTrendingList?.get(it)?.name ?: ""
        if (id.isNotEmpty()) {
            val bundlePic = Bundle().apply {
                putString("_id", id)
                putString("detail_image", pic)
                putInt("category", mCategoryType)
                putString("POST_NAME", postName)
            }
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java).apply {
                putExtra("fragment_type", 142)
                putExtra("data", bundlePic)
            }

            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    /**
     * Observers and EventBus are registered before the view exists, and their handlers call
     * requireView, so they depend on results and events arriving while the view is alive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apiKey = "YOUR_PLACES_API_KEY"
        // Places may only be initialised once per process, so it is skipped when another screen
        // has already done it.
        if (!Places.isInitialized()) {
            lifecycleActivity?.let {
                Places.initialize(it, apiKey, Locale.getDefault())
            }
        }
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        // Paired with the unregister in onDestroy; without it the @Subscribe methods below never
        // receive events.
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.drink_eat_main_content, container, false)
    }

    /**
     * Order matters: init creates mDataListFood before setupRecyclerViews hands it to the
     * adapters, and initBottomSheet creates sheetBehavior before setListener adds its callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListStartTime = Utils.getStartTime()
        initBottomSheet()
        init()
        setListener()
        setTitleOnLocationField()
        setupRecyclerViews()
        setMap()
    }

    /**
     * The map loads asynchronously; until onMapReady runs mGoogleMap is null, so marker and camera
     * calls before then do nothing.
     */
    private fun setMap() {
        mTouchableMapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment
        mTouchableMapFragment?.getMapAsync(this)
    }

    private fun initBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(requireView().bottom_sheet)
        openHalfBottomSheet()
    }

    /**
     * isFitToContents must be false for the half-expanded state to exist; the sheet then opens to
     * 32% of the parent height.
     */
    private fun openHalfBottomSheet() {
        sheetBehavior?.isFitToContents = false
        sheetBehavior?.halfExpandedRatio = 0.32f
        sheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /**
     * Both adapters get the same list and the same click, share, rate and bookmark handlers; they
     * differ only in orientation and in what load-more does.
     */
    private fun setupRecyclerViews() {
        val id: String? = arguments?.getString("_id")
        lifecycleActivity?.let { it ->
            mAdapterItemListFood = CategoryItemListMapCollectionAdapter(mDataListFood,
                { mData: ReviewDataItem, position: Int ->
                    mPos = position
                    mCurrentSelectedDataItem = mData
                    val bundle = Bundle().apply {
                        putString("referenceId", mData.id)
                        putInt("category", mData.type ?: 0)
                        putString("accesspoint", "map")
                        putString("detail_image", mData.image?.firstOrNull())
                    }
                    when (Utils.getCategory(mData.type ?: 0)) {
                        MOVIE, SERIES, BOOK -> {
                            val fragment = MSBDetailsFragment().apply {
                                arguments = bundle
                            }
                            addFragment(fragment, true, true)
                        }
                        RESTAURANT, BAR -> {
                            val fragment = RBDetailsFragment().apply {
                                arguments = bundle
                            }
                            addFragment(fragment, true, true)
                        }
                        else -> {}
                    }
                },
                it,
                { mData: ReviewDataItem? ->
                    val postLink = if (mData?.postLink?.isNotEmpty() == true) mData.postLink else null
                    mShareText = "Check out ${mData?.title} on Drarorex! "
                    mCurrentSelectedDataItem = mData
                    if (Utils.isNetworkAvailable(mContent) && Utils.singleClick() && postLink == null) {
                        mViewModel?.sharePost(mData?.id ?: "", mData?.type ?: 0)
                    } else {
                        //If deep link is already present in the model
                        postLink?.let {
                            mShareText += " $it"
                        }
                        NavigationManager.share(lifecycleActivity, getString(R.string.view_post), mShareText ?: "", mCategoryName)
                    }
                }, { mData: ReviewDataItem, rating: Int ->
                    onRate(mData, rating)

                }, { position: Int ->
                    mRequestBookmark = BookmarkRequest().apply {}
                    if (Utils.isNetworkAvailable(mContent)) {
                        val mData = (mDataListFood?.get(position) as ReviewDataItem)
                        mRequestBookmark?.apply {
                            referenceid = mData.id
                            type = mCategoryType
                        }
                        if (mData.myBookmarkStatus == 0) {
                            //If status == 0, add to bookmark
                            mRequestBookmark?.apply {
                                mViewModel?.addBookMark(this)
                            }
                        } else {
                            //else remove from bookmark
                            mRequestBookmark?.apply {
                                mViewModel?.removeBookMark(this)
                            }
                        }
                    }
                }, id ?: "", Constants.EATANDBAR.FOOD.ordinal, {
                    // load more
                    mDataListFood?.add(Loader())
                    mAdapterItemListFood?.notifyItemInserted((mDataListFood?.size ?: 1) - 1)
                    mAdapterItemListBottomSheetFood?.notifyItemInserted((mDataListFood?.size ?: 1) - 1)

                    ++mPageFood
                    mRequest?.page = mPageFood
                    mRequest?.category = mCategoryType
                    mRequest?.let {
                        mViewModel?.getEatAndDrinks(it)
                    }
                }, LISTORIENTATION.HORIZONTAL
            )

            // The carousel scrolls horizontally so that one card lines up with one marker at a
            // time.
            val manager =
                LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().recycler_view_map_food_drinks.layoutManager = manager
            requireView().recycler_view_map_food_drinks.adapter = mAdapterItemListFood

            mAdapterItemListBottomSheetFood = CategoryItemListMapCollectionAdapter(mDataListFood,
                { mData: ReviewDataItem, position: Int ->
                    mPos = position
                    mCurrentSelectedDataItem = mData
                    val bundle = Bundle().apply {
                        putString("referenceId", mData.id)
                        putInt("category", mData.type ?: 0)
                        putString("accesspoint", "map")
                        putString("detail_image", mData.image?.firstOrNull())
                    }
                    when (Utils.getCategory(mData.type ?: 0)) {
                        MOVIE, SERIES, BOOK -> {
                            val fragment = MSBDetailsFragment().apply {
                                arguments = bundle
                            }
                            addFragment(fragment, true, true)
                        }
                        RESTAURANT, BAR -> {
                            val fragment = RBDetailsFragment().apply {
                                arguments = bundle
                            }
                            addFragment(fragment, true, true)
                        }
                        else -> {}
                    }
                },
                it,
                { mData: ReviewDataItem? ->
                    val postLink = if (mData?.postLink?.isNotEmpty() == true) mData.postLink else null
                    mShareText = "Check out ${mData?.title} on Drarorex! "
                    mCurrentSelectedDataItem = mData
                    if (Utils.isNetworkAvailable(mContent) && Utils.singleClick() && postLink == null) {
                        mViewModel?.sharePost(mData?.id ?: "", mData?.type ?: 0)
                    } else {
                        //If deep link is already present in the model
                        postLink?.let {
                            mShareText += " $it"
                        }
                        NavigationManager.share(lifecycleActivity, getString(R.string.view_post), mShareText ?: "", mCategoryName)
                    }
                }, { mData: ReviewDataItem, rating: Int ->
                    onRate(mData, rating)

                }, { position: Int ->
                    mRequestBookmark = BookmarkRequest().apply {}
                    if (Utils.isNetworkAvailable(mContent)) {
                        val mData = (mDataListFood?.get(position) as ReviewDataItem)
                        mRequestBookmark?.apply {
                            referenceid = mData.id
                            type = mCategoryType
                        }
                        if (mData.myBookmarkStatus == 0) {
                            //If status == 0, add to bookmark
                            mRequestBookmark?.apply {
                                mViewModel?.addBookMark(this)
                            }
                        } else {
                            //else remove from bookmark
                            mRequestBookmark?.apply {
                                mViewModel?.removeBookMark(this)
                            }
                        }
                    }
                }, id ?: "", Constants.EATANDBAR.FOOD.ordinal, {
                    // Vertical load-more goes through loadMoreVertical instead of the horizontal
                    // paging block above.
                    loadMoreVertical()
                }, LISTORIENTATION.VERTICAL
            )

            val manager2 =
                LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)

            // The bottom-sheet list shows the same rows in a vertical layout.
            requireView().recyclerview_top_rated.layoutManager = manager2
            requireView().recyclerview_top_rated.adapter = mAdapterItemListBottomSheetFood

            // Trending items use their own list, filled by the mTrendingListResponse observer.
            mTrendingAdapter =
                ListForUAdapter({ onTrendingItemAction(it) }, mTrendingList)

            val managerH =
                LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().exploreRV.layoutManager = managerH
            requireView().exploreRV.adapter = mTrendingAdapter

            // PagerSnapHelper settles the carousel on one card; the listener reports the snapped
            // position once scrolling is idle, and onSnapPositionChange then highlights the
            // matching marker.
            val helper: SnapHelper = PagerSnapHelper()
            helper.attachToRecyclerView(requireView().recycler_view_map_food_drinks)
            requireView().recycler_view_map_food_drinks.attachSnapHelperWithListener(
                helper,
                this,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
            )

        }
    }

    private fun loadMoreVertical() {
        Utils.isNetworkAvailable(mContent)
    }

    fun callFilterDialog() {
        showFilterDialog()
    }

    /**
     * Creates the lists and request objects the rest of the fragment uses, reads the saved city
     * and profile location, and sets colours from the category argument.
     */
    private fun init() {
        mDataListFood = ArrayList()
        mCategoryList = ArrayList()
        mTrendingList = ArrayList()
        mMarkersPosList = mutableMapOf()
        mMapRequestDataFood = MapRequestData()
        mMapRequestDataDrinks = MapRequestData()
        mRequest = CollectionRequest()
        /**
         * SwipeRefreshLayout disabled
         */
        requireView().map_container_SwipeRefreshLayout.isEnabled = false
        requireView().map_container_SwipeRefreshLayout.setProgressViewOffset(true, 100, 100)

        // The stored city name is shown only when it is not the literal text "null".
        mPlaceName = Preferences.prefs?.getString("city_current", "") ?: ""
        mPlaceName?.let {
            if (!it.equals("null", true)) {
                requireView().txtAdminList.text = "Explore $it"
                setExploreEmptyText(requireView().text_no_list, it)
            }
        }

        // get current location
        currentLatLng()

        val userInfo = NavigationManager.userInfo
        // The profile stores longlat as [longitude, latitude], so index 1 becomes mLat. Example:
        // [77.59, 12.97] gives mLat 12.97 and mLong 77.59.
        userInfo?.data?.longlat?.let {
            if (it.isNotEmpty()) {
                mLat = userInfo.data?.longlat?.get(1) ?: 0.0
                mLong = userInfo.data?.longlat?.get(0) ?: 0.0
            }
        }
        // A latitude of 0.0 is treated as unknown, so userLatLong is left unset.
        if (mLat != 0.0) {
            mRequest?.userLatLong = getLatLng(mLat, mLong)
        }

        // Category.valueOf throws if the argument is not an exact enum name.
        val category = arguments?.getString("category_type")?.let {
            Category.valueOf(it)
        }

        // The request category starts as RESTAURANT no matter which argument was passed; the
        // argument only sets colour, search access point and mCategoryName.
        mCategoryType = Utils.getCategoryInteger(RESTAURANT)
        mEventTrackCategory = Utils.getEventCategoryName(mCategoryType)
        mCategoryName = category?.name

        mUserId = arguments?.getString("_id")
        mAccesspoint = arguments?.getString("accesspoint")

        category?.let {
            when (it) {
                RESTAURANT -> {
                    mSelectedColor = R.color.orange
                    mSearchAccessPoint = "listrestaurants"
                }
                BAR -> {
                    mSelectedColor = R.color.pink
                    mSearchAccessPoint = "listbar"
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only switches category and tab; the caller has to run hitAllApis to reload for the new tab.
     */
    fun updateCategory(sectionType: Constants.EATANDBAR) {
        mCurrentTabSeleceted = sectionType
        when (sectionType) {
            Constants.EATANDBAR.FOOD -> {
                mCategoryType = Utils.getCategoryInteger(RESTAURANT)
                mEventTrackCategory = Utils.getEventCategoryName(mCategoryType)
            }
            Constants.EATANDBAR.DRINKS -> {
                mCategoryType = Utils.getCategoryInteger(BAR)
                mEventTrackCategory = Utils.getEventCategoryName(mCategoryType)
            }
        }
    }

    /**
     * Full reload for the current tab and location: cuisines for the filter dialog, page 1 of
     * results and the trending row, plus a load event. It also hides the carousel and clears any
     * highlighted marker.
     */
    fun hitAllApis() {
        mFullHideBottomSheet = false
        /**
         * Genre api hitting.
         */
        mPageFood = 1
        hitGenreApi()
        hitApi()
        hitExploreApi()
        lifecycleScope.launch {
            val params = Bundle().apply {
                putString("mediatype", Utils.getEventCategoryName(mCategoryType))
            }
            Utils.logFireBaseEvents("category_loads", params)
        }
        resetPinAndHorizontalList()
    }

    /**
     * Handles every result observer: on page 1 it clears rows, marker options, the map and the
     * index map so labels start at 1 again; on later pages it drops the Loader and appends.
     * Markers are then rebuilt, the count is updated, and the camera moves unless this was a redo
     * search.
     */
    private fun showData(response: ResponseReview?) {
        response?.let {
            it.data?.let { list ->
                if (mPageFood == 1) {
                mDataListFood?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                mMarkersPosList?.clear()
                mMarkerPos = 0
                mMarkerLabel = 0

                }
                if (mPageFood > 1) {
                    // The trailing Loader added by load-more has to go before the new rows are
                    // appended, or it would sit in the middle of the list.
                    mAdapterItemListBottomSheetFood?.removeLoader()
                }
                mDataListFood?.addAll(list)
                mAdapterItemListFood?.notifyDataSetChanged()
                mAdapterItemListBottomSheetFood?.notifyDataSetChanged()
                // A page shorter than LOAD_MORE_LIMIT ends paging. Example: if the limit were 20
                // and 12 rows came back, load-more would stop.
                mAdapterItemListFood?.updateLoadMore(list.size < Constants.LOAD_MORE_LIMIT)
                mLoadmore = list.size < Constants.LOAD_MORE_LIMIT

                // Only the new page's items are turned into MarkerOptions; labels continue from
                // mMarkerLabel.
                createMarkersList(list)

                updateCollectionCategoryTotalCount(it.count ?: 0, CollectionType.REVIEW)
                mApiFirstTimeCalled = mDataListFood?.isEmpty() ?: false
                showEmptyMessageForMapView()

                // A redo search keeps the user's current view, so the camera is left alone and the
                // flag is used up here.
                if (mRedoClicked) {
                    mRedoClicked = false
                } else {
                    moveMap()
                }

            }
            // A reload started from the bottom-sheet filter keeps the sheet where it is; any other
            // reload sets the sheet back to half open.
            if (!mIsFilterAppliedFromBottomList) {
                openHalfBottomSheet()
            }
            mIsFilterAppliedFromBottomList = false

            if (it.data.isNullOrEmpty()) {
                requireView().empty_rated_map_data?.makeVisible()
                requireView().recyclerview_top_rated?.makeGone()
            } else {
                requireView().empty_rated_map_data?.makeGone()
                requireView().recyclerview_top_rated?.makeVisible()
            }

        }
    }

    /**
     * Fits the camera around all marker positions with 100 px padding, using the screen size as
     * the map size; with no markers it zooms to level 12 on the current or searched location.
     */
    private fun moveMap() {
        val builder = LatLngBounds.Builder()
        if (markers.isNotEmpty()) {
            //the include method will calculate the min and max bound.
            for (markerOptions in markers) {
                builder.include(markerOptions.position)
            }
            val bounds = builder.build()

            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            val padding =
                100 // offset from edges of the map in pixels
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
            mGoogleMap?.animateCamera(cu)
            // The bounds builder is stored in shared Utils state only while the food tab is
            // selected.
            if (Utils.mCurrentSelectedTabInFoodAndDrinks == Constants.EATANDBAR.FOOD) {
                Utils.latLngbuilder = builder
            }
        } else {
            val latLng = if (mIsCurrentLocation) LatLng(
                mLat, mLong
            ) else LatLng(
                mCustomLat, mCustomLng
            )
            val cu = CameraUpdateFactory.newLatLngZoom(latLng, 12f)
            mGoogleMap?.animateCamera(cu)
        }

    }

    fun showEmptyMessageForMapView() {
        mDataListFood?.let {
            if (it.isEmpty()) {
                val message = getString(R.string.no_data_found)
                showSnackBar(message, lifecycleActivity)
            }
        }
    }

    /**
     * Called only after isLocationPermissionGranted passes, because the blue-dot layer needs
     * location permission.
     */
    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        mGoogleMap?.isMyLocationEnabled = true
    }

    /**
     * Network hitting with live data.
     */


    private fun hitGenreApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getCusine(mCategoryType)
        }
    }

    /**
     * The "no list" text is shown only when the trending list exists and is empty.
     */
    private fun checkForTrendingList() {
        if (mTrendingList != null && mTrendingList?.isEmpty() == true) {
            requireView().text_no_list.makeVisible()
        } else {
            requireView().text_no_list.makeGone()
        }
    }

    /**
     * Uses the fragment itself as lifecycle owner. Eat-and-drinks, reviews and posts results all
     * go to showData; bookmark add and remove results change no UI here.
     */
    private fun attachObserver() {
        mViewModel?.responseGenreCuisine?.observe(this, Observer<ResponseGenreCuisine> {
            // Each reply replaces the cuisine list, wrapping every returned value in a
            // GenreCuisine.
            mCategoryList?.clear()
            it.data?.let { list ->
                for (cuisine in list) {
                    val genreCuisine = GenreCuisine()
                    genreCuisine.value = cuisine
                    mCategoryList?.add(genreCuisine)
                }
            }
        })

        mViewModel?.mTrendingListResponse?.observe(this, Observer<TrendingListResponse> {
            if (it != null) {
                mTrendingList?.clear()
                if (it.data != null) {
                    mTrendingList?.addAll(it.data!!)
                }
                mTrendingAdapter?.notifyDataSetChanged()
                if (mTrendingList?.isEmpty() == true) {
                    requireView().exploreRV.makeGone()
                } else {
                    requireView().exploreRV.makeVisible()
                }
                checkForTrendingList()
            }
        })


        mViewModel?.responseEatAndDrinks?.observe(this, Observer<ResponseReview> {
            if (it != null) {
                showData(it)
            }
        })

        mViewModel?.responseReviews?.observe(this, Observer<ResponseReview> { showData(it) })

        mViewModel?.responsePosts?.observe(this, Observer<ResponseReview> {
            showData(it)
        })


        mViewModel?.responseAddBookMark?.observe(this, Observer<com.drarorex.data.Status> { })
        mViewModel?.responseRemoveBookMark?.observe(this, FoodMapStatusIgnorer)

        // Second half of the share flow started in the adapters: the link is appended to
        // mShareText, which they set beforehand.
        mViewModel?.responseDeepLinkPost?.observe(this, Observer<DeepLinkResponse> {
            if (it != null) {
                mShareText += " " + it.link
                NavigationManager.share(lifecycleActivity, getString(R.string.view_post), mShareText ?: "", mCategoryName)
            }
        })

        // The ViewModel's loading flag drives the swipe-refresh spinner.
        mViewModel?.isLoading()?.observe(this, Observer { it ->
            it?.let {
                requireView().map_container_SwipeRefreshLayout.isRefreshing = it
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            it?.let {
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            it?.let {
                showSnackBar(it, lifecycleActivity)
                requireView().map_container_SwipeRefreshLayout.isRefreshing = false
            }
        })

    }

    private fun hideRedoSearchButton() {
        mMapTouched = false
        requireView().txt_redo_search_main.makeGone()
    }

    private fun setListener() {
        // Opens the full list around the current location, or around the searched place when that
        // mode is active; with neither mode set the tap does nothing.
        requireView().frameLayoutArrow.setOnClickListener {
            if (mIsCurrentLocation) {
                addFragment(
                    RBExploreListFragment.newInstance(
                        mCategoryType, mLat, mLong, mPlaceName ?: ""
                    ), true
                )
            } else if (mCustomLocation) {
                addFragment(
                    RBExploreListFragment.newInstance(
                        mCategoryType, mCustomLat, mCustomLng, mPlaceName ?: ""
                    ), true
                )
            }
        }
        requireView().bottom_sheet_top_view.setOnClickListener {
            mBottomSheetExpandClicked = true
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        requireView().txtAdminList.setOnClickListener {
            mBottomSheetExpandClicked = true
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The flag must be set before hitApi so that setLatLngRequest picks the map centre and
        // hitApi sends mDistance.
        requireView().txt_redo_search_main.setOnClickListener {
            mRedoClicked = true
            hideRedoSearchButton()
            mPageFood = 1
            hitApi()
        }

        // The flag is set so that the reload after filtering does not reopen the half sheet.
        requireView().layout_filter.setOnClickListener {
            requireView().layout_filter?.performClickAnimation(true)
            showFilterDialog()
            mIsFilterAppliedFromBottomList = true
        }

        sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            // Once the sheet falls to offset 0.4 or below (0 is collapsed, 1 expanded), the header
            // switches to its collapsed form and the sheet is forced to collapse, unless the user
            // has just asked to expand it.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset <= 0.4 && mFullHideBottomSheet) {
                    requireView().top_transparent_view?.makeGone()
                    mListener?.onCollapsed()
                    requireView().top_view?.makeGone()
                    requireView().bottom_sheet_top_view.makeVisible()
                    if (!mBottomSheetExpandClicked) {
                        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }

                    scrollToTop()
                }
            }

            // Collapsed and expanded both re-arm mFullHideBottomSheet; scrolling is enabled only
            // while expanded and is blocked again as soon as dragging starts.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        mListener?.onCollapsed()
                        requireView().top_view?.makeGone()
                        requireView().bottom_sheet_top_view?.makeVisible()
                        requireView().top_transparent_view.makeGone()
                        scrollToTop()
                        mDisableScroll = true

                        mFullHideBottomSheet = true
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        mListener?.onExpand()
                        requireView().top_view?.makeVisible()
                        requireView().bottom_sheet_top_view?.makeGone()
                        requireView().top_transparent_view.makeInvisible()
                        scrollToTop()
                        mDisableScroll = false
                        mBottomSheetExpandClicked = false

                        mFullHideBottomSheet = true
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        mDisableScroll = true
                    }
                    else -> {
                    }
                }
            }
        })

        requireView().img_close.setOnClickListener {
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Hands location setup to DashboardActivity, first resetting its first-time flags; other
        // host activities ignore the tap.
        requireView().img_current_loc.setOnClickListener {
            requireView().txt_redo_search_main.makeGone()
            if (lifecycleActivity is DashboardActivity) {
                (lifecycleActivity as DashboardActivity).mFirstTime = true
                (lifecycleActivity as DashboardActivity).mLocationFoundFirstTime = true
                (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
            }
        }

        // Returning true consumes the event, so the scroll view only scrolls while mDisableScroll
        // is false.
        requireView().nested_scroll_view.setOnTouchListener { _, _ ->
            mDisableScroll
        }
    }

    /**
     * Posted so it runs after the current layout pass; fling(0) stops any fling in progress before
     * the smooth scroll to the top.
     */
    private fun scrollToTop() {
        requireView().nested_scroll_view?.post {
            requireView().nested_scroll_view?.fling(0)
            requireView().nested_scroll_view?.smoothScrollTo(0, 0)
        }
    }

    /**
     * Builds and sends one page of results. The distance is cleared for current location, then
     * replaced by the tab filter's distance (null when no filter), and on a redo search finally by
     * mDistance; cuisine and price come from the tab filter.
     */
    fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            if (mIsCurrentLocation) {
                mRequest?.distanceServer = null
            }
            // Marks the request as coming from the map screen.
            mRequest?.map = 1
            when (mCurrentTabSeleceted) {
                Constants.EATANDBAR.FOOD -> {
                    makeRequestIfFilterSelectedFood()
                }
                Constants.EATANDBAR.DRINKS -> {
                    makeRequestIfFilterSelectedDrinks()
                }
            }
            mRequest?.category = mCategoryType
            mRequest?.page = mPageFood
            mRequest?.userId = mUserId
            setLatLngRequest()
            if (mRedoClicked) {
                mRequest?.distanceServer = mDistance
            }

            mRequest?.removeRated = null
            mRequest?.let {
                uiScope.launch { mViewModel?.getEatAndDrinks(it) }
            }


        }
    }

    /**
     * Location priority: map centre on redo, then device location, then searched place, then
     * profile location, and (0,0) when none is known. filterLatLng is 1 for redo and searched
     * place and null for device location.
     */
    private fun setLatLngRequest() {
        if (mRedoClicked) {
            mRequest?.distanceType = 1
            mRequest?.latLong = getLatLng(mMapLat, mMapLng)
            mRequest?.filterLatLng = 1
        } else if (mIsCurrentLocation) {
            mRequest?.distanceType = 1
            mRequest?.latLong = getLatLng(mLat, mLong)
            mRequest?.filterLatLng = null
        } else if (mCustomLocation) {
            mRequest?.distanceType = 1
            mRequest?.latLong =
                getLatLng(mCustomLat, mCustomLng)
            mRequest?.filterLatLng = 1
        } else {
            mRequest?.distanceType = 1
            if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
                // The profile longlat is [longitude, latitude], so index 1 goes in as the
                // latitude.
                mRequest?.latLong = getLatLng(
                    NavigationManager.userInfo?.data?.longlat?.get(
                        1
                    ), NavigationManager.userInfo?.data?.longlat?.get(0)
                )
            } else {
                mRequest?.latLong = getLatLng(0.0, 0.0)
            }
        }

    }

    /**
     * Empty cuisine or price lists become null so the request carries no filter; the filter's
     * distance is copied even when null.
     */
    private fun makeRequestIfFilterSelectedFood() {
        if (mMapRequestDataFood?.cuisine?.isNotEmpty() == true) {
            mRequest?.cuisine = mMapRequestDataFood?.cuisine
        } else {
            mRequest?.cuisine = null
        }

        if (mMapRequestDataFood?.price?.isNotEmpty() == true) {
            mRequest?.price = mMapRequestDataFood?.price
        } else {
            mRequest?.price = null
        }

        mRequest?.distanceServer = mMapRequestDataFood?.distanceServer
    }

    private fun makeRequestIfFilterSelectedDrinks() {
        if (mMapRequestDataDrinks?.cuisine?.isNotEmpty() == true) {
            mRequest?.cuisine = mMapRequestDataDrinks?.cuisine
        } else {
            mRequest?.cuisine = null
        }

        if (mMapRequestDataDrinks?.price?.isNotEmpty() == true) {
            mRequest?.price = mMapRequestDataDrinks?.price
        } else {
            mRequest?.price = null
        }

        mRequest?.distanceServer = mMapRequestDataDrinks?.distanceServer
    }

    /**
     * A new request every time so old fields are not carried over; latLong stays unset when
     * neither current nor searched location is active.
     */
    private fun hitExploreApi() {
        mRequestExplore = CollectionRequest()
        mRequestExplore?.removeRated = null
        if (mIsCurrentLocation) {
            mRequestExplore?.latLong = getLatLng(mLat, mLong)
        } else {
            if (mCustomLocation) {
                mRequestExplore?.latLong = getLatLng(mCustomLat, mCustomLng)
            }
        }
        if (Utils.isNetworkAvailable(mContent)) {
            mRequestExplore?.category = mCategoryType
            mViewModel?.getTrendingList(mRequestExplore)
        }

    }

    /**
     * Switches to searched-place mode with the chosen coordinates (0.0 when absent), broadcasts
     * the place, which onLocationUpdate also receives to update the header, and reloads from page
     * 1.
     */
    private fun googlePlaceSelect(place: SearchedLocation?) {
        mCustomLocation = true
        mIsCurrentLocation = false
        mPlaceName = place?.locationName ?: ""
        mPlaceName?.let {
            if (!it.equals("null", true)) {
                requireView().txt_location.text = it
                setExploreEmptyText(requireView().text_no_list, it)
            }
        }
        mCustomLat = place?.lat ?: 0.0
        mCustomLng = place?.long ?: 0.0
        EventBus.getDefault().post(SelectedLocation(mPlaceName, mCustomLat, mCustomLng))
        setEmptyMsg(2)

        mPageFood = 1
        hitExploreApi()
        hitApi()
        resetPinAndHorizontalList()
    }

    /**
     * Fires when a device location is found: turns the my-location layer back on if allowed,
     * returns to current-location mode, jumps the camera to zoom 10 without animation, then runs a
     * full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LocationUpdate(location: LocationFound) {
        setTitleOnLocationField()

        if (isLocationPermissionGranted()) {
            enableCurrentLocationOnMap()
        }

        mPageFood = 1
        mApiFirstTimeCalled = true
        mIsCurrentLocation = true
        currentLatLng()
        if (mLat != 0.0) {
            mRequest?.userLatLong = getLatLng(mLat, mLong)
        }

        val latLng = LatLng(mLat, mLong)
        val cameraPosition = CameraPosition.Builder().target(latLng).zoom(10f).build()
        mGoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        hitAllApis()
    }

    /**
     * Updates the header and empty-state text for a selected place, skipping names that are the
     * literal text "null".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(location: SelectedLocation) {
        if (!location.locationName.equals("null", true)) {
            requireView().txtAdminList.text = "Explore ${location.locationName}"
            setExploreEmptyText(requireView().text_no_list, location.locationName ?: "")
        }
    }

    /**
     * Applies the detail screen's rating or bookmark change to mCurrentSelectedDataItem, which is
     * the same object held in the list, and refreshes row mPos in both adapters. Markers are then
     * redrawn with mPos ?: 0 selected, so with no saved row marker 1 is highlighted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        when (item.type) {
            ReveiwBookmarActionType.REVIEWGIVEN,
            ReveiwBookmarActionType.REVIEWUPDATED -> {
                mPos?.let {
                    mCurrentSelectedDataItem?.userRating = item.rating
                    mAdapterItemListFood?.notifyItemChanged(it)
                    mAdapterItemListBottomSheetFood?.notifyItemChanged(it)
                }
            }
            ReveiwBookmarActionType.REVIEWDELETED -> {
                mPos?.let {
                    mCurrentSelectedDataItem?.userRating = 0
                    mAdapterItemListFood?.notifyItemChanged(it)
                    mAdapterItemListBottomSheetFood?.notifyItemChanged(it)
                }
            }
            ReveiwBookmarActionType.BOOKMARKED -> {
                mPos?.let {
                    mCurrentSelectedDataItem?.bookMarkStatus = true
                    mCurrentSelectedDataItem?.myBookmarkStatus = 1
                    mAdapterItemListFood?.notifyItemChanged(it)
                    mAdapterItemListBottomSheetFood?.notifyItemChanged(it)
                }
            }
            ReveiwBookmarActionType.UNBOOKMARKED -> {
                mPos?.let {
                    mCurrentSelectedDataItem?.bookMarkStatus = false
                    mCurrentSelectedDataItem?.myBookmarkStatus = 0
                    mAdapterItemListFood?.notifyItemChanged(it)
                    mAdapterItemListBottomSheetFood?.notifyItemChanged(it)
                }
            }
        }

        updateMarkers(mPos ?: 0)
        mPos = null
    }

    /**
     * Three cases: location enabled shows "current location"; otherwise a profile location shows
     * the preferred city; with neither, the user is asked to type a location and the empty text
     * becomes the "select location" message.
     */
    private fun setTitleOnLocationField() {
        if (Utils.mIsLocationEnable) {
            requireView().txt_location.text = getString(R.string.current_location)
            setEmptyMsg(2)
        } else {
            if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
                val prefLocation = Preferences.prefs?.getString("city_preferred", getString(R.string.type_location))
                requireView().txt_location.text = prefLocation
                setEmptyMsg(2)
            } else {
                requireView().txt_location.text = getString(R.string.type_location)
                setEmptyMsg(1)
            }
        }
    }

    /**
     * 1 selects the "please select location" text; any other value selects "no records found".
     */
    fun setEmptyMsgForTypeLocation(msgType: Int) {
        if (msgType == 1) {
            requireView().text_empty?.text = getString(R.string.please_select_loc)
        } else {
            requireView().text_empty?.text = getString(R.string.no_records_found)
        }
    }


    private fun setEmptyMsg(msgType: Int) {
        setEmptyMsgForTypeLocation(msgType)
    }

    /**
     * Reloads page 1 with the current location but does not reapply tab filters or the map flag,
     * so mRequest keeps whatever cuisine, price and distance the last hitApi set.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mPageFood = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPageFood
            setLatLngRequest()
            mRequest?.let { request ->
                mViewModel?.getEatAndDrinks(request)
            }
        }
    }

    /**
     * Only adjusts the request; nothing is sent until a later hitApi.
     */
    fun searchForCustomLocation() {
        mRequest?.filterLatLng = 1
        mRequest?.distanceServer = null
    }

    /**
     * Passes the cuisine list loaded by hitGenreApi; filterItems takes the CollectionRequest event
     * that follows.
     */
    private fun showFilterDialog() {
        val filterDialog = RBFilterDialog.newInstance(mCategoryType, mCustomFilterLocation, mCategoryList, false, mAccesspoint ?: "")
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        ft?.let {
            filterDialog.show(it, ReplyOnReviewDialog::class.java.name)
        }


    }

    /**
     * Unregisters in onDestroy to match the register in onCreate, so events can still arrive while
     * the view is being torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * A count of 0 hides the badge; any other count is shown as its number.
     */
    fun bottomSheetFilterCount(filterCount: Int) {
        if (filterCount == 0) {
            requireView().text_filter_count_bottom_sheet?.makeGone()
        } else {
            requireView().text_filter_count_bottom_sheet?.makeVisible()
            requireView().text_filter_count_bottom_sheet?.text = filterCount.toString()

        }

    }

    /**
     * Ignored unless the explorer's food-and-drinks section is active. Stores the filter in the
     * current tab's holder, converting the distance to the user's units, or null when filterCount
     * is 0, and then reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        if (Utils.currentExplorerSection != EXPLOERERTAB.FOODANDDRINKS) return
        when (mCurrentTabSeleceted) {
            Constants.EATANDBAR.FOOD -> {
                mMapRequestDataFood?.let {
                    it.distanceServer = if (filterData.filterCount?.equals(0) == true) {
                        null
                    } else {
                        NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
                    }
                    it.cuisine = filterData.cuisine
                    it.price = filterData.price
                }

            }
            Constants.EATANDBAR.DRINKS -> {
                mMapRequestDataDrinks?.let {
                    it.distanceServer = if (filterData.filterCount?.equals(0) == true) {
                        null
                    } else {
                        NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
                    }
                    it.cuisine = filterData.cuisine
                    it.price = filterData.price
                }
            }
        }
        mPageFood = 1
        hitApi()
        resetPinAndHorizontalList()
    }

    /**
     * Logs only when a start time is set and then clears it, so one view period produces at most
     * one event.
     */
    fun sendMapViewAnalytics() {
        lifecycleScope.launch {
            val params = Bundle()
            mStartTime?.let {
                params.putInt("screen_time", Utils.getTimeSpend(it))
                params.putString("accesspoint", mEventTrackCategory?.toLowerCase())
                Utils.logFireBaseEvents("map_pageview", params)
            }
            mStartTime = null
        }
    }

    /**
     * Screen time is measured from mListStartTime, which onViewCreated records.
     */
    private fun sendPersonalListAnalytics() {
        lifecycleScope.launch {
            val params = Bundle().apply {
                val listType: String = if (mSelectedOption == 1) "friends" else "everyone"
                mListStartTime?.let {
                    putInt("screen_time", Utils.getTimeSpend(it))
                }
                mEventTrackCategory?.let { putString("mediatype", it) }
                isUserIsGuest()
                putInt("scrolltiles", 0)
            }
            Utils.logFireBaseEvents("lists_visit", params)
        }
    }

    private fun sendAnalyticsFromLibraryListing() {
        lifecycleScope.launch {
            val params = Bundle().apply {
                val reviewType = if (mSelectedOption == 1) "reviews" else "bookmarks"
                mListStartTime?.let {
                    putInt("screen_time", Utils.getTimeSpend(it))
                }
                mEventTrackCategory?.let { putString("mediatype", it) }
            }
            Utils.logFireBaseEvents("librarylist_pageview", params)
        }
    }

    /**
     * Opens the Places autocomplete overlay asking only for id, name and coordinates; request code
     * 1 is handled in onActivityResult.
     */
    fun getPlaceFromGoogle() {
        val fields: List<Place.Field> =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)

        // Start the autocomplete intent.
        val intent = lifecycleActivity?.let {
            Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY,
                fields
            )
                .build(it)
        }
        startActivityForResult(intent, 1)
    }

    /**
     * Only request code 1 is handled: success switches to the picked place and logs it, an error
     * is logged, and a cancel changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val place = if (data != null) Autocomplete.getPlaceFromIntent(data) else null
                    val lat = place?.latLng?.latitude
                    val lng = place?.latLng?.longitude
                    // The header keeps its old text when the place name is the literal text
                    // "null".
                    if (!(place?.name).equals("null", true)) {
                        requireView().txtAdminList.text = "Explore ${place?.name}"
                    }

                    googlePlaceSelect(SearchedLocation(place?.name, lat, lng))
                    logEvent()
                }
                PlaceAutocomplete.RESULT_ERROR -> {
                    val status: Status = PlaceAutocomplete.getStatus(lifecycleActivity, data)
                    Log.e("Error", status.statusMessage ?: "NO_STATUS")
                }
            }
        }

    }

    private fun logEvent() {
        lifecycleScope.launch {
            val params = Bundle().apply {
                putString("accesspoint", "map" + mEventTrackCategory)
            }
            Utils.logFireBaseEvents("set_location", params)
        }
    }

    /**
     * Numbers markers across pages: with 10 markers already placed, a second page of 10 gets
     * labels 11 to 20. location is read as [latitude, longitude], the reverse of the profile
     * longlat. Items with bookMarkStatus true or myBookmarkStatus 1 get the bookmarked pin.
     */
    private fun createMarkersList(list: List<ReviewDataItem>) {
        // Set Marker on Maps
        for ((count, item) in list.withIndex()) {
            mMarkerLabel++
            val position = LatLng(item.location?.get(0) ?: 0.0, item.location?.get(1) ?: 0.0)
            val markerOptions = MarkerOptions()
            markerOptions.position(position)
            if (list[count].bookMarkStatus != true) {
                if (list[count].myBookmarkStatus == 1) {
                    markerOptions.icon(createMarker(mMarkerLabel.toString(), R.drawable.active_marker_normal_bookmarked))
                } else {
                    markerOptions.icon(createMarker(mMarkerLabel.toString(), R.drawable.active_marker_normal))
                }
            } else {
                markerOptions.icon(createMarker(mMarkerLabel.toString(), R.drawable.active_marker_normal_bookmarked))
            }
            markers.add(markerOptions)
        }
        if (list.isNotEmpty()) {
            setMarkers()
        }
    }

    /**
     * Redraws one marker as selected, using its position + 1 as the label; a Loader at that
     * position is skipped.
     */
    private fun setSelectedIcon(position: Int) {
        mDataListFood?.let {
            if (it.isNotEmpty()) {
                if (it[position] is Loader) {
                    return
                }
            }
        }
        if (markerList.isNotEmpty() && position >= 0) {
            val marker = markerList[position] as Marker
            mDataListFood?.let {
                if (it.isNotEmpty() && position < it.size) {
                    val data = it[position] as ReviewDataItem
                    if (data.bookMarkStatus != true) {
                        if (data.myBookmarkStatus == 1) {
                            marker.setIcon(
                                createMarker(
                                    (position + 1).toString(),
                                    R.drawable.active_marker_normal_bookmark_selected,
                                    true
                                )
                            )
                        } else {
                            marker.setIcon(
                                createMarker(
                                    (position + 1).toString(),
                                    R.drawable.active_marker_normal_selected,
                                    true
                                )
                            )
                        }
                    } else {
                        marker.setIcon(
                            createMarker(
                                (position + 1).toString(),
                                R.drawable.active_marker_normal_bookmark_selected,
                                true
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Inflates the pin layout, sets the label and image, and turns the view into a bitmap;
     * selected pins use the larger text size.
     */
    private fun createMarker(txt: String, markerImg: Int, isSelected: Boolean = false): BitmapDescriptor? {
        val inflater =
            lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val markerView: View = inflater.inflate(R.layout.custom_marker, null)
        val tvNumberMarker = markerView.findViewById<View>(R.id.num_txt) as TextView
        val imageMarker = markerView.findViewById<View>(R.id.img_marker) as ImageView
        if (isSelected) {
            tvNumberMarker.textSize = mMarkerSelectedTextSize
        } else {
            tvNumberMarker.textSize = mMarkerTextSize
        }
        tvNumberMarker.text = txt
        imageMarker.setImageResource(markerImg)

        return BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(context, markerView))
    }

    /**
     * Removes every placed marker and re-adds all MarkerOptions in order, so markerList index and
     * mMarkersPosList values match list positions again; before the map is ready, nothing is
     * added.
     */
    private fun setMarkers() {
        markerList.forEach { it.remove() }
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        for (markerOptions in markers) {
            val marker = mGoogleMap?.addMarker(markerOptions)
            marker?.let {
                markerList.add(it)
                mMarkersPosList?.put(it, mMarkerPos)
                mMarkerPos++
            }

        }
        if (!mRedoClicked) {
            moveMap()
        }

    }

    /*
     * Map related implementations
     */

    override fun onMapReady(googlemap: GoogleMap) {
        mGoogleMap = googlemap
        setStyleToMap(mGoogleMap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setOnCameraMoveStartedListener(this)
        if (isLocationPermissionGranted()) {
            enableCurrentLocationOnMap()
        }
        // Bottom padding keeps map controls and camera fitting clear of the carousel, converted by
        // Utils.convertPixelsToDp.
        mGoogleMap?.setPadding(0, 0, 0, Utils.convertPixelsToDp(120, context))
        // Uses !!, so the map fragment and host activity must both be present when the map becomes
        // ready.
        FoodMapMapStateListener(this, googlemap, googlemap, mTouchableMapFragment!!, lifecycleActivity!!)

    }

    /**
     * The carousel snapped to a card, so the matching marker is highlighted and the camera moves
     * to it.
     */
    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }


    /**
     * Collapses the sheet, highlights the tapped marker and scrolls the carousel to it after the
     * next layout; an unknown marker falls back to index 0 for highlighting. Returning false lets
     * the map's default marker-click handling run as well.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        marker?.let {
            val position = mMarkersPosList?.get(it)
            updateMarkers(position ?: 0)
            /**
             * A little hack for post delayed on RecyclerView to let it be scrolled after UI update.
             */
            requireView().recycler_view_map_food_drinks.post(FoodMapScrollToPosition(position, this))
            mIsAnyMarkerZoomed = true
        }

        return false
    }

    /**
     * Resets every marker to its unselected pin, labelled count + 1 and matching the row's
     * bookmark state, and skips non-ReviewDataItem entries. Then, for position 0 or more, it
     * highlights that marker and zooms to it; -1 only clears the highlight.
     */
    private fun updateMarkers(position: Int) {
        for ((count, marker) in markerList.withIndex()) {
            mDataListFood?.let {
                if (it.isNotEmpty() && count != it.size) {
                    val data = it[count]
                    if (data is ReviewDataItem) {
                        if (data.bookMarkStatus != true) {
                            if (data.myBookmarkStatus == 1) {
                                marker.setIcon(createCustomMarker((count + 1).toString(), R.drawable.active_marker_normal_bookmarked))
                            } else {
                                marker.setIcon(createCustomMarker((count + 1).toString(), R.drawable.active_marker_normal))
                            }
                        } else {
                            marker.setIcon(createCustomMarker((count + 1).toString(), R.drawable.active_marker_normal_bookmarked))
                        }
                    }
                }
            }
        }
        if (position >= 0) {
            setSelectedIcon(position)
            animateToMarker(position)
        }

    }

    /**
     * Same rendering as createMarker with its default unselected text size, but the label keeps
     * the layout's own text size.
     */
    private fun createCustomMarker(txt: String, markerImg: Int): BitmapDescriptor? {
        val inflater =
            lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val markerView: View = inflater.inflate(R.layout.custom_marker, null)
        val tvNumberMarker = markerView.findViewById<View>(R.id.num_txt) as TextView
        val imageMarker = markerView.findViewById<View>(R.id.img_marker) as ImageView
        tvNumberMarker.text = txt
        imageMarker.setImageResource(markerImg)
        return BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(context, markerView))
    }

    /**
     * Zooms to the marker at level mZoom; positions outside markers are ignored.
     */
    private fun animateToMarker(position: Int) {
        if(markers.isNotEmpty() && position < markers.size)
        {
            val latLng = markers[position].position
            val cameraPosition = mZoom?.let { zoom ->
                CameraPosition.Builder().target(latLng).zoom(zoom).build()
            }
            mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }

    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    /**
     * Returns early when the fragment is detached. Programmatic camera moves show the carousel,
     * plus the redo button if the user has panned before; a user pan hides the carousel, shows
     * redo search, collapses the sheet and clears a zoomed marker's highlight.
     */
    override fun onCameraMoveStarted(reason: Int) {
        when (context) {
            null -> return
            else -> {
                when (reason) {
                    GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                        setMargin(0, 4, 0, requireView().txt_redo_search_main)
                        setMargin(20, 4, 0, requireView().img_current_loc)
                        if (mMapTouched) {
                            requireView().txt_redo_search_main.makeVisible()
                        }
                        requireView().recycler_view_map_food_drinks.makeVisible()
                        setMargin(0, 65, 0, requireView().recycler_view_map_food_drinks)
                    }
                    GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                        mMapTouched = true
                        setMargin(0, 75, 0, requireView().txt_redo_search_main)
                        setMargin(20, 75, 0, requireView().img_current_loc)
                        requireView().txt_redo_search_main.makeVisible()
                        requireView().recycler_view_map_food_drinks.makeGone()
                        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                        if (mIsAnyMarkerZoomed) {
                            mIsAnyMarkerZoomed = false
                            updateMarkers(-1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the redo button and the carousel and clears the highlight on every marker before a new
     * search.
     */
    private fun resetPinAndHorizontalList() {
        requireView().txt_redo_search_main?.makeGone()
        requireView().recycler_view_map_food_drinks?.makeGone()
        updateMarkers(-1)
    }

    /**
     * The adapter rate lambdas only read this when a user rates, after construction has finished,
     * so it is set even though it is declared last.
     */
    private val onRate: (ReviewDataItem, Int) -> Unit = FoodMapRateAction(this)
}
