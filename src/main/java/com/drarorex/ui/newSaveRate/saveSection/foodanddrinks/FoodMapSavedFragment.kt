/*
 * Shows the user's saved food or drink places in two views: a three-column grid, and a map with
 * numbered markers and a horizontal snapping card strip. Each load goes through hitApi, which
 * fills the shared mRequest from the current tab's filters, the page number and the location mode,
 * then asks SaveScreenModel for bookmarks. Results come back through LiveData observers into
 * showData, which keeps only items whose type matches the active tab, refreshes both adapters and
 * rebuilds the markers. Snapping the strip or tapping a marker selects the same index in both
 * views. EventBus events for filters, location changes and save refreshes trigger reloads;
 * registration in onCreate is balanced by unregistering in onDestroy.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NewSaveRateRBPNewAdapter
import com.drarorex.adapter.NewSavedFoodDrinkHorizontalAdapter
import com.drarorex.callback.CheckListSizeListener
import com.drarorex.data.Loader
import com.drarorex.data.LocationFound
import com.drarorex.data.MapRequestData
import com.drarorex.data.SearchedLocation
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.collection.SnapOnScrollListener
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenModel
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.Constants
import com.drarorex.utils.MAINTAB
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.SAVEDTAB
import com.drarorex.utils.Utils
import com.drarorex.utils.attachSnapHelperWithListener
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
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
import com.google.android.libraries.places.widget.Autocomplete

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

/**
 * Implements the map-ready, snap-position, marker-click and camera-move listener interfaces
 * itself, so the map and the card strip call straight back into this instance.
 */
class FoodMapSavedFragment : BaseMapFragment(), OnMapReadyCallback,
    OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener {
    /**
     * One backing list is handed to both the grid adapter and the horizontal adapter, so clearing
     * or filling it changes both at once. Positions coming from markers and from the strip both
     * index into this list.
     */
    internal var mDataListFood: MutableList<Any?>? = null


    private var mSearchText: String? = null
    private var mAccesspoint: String? = null
    var mCategoryType = 0


    internal var mMapLat: Double? = 0.0
    internal var mMapLng: Double? = 0.0
    var mPlaceName: String? = null
    private var mViewModel: SaveScreenModel? = null
    var mCustomLat: Double? = 0.0
    var mCustomLng: Double? = 0.0
    /**
     * Page requested next. It is reset to 1 for every fresh load and incremented by the load-more
     * callbacks. The observer and showData compare it with 1 to decide between replacing the list
     * and appending to it.
     */
    internal var mPageNo: Int = 1
    /**
     * Selects the first branch of setLatLngRequest. Location updates set it to true, and picking a
     * place from autocomplete sets it to false.
     */
    var mIsCurrentLocation = true
    internal var mDistance: Double? = null
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mCustomFilterLocation: Boolean = false
    private var userID: String? = null
    var mFoodDrinksSavedList: ArrayList<Any?> = ArrayList()

    /**
     * The request object is reused for every call. hitApi overwrites its filter, page, category,
     * search and location fields each time, so values written elsewhere are replaced on the next
     * call.
     */
    internal var mRequest: CollectionRequest = CollectionRequest()
    /**
     * Serializes hitApi so that two launched coroutines cannot interleave their writes to mRequest
     * before getBookmarks reads it.
     */
    private val mRequestMutex = Mutex()

    /**
     * Marker options in list order. createMarkersList builds them, and setMarkers, moveMap and
     * animateToMarker read them.
     */
    private var markers: ArrayList<MarkerOptions> = ArrayList()
    private var mMarkerPos: Int = 0
    private var mMarkerLabel: Int = 0
    internal var mGoogleMap: GoogleMap? = null
    /**
     * Maps each added marker to its index, in insertion order, so onMarkerClick can turn a tapped
     * marker back into a list position.
     */
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    internal var mSelectedItem: Any? = null
    internal var mSelectedPos: Int = 0

    private var mMapRequestData: MapRequestData? = null

    /**
     * Filters are kept separately for each tab, so each tab keeps its own cuisine, price and
     * distance choice. They are copied into mRequest only when hitApi runs.
     */
    private var mMapRequestDataFood: MapRequestData? = null
    private var mMapRequestDataDrinks: MapRequestData? = null
    private var checkListSizeListener: CheckListSizeListener? = null


    private var isListEmpty: Boolean = false
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mMapTouched: Boolean = false
    private var comingValue: Int? = null
    /**
     * Set when a marker tap selected an item. The next user drag of the map clears it and resets
     * the marker icons.
     */
    private var mIsAnyMarkerZoomed: Boolean = false
    private var markerList: ArrayList<Marker> = ArrayList()
    /**
     * Becomes true after showData whenever the current list came back empty.
     */
    private var mApiFirstTimeCalled = true

    internal var mSaveRateRBPAdapter: NewSaveRateRBPNewAdapter? = null
    internal var mSaveFoodHorizontalAdapter: NewSavedFoodDrinkHorizontalAdapter? = null

    /**
     * Decides which tab's filters hitApi applies and which item type, 1 or 2, showData keeps.
     */
    private var mCurrentTabSeleceted = Constants.EATANDBAR.FOOD


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel and its observers are set up in onCreate, with the fragment itself as
        // lifecycle owner for the observers.
        mViewModel = ViewModelProvider(this).get(SaveScreenModel::class.java)
        // Registered here and unregistered in onDestroy. The Subscribe handlers below all run on
        // the main thread.
        EventBus.getDefault().register(this)
        attachObserver()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_saved_map_and_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. init creates the lists and request state that setRBPAdapter hands to
        // the adapters, and setMap looks up the child map fragment inside the inflated layout.
        init()
        setRBPAdapter()
        setMap()
        setListener()
    }

    private fun setListener() {

        // Tapping the location button hides the redo-search label. Only when the host is
        // DashboardActivity does it also flag that activity for a first-time location lookup and
        // show its location-enable screen.
        requireView().findViewById<AppCompatImageView>(R.id.img_current_loc).setOnClickListener {
            val view = requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_redo_search_main)
            view.makeGone()

            if (lifecycleActivity is DashboardActivity) {
                (lifecycleActivity as DashboardActivity).mFirstTime = true
                (lifecycleActivity as DashboardActivity).mLocationFoundFirstTime = true
                (lifecycleActivity as DashboardActivity).showLocationEnableFragment()

            }


        }


    }


    /**
     * Only stores the tab and its category id and does not request data itself; the new values
     * take effect on the next hitApi.
     */
    fun updateCategory(sectionType: Constants.EATANDBAR) {
        mCurrentTabSeleceted = sectionType
        when (sectionType) {
            Constants.EATANDBAR.FOOD -> mCategoryType =
                Utils.getCategoryInteger(Category.RESTAURANT)
            Constants.EATANDBAR.DRINKS -> mCategoryType =
                Utils.getCategoryInteger(Category.BAR)
        }

    }

    /**
     * Clears stored filters and disables the swipe gesture on both refresh layouts, so their
     * spinners change only through the isLoading observer. It then creates empty collections,
     * seeds the user position into the request and defaults to the restaurant category.
     */
    private fun init() {
        /**
         * reset old filters saved in pref
         */
        resetOldFilters()
        val view = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        view.isEnabled = false
        val view2 =
            requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout)
        view2.isEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout)
            .setProgressViewOffset(true, 100, 100)

        // Falls back to "NOID" when no id is stored.
        userID = Preferences.prefs?.getString("_id", "NOID")
        mFoodDrinksSavedList = ArrayList()
        mDataListFood = ArrayList()
        mMapRequestData = MapRequestData()
        mMarkersPosList = LinkedHashMap()
        mMapRequestDataFood = MapRequestData()
        mMapRequestDataDrinks = MapRequestData()

        /*set user location*/
        currentLatLng()
        // A zero latitude is treated as no location yet, which leaves userLatLong unset.
        if (mLat != 0.0) {
            mRequest.userLatLong = getLatLng(mLat, mLong)

        }

        mCategoryType = Utils.getCategoryInteger(Category.RESTAURANT)
        // Bundle.getInt yields 0 when "comePoint" is absent.
        arguments?.let { comingValue = it.getInt("comePoint") }
        arguments?.let { mAccesspoint = it.getString("accesspoint") }
        mCategoryList = ArrayList()
    }


    private fun resetOldFilters() {
        // Both stored filters are blanked each time the view is created, so filters from an
        // earlier visit are not reused.
        Preferences.prefs?.saveValue("restaurant_filter", "")
        Preferences.prefs?.saveValue("bar_filter", "")
    }

    /**
     * Applies filters only while the Saved main tab and its food-and-drinks sub-tab are showing;
     * otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        if (Utils.currentMainTabSection == MAINTAB.SAVED && SAVEDTAB.FOODANDDRINKS == Utils.mCurrentSelectedTabInSaved) {
            when (mCurrentTabSeleceted) {
                Constants.EATANDBAR.FOOD -> {
                    // With no filters counted, the distance is cleared to null; otherwise the
                    // selected distance is converted through NavigationManager. For example,
                    // filterCount 2 keeps a distance, while filterCount 0 drops it even if
                    // distanceSelected holds a value.
                    mMapRequestDataFood?.distanceServer =
                        if (filterData.filterCount == 0) {
                            null
                        } else {
                            NavigationManager.returnDistanceAccordingToUnits(
                                filterData.distanceSelected
                            )
                        }

                    // toMutableList makes new lists, so later changes to the event's lists do not
                    // reach the stored filter.
                    mMapRequestDataFood?.cuisine = filterData.cuisine?.toMutableList()
                    mMapRequestDataFood?.price = filterData.price?.toMutableList()
                }
                Constants.EATANDBAR.DRINKS -> {
                    mMapRequestDataDrinks?.distanceServer = if (filterData.filterCount == 0) {
                        null
                    } else {
                        NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
                    }

                    mMapRequestDataDrinks?.cuisine = filterData.cuisine?.toMutableList()
                    mMapRequestDataDrinks?.price = filterData.price?.toMutableList()
                }
            }
            // Filters change the whole result set, so paging restarts at 1 and the list is
            // replaced rather than appended to.
            mPageNo = 1
            lifecycleScope.launch { hitApi(true) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LocationUpdate(location: LocationFound) {
        if (Utils.currentMainTabSection != MAINTAB.SAVED) return
        if (isLocationPermissionGranted()) {
            enableCurrentLocationOnMap()
        }
        mPageNo = 1
        mIsCurrentLocation = true
        currentLatLng()
        if (mLat != 0.0) {
            mRequest.userLatLong = getLatLng(mLat, mLong)

        }
        val latLng = LatLng(mLat, mLong)
        val camPosView = CameraPosition.Builder().target(latLng).zoom(10f).build()
        mGoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(camPosView))
        hitAllApis()
    }

    /**
     * Fills the request's location fields in one of three ways. Current location uses mLat and
     * mLong with filterLatLng null; a picked place uses the custom coordinates with filterLatLng
     * 1; otherwise the profile's longlat pair is used. distanceType is 1 in all three branches.
     */
    private fun setLatLngRequest() {
        if (mIsCurrentLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mLat, mLong)
            mRequest.filterLatLng = null

        } else if (mCustomLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mCustomLat, mCustomLng)
            mRequest.filterLatLng = 1
        } else {
            mRequest.distanceType = 1
            if (NavigationManager.userInfo?.data != null
                && NavigationManager.userInfo?.data?.longlat != null
                && NavigationManager.userInfo?.data?.longlat!!.isNotEmpty()
            ) {
                // longlat is read longitude first: index 1 becomes latitude and index 0 longitude.
                // For longlat [77.2, 28.6] the request gets latitude 28.6 and longitude 77.2.
                mRequest.latLong = getLatLng(
                    NavigationManager.userInfo?.data?.longlat?.get(1),
                    NavigationManager.userInfo?.data?.longlat?.get(0)
                )
            } else {
                // Without a profile location the request falls back to 0.0, 0.0.
                mRequest.latLong = getLatLng(0.0, 0.0)
            }
        }

    }

    /**
     * Copies the food tab's stored filters into mRequest. An absent or empty list becomes null
     * rather than an empty list, and null entries are dropped, so a list holding one null and one
     * value is sent with only the value.
     */
    private fun makeRequestIfFilterSelectedFood() {

        if (mMapRequestDataFood?.cuisine != null && mMapRequestDataFood?.cuisine!!.isNotEmpty()) {
            mRequest.cuisine = mMapRequestDataFood?.cuisine?.filterNotNull()
        } else {
            mRequest.cuisine = null
        }

        if (mMapRequestDataFood?.price != null && mMapRequestDataFood?.price!!.isNotEmpty()) {
            mRequest.price = mMapRequestDataFood?.price?.filterNotNull()
        } else {
            mRequest.price = null
        }

        mRequest.distanceServer = mMapRequestDataFood?.distanceServer

    }

    /**
     * Same as the food version but reads the drinks filters. Exactly one of the two runs per
     * hitApi call, chosen by the current tab.
     */
    private fun makeRequestIfFilterSelectedDrinks() {
        if (mMapRequestDataDrinks?.cuisine != null && mMapRequestDataDrinks?.cuisine!!.isNotEmpty()) {

            mRequest.cuisine = mMapRequestDataDrinks?.cuisine?.filterNotNull()
        } else {
            mRequest.cuisine = null
        }

        if (mMapRequestDataDrinks?.price != null && mMapRequestDataDrinks?.price!!.isNotEmpty()) {

            mRequest.price = mMapRequestDataDrinks?.price?.filterNotNull()
        } else {
            mRequest.price = null
        }

        mRequest.distanceServer = mMapRequestDataDrinks?.distanceServer
    }

    /**
     * The new search text replaces the old one and paging starts again from page 1. An empty
     * string is sent as it is, not turned into null.
     */
    fun searchData(query: String) {
        mSearchText = query
        mPageNo = 1
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * Writes every request field under the mutex on the IO dispatcher, then calls getBookmarks.
     * The result is delivered later through responseSavedList, not returned here, so the list has
     * not changed when this function returns.
     */
    suspend fun hitApi(showLoader: Boolean) {

        mRequestMutex.withLock { withContext(Dispatchers.IO) {
            // removeRated is always null for this screen.
            mRequest.removeRated = null
            if (mIsCurrentLocation) {
                mRequest.distanceServer = null
            }

            when (mCurrentTabSeleceted) {
                Constants.EATANDBAR.FOOD -> {
                    makeRequestIfFilterSelectedFood()
                }
                Constants.EATANDBAR.DRINKS -> {
                    makeRequestIfFilterSelectedDrinks()
                }
            }

            // Page, category and search text are set after the filters, so each call sends the
            // latest values.
            mRequest.page = mPageNo
            mRequest.category = mCategoryType
            mRequest.searchText = mSearchText
            setLatLngRequest()
            mViewModel?.getBookmarks(mRequest, showLoader)
        } }
    }

    /**
     * Full reload: clears the shared list, restarts at page 1, and requests both bookmarks and the
     * cuisine options for the current category. It then hides the card strip and resets marker
     * icons. The bookmark request runs in a launched coroutine, so its results arrive later
     * through the observer, after this reset.
     */
    fun hitAllApis() {
        mDataListFood?.clear()
        mPageNo = 1
        lifecycleScope.launch {
            hitApi(true)
        }
        mViewModel?.getCusine(mCategoryType)
        resetPinAndHorizontalList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun callFilterDialog() {
        showFilterDialog()
    }

    /**
     * Stores the tapped position and item, then opens details only for a ReviewDataItem. Movie,
     * series, book and podcast open with fragment_type 101, restaurant and bar with 102, and any
     * other category does nothing. A null type counts as 0 both in the bundle and in the category
     * lookup.
     */
    private val onItemClicked: (Any, Int) -> Unit = { item, position ->
        mSelectedPos = position
        mSelectedItem = item
        if (item is ReviewDataItem) {
            val bundle = Bundle()
            bundle.putString("referenceId", item.id)
            bundle.putInt("category", item.type ?: 0)
            bundle.putString("accesspoint", "map")
            bundle.putString(
                "detail_image",
                item.image?.firstOrNull()
            )

            when (Utils.getCategory(item.type ?: 0)) {
                Category.MOVIE,
                Category.SERIES,
                Category.BOOK,
                Category.PODCAST -> {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 101)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }

                Category.RESTAURANT,
                Category.BAR -> {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 102)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)

                }
                else -> {}
            }
        }
    }
    /**
     * Each call advances one page and requests it. The observer appends the result because mPageNo
     * is above 1, which skips the clear.
     */
    private val loadMore: () -> Unit =
        {
            mPageNo++
            lifecycleScope.launch {
                hitApi(true)

            }
        }

    /**
     * Same paging step, passed to the grid adapter as its load-more callback.
     */
    private val loadMoreRBP: () -> Unit = {
        mPageNo++
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * true shows the grid and hides the map; false does the reverse. In both cases the markers and
     * the strip are reset first.
     */
    fun toggleListMap(toggle: Boolean) {
        resetPinAndHorizontalList()
        if (toggle) {
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).makeVisible()
            requireView().findViewById<View>(R.id.map_saved).makeGone()
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).makeGone()
            requireView().findViewById<View>(R.id.map_saved).makeVisible()
        }
    }

    /**
     * Passes the current category and the cuisine options last stored by the responseGenreCuisine
     * observer. Before the first cuisine response arrives, that list is empty.
     */
    private fun showFilterDialog() {
        val filterDialog = RBFilterDialog.newInstance(
            mCategoryType, mCustomFilterLocation, mCategoryList, false, mAccesspoint ?: ""
        )
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            filterDialog.show(
                it,
                ReplyOnReviewDialog::class.java.name
            )
        }

    }

    private val onItemRated: (Any?, Int) -> Unit = ItemRatedAction(this)

    /**
     * Handles only request code 1. On success the chosen place becomes the custom location, with
     * 0.0 used for any missing coordinate; on an autocomplete error the status message is logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    val place = data?.let { Autocomplete.getPlaceFromIntent(it) }
                    googlePlaceSelect(
                        SearchedLocation(
                            place?.name,
                            place?.latLng?.latitude ?: 0.0,
                            place?.latLng?.longitude ?: 0.0
                        )

                    )
                }
                PlaceAutocomplete.RESULT_ERROR -> {
                    val status = PlaceAutocomplete.getStatus(lifecycleActivity, data)
                    Log.e("Error", status.statusMessage ?: "NO_STATUS")
                }
            }
        }

    }

    /**
     * Switches to custom-location mode, shows the place name and posts the choice as a
     * SelectedLocation event, then reloads from page 1. A null place gives an empty name and
     * coordinates 0.0, 0.0.
     */
    private fun googlePlaceSelect(place: SearchedLocation?) {
        mCustomLocation = true
        mIsCurrentLocation = false
        mPlaceName = place?.locationName ?: ""
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_location).text = mPlaceName
        setExploreEmptyText(
            requireView().findViewById<SfuiRegularTextView>(R.id.text_no_list),
            mPlaceName ?: ""
        )
        mCustomLat = place?.lat ?: 0.0
        mCustomLng = place?.long ?: 0.0
        EventBus.getDefault().post(
            SelectedLocation(
                mPlaceName,
                mCustomLat,
                mCustomLng

            )
        )
        mPageNo=1
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * Both adapters get the same mDataListFood instance and the same click handler, so a position
     * from either view indexes the same item. The horizontal strip snaps one card at a time via
     * PagerSnapHelper, and this fragment is registered to receive the snapped position.
     */
    private fun setRBPAdapter() {

        // Save Rate RBP Adapter
        mDataListFood?.let { dataList ->
            mSaveRateRBPAdapter = lifecycleActivity?.let {
                NewSaveRateRBPNewAdapter(
                    it,
                    loadMoreRBP, dataList, onItemClicked, onItemRated
                )
            }
            val manager = GridLayoutManager(
                lifecycleActivity,
                3
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).layoutManager =
                manager
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).adapter =
                mSaveRateRBPAdapter
            mSaveRateRBPAdapter?.setScrollListener(
                requireView().findViewById(R.id.recycler_food_drink),
                manager
            )
        }

        // Saved food adapter
        mDataListFood?.let { dataList ->
            mSaveFoodHorizontalAdapter = lifecycleActivity?.let {
                NewSavedFoodDrinkHorizontalAdapter(
                    it,
                    loadMore,
                    dataList,
                    onItemClicked
                )
            }
            val manager =
                LinearLayoutManager(
                    lifecycleActivity,
                    RecyclerView.HORIZONTAL,
                    false
                )
            requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).layoutManager =
                manager
            requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).adapter =
                mSaveFoodHorizontalAdapter

            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks))
            requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).attachSnapHelperWithListener(
                snapHelper,
                this,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
            )
        }
    }

    /**
     * true shows the grid and makes the heading invisible, so it still takes up space; false
     * removes both from the layout.
     */
    private fun setVisbility(bool: Boolean) {
        if (bool) {
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).visibility = View.VISIBLE
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_rate).makeInvisible()


        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_rate).makeGone()

        }
    }

    /**
     * Wires the ViewModel streams. Cuisine names go into mCategoryList for the filter dialog,
     * saved items into showData, errors and failures into snack bars, and the loading flag into
     * both refresh spinners. Null emissions are ignored.
     */
    private fun attachObserver() {

        mViewModel?.responseGenreCuisine?.observe(this, { response ->
            response?.let {
                mCategoryList?.clear()
                response.data?.let {
                    // Each name is wrapped in a new GenreCuisine after the previous set is
                    // cleared.
                    for (i in it) {
                        val cuisine = GenreCuisine()
                        cuisine.value = i
                        mCategoryList?.add(cuisine)
                    }
                }

            }
        })
        mViewModel?.responseSavedList?.observe(this,  { response ->
            response?.let {
                if (response.data != null) {
                    // From page 2 on, the adapter's loader row is removed before appending; on
                    // page 1 the list is cleared so the response replaces it.
                    if (mPageNo > 1) {
                        mSaveRateRBPAdapter?.removeLoader()
                    }
                    if (mPageNo == 1) {
                        mDataListFood?.clear()
                    }
                    showData(response)
                }
            }
        })
        mViewModel?.apiError?.observe(this, { error ->
            if (error != null) {
                showSnackBar(error, lifecycleActivity)

            }
        })
        mViewModel?.onFailure?.observe(this, { err ->
            if (err != null) {
                val errorMsg = ApiFailureTypes().getFailureMessage(err, lifecycleActivity)
                showSnackBar(errorMsg, lifecycleActivity)
            }


        })
        mViewModel?.isLoading?.observe(this,{ loading ->
            if (loading != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = loading
                requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout).isRefreshing = loading

            }
        })
    }

    /**
     * Any save-section refresh event triggers a full reload, whichever tab is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        hitAllApis()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemRated(review: SaveSectionApiRefresh) {
        hitAllApis()
    }

    private fun setMap() {
        mTouchableMapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment
        mTouchableMapFragment?.getMapAsync(this)
    }

    /**
     * Inflates the custom_marker layout with the given label and image and converts it to a bitmap
     * icon. Selected markers use the larger mMarkerSelectedTextSize. The inflater comes from the
     * host activity.
     */
    private fun createMarker(
        txt: String,
        markerImg: Int,
        isSelected: Boolean = false
    ): BitmapDescriptor {
        val inflater =
            lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customMarkerView = inflater.inflate(R.layout.custom_marker, null)
        val numTxt = customMarkerView.findViewById<TextView>(R.id.num_txt)
        val imgMarker = customMarkerView.findViewById<ImageView>(R.id.img_marker)

        if (isSelected) {
            numTxt.textSize = mMarkerSelectedTextSize
        } else {
            numTxt.textSize = mMarkerTextSize
        }

        numTxt.text = txt

        imgMarker.setImageResource(markerImg)
        return BitmapDescriptorFactory.fromBitmap(
            Utils.createDrawableFromView(
                context,
                customMarkerView
            )
        )
    }

    /**
     * Adds each prepared option to the map and records its index. An option the map did not add is
     * skipped and does not use up an index. Finally the camera is fitted to all options.
     */
    private fun setMarkers() {
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        for (markerOptions in markers) {
            val marker: Marker? = mGoogleMap?.addMarker(markerOptions)
            if (marker != null) {
                markerList.add(marker)
                mMarkersPosList?.put(marker, mMarkerPos)
                mMarkerPos++
            }
        }
        moveMap()
    }

    /**
     * Fits the camera to the bounds of all marker options with a 100-pixel margin, treating the
     * full screen size as the map size. Nothing moves when there are no markers.
     */
    private fun moveMap() {
        val builder = LatLngBounds.Builder()
        if (markers.isNotEmpty()) {
            for (marker in markers) {
                builder.include(marker.position);
            }
            val bounds = builder.build()
            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            val padding = 100 // offset from edges of the map in pixels
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            mGoogleMap?.animateCamera(cu)
        }
    }

    /**
     * Stores and styles the map, centers it, and registers this fragment for marker clicks and
     * camera moves. It then adds a bottom padding of 120 dp converted to pixels, for example 240
     * pixels at density 2.0.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        setStyleToMap(mGoogleMap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)

        mGoogleMap?.setOnCameraMoveStartedListener(this)
        if (isLocationPermissionGranted()) {
            enableCurrentLocationOnMap()
        }

        mGoogleMap?.setPadding(
            0,
            0,
            0,
            (120 * resources.displayMetrics.density).toInt()
        );
        // The remaining map setup is passed to FoodMapMapReadyListener with both map references,
        // the touchable fragment and the activity.
        FoodMapMapReadyListener(
            this,
            googleMap,
            mGoogleMap,
            mTouchableMapFragment,
            lifecycleActivity
        )

    }

    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }

    /**
     * Redraws the numbered icon of each marker from the bookmark flags of the item at the same
     * index, with label index + 1; markers beyond the list size are skipped. For a position of 0
     * or more it then highlights that marker and moves the camera there; -1 only redraws.
     */
    private fun updateMarkers(position: Int) {
        markerList.forEachIndexed { index, marker ->
            val pos = index + 1
            if (mDataListFood != null && mDataListFood!!.isNotEmpty()) {
                if (index < mDataListFood!!.size) {
                    val item = mDataListFood!![index]
                    if (item is ReviewDataItem) {
                        if (item.bookMarkStatus == true) {
                            marker.setIcon(
                                createCustomMarker(
                                    pos.toString(),
                                    R.drawable.active_marker_normal_bookmarked
                                )
                            )
                        } else if (item.myBookmarkStatus == 1) {
                            marker.setIcon(
                                createCustomMarker(
                                    pos.toString(),
                                    R.drawable.active_marker_normal_bookmarked
                                )
                            )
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
     * Does nothing when the row at the position is a Loader. Otherwise it gives the marker at that
     * position the selected bookmark icon, with label position + 1; for example, position 2 gets
     * label "3".
     */
    private fun setSelectedIcon(position: Int) {
        if (mDataListFood != null && !mDataListFood!!.isEmpty()) {
            if (position < mDataListFood!!.size && mDataListFood!![position] is Loader) {
                return
            }
        }

        if (markerList.isNotEmpty()) {
            val marker = markerList[position]
            val pos = position + 1

            if (mDataListFood != null && mDataListFood!!.isNotEmpty()) {
                if (position < mDataListFood!!.size) {
                    val item = mDataListFood!![position] as ReviewDataItem
                    if (item.bookMarkStatus == true) {
                        marker.setIcon(
                            createMarker(
                                pos.toString(), R.drawable.active_marker_normal_bookmark_selected,
                                true
                            )
                        )
                    } else if (item.myBookmarkStatus == 1) {
                        marker.setIcon(
                            createMarker(
                                pos.toString(), R.drawable.active_marker_normal_bookmark_selected,
                                true
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Renders the same layout as createMarker but keeps the layout's default text size.
     */
    private fun createCustomMarker(
        txt: String,
        markerImg: Int
    ): BitmapDescriptor {
        val inflater =
            lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customMarkerView = inflater.inflate(R.layout.custom_marker, null)
        val numTxt = customMarkerView.findViewById<TextView>(R.id.num_txt)
        val imgMarker = customMarkerView.findViewById<ImageView>(R.id.img_marker)
        numTxt.text = txt
        imgMarker.setImageResource(markerImg)
        return BitmapDescriptorFactory.fromBitmap(
            Utils.createDrawableFromView(
                context,
                customMarkerView
            )
        )
    }

    /**
     * Centers the camera on the marker at the position using mZoom. Positions past the end are
     * ignored.
     */
    private fun animateToMarker(position: Int) {
        if (markers.isNotEmpty() && position < markers.size) {
            val latLng: LatLng = markers[position].position
            val camPos: CameraPosition? = mZoom?.let {
                CameraPosition.Builder()
                    .target(latLng)
                    .zoom(it)
                    .build()
            }
            mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(camPos))
        }
    }

    /**
     * Finds the tapped marker's list index and highlights it, then posts a MarkerScrollRunnable
     * with that index to the card strip. Returning false keeps the map's default click handling.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val position = mMarkersPosList?.get(it)
            // A marker missing from the index map falls back to position 0.
            updateMarkers(position ?: 0)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).post(MarkerScrollRunnable(position, this))
            Log.e("Marker Clicked", "$position")
            mIsAnyMarkerZoomed = true
        }
        return false
    }


    /**
     * A user drag hides the card strip, changes the location button's margin and clears any marker
     * highlight. A camera animation started by the app, such as moveMap or animateToMarker, shows
     * the strip again with the smaller margin.
     */
    override fun onCameraMoveStarted(reason: Int) {
        // Returns early when the fragment is detached, because both branches below need the view.
        context ?: return
        when (reason) {
            GoogleMap.OnCameraMoveStartedListener
                .REASON_GESTURE -> {
                mMapTouched = true
                requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).makeGone()
                setMargin(
                    20,
                    75,
                    0,
                    requireView().findViewById<AppCompatImageView>(R.id.img_current_loc)
                )
                if (mIsAnyMarkerZoomed) {
                    mIsAnyMarkerZoomed = false
                    updateMarkers(-1)
                }
            }
            GoogleMap.OnCameraMoveStartedListener
                .REASON_API_ANIMATION -> {
                requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).makeVisible()
                setMargin(
                    20,
                    4,
                    0,
                    requireView().findViewById<AppCompatImageView>(R.id.img_current_loc)
                )
            }
        }
    }

    /**
     * Applies one page of results. Page 1 first clears the list, markers and map. Items of type 1
     * (food tab) or type 2 (drinks tab) are then appended; for example, 3 type-1 and 2 type-2
     * items add 3 rows on the food tab. After that the adapters are refreshed and told whether the
     * page was shorter than LOAD_MORE_LIMIT.
     */
    private fun showData(response: ResponseReview?) {
        response?.let {
            val data = it.data
            if (data != null) {
                if (mPageNo == 1) {
                    mDataListFood?.let { it1 -> it1.clear() }

                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                    mMarkerLabel = 0
                }

                when (mCurrentTabSeleceted) {
                    Constants.EATANDBAR.FOOD -> {
                        for (item in data) {
                            if (item.type != null && item.type == 1) {
                                mDataListFood?.let { it1 -> it1.add(item) }
                            }
                        }
                    }
                    Constants.EATANDBAR.DRINKS -> {
                        for (item in data) {
                            if (item.type != null && item.type == 2) {
                                mDataListFood?.let { it1 -> it1.add(item) }
                            }
                        }
                    }
                }

                mSaveRateRBPAdapter?.notifyDataSetChanged()
                mSaveRateRBPAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
                mSaveFoodHorizontalAdapter?.notifyDataSetChanged()
                mSaveFoodHorizontalAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)

                // The listener receives true when the list is empty, for example on the drinks tab
                // when the response held only type-1 items.
                if (!(mDataListFood.isNullOrEmpty())) {
                    setVisbility(true)
                    checkListSizeListener?.checkSize(false)

                } else {
                    setVisbility(false)
                    checkListSizeListener?.checkSize(true)
                }
                createMarkersList()
                // The total count comes from the response's count field, not from the size of the
                // filtered list.
                updateCollectionCategoryTotalCount(it.count ?: 0, CollectionType.REVIEW)
                mApiFirstTimeCalled = mDataListFood?.isEmpty() == true
                showEmptyMessageForMapView()

            }
        }
    }

    /**
     * Rebuilds the options for all ReviewDataItem entries from scratch after removing the old map
     * markers. Location index 0 is latitude and index 1 longitude, missing values become 0.0, and
     * labels count up from 1 in list order.
     */
    private fun createMarkersList() {
        markers.clear()
        markerList.forEach { it.remove() }
        mMarkerLabel = 0
        if (mDataListFood != null) {
            for (genericItem in mDataListFood!!) {
                if (genericItem is ReviewDataItem) {
                    mMarkerLabel++
                    val lat: Double = genericItem.location?.get(0) ?: 0.0
                    val lng: Double = genericItem.location?.get(1) ?: 0.0
                    val latLng = LatLng(lat, lng)
                    val markerOpt = MarkerOptions()
                    markerOpt.position(latLng)

                    if (genericItem.type != null && genericItem.type == 1
                        || genericItem.type != null && genericItem.type == 2
                    ) {
                        if (genericItem.bookMarkStatus == true) {
                            markerOpt.icon(
                                createMarker(
                                    mMarkerLabel.toString(),
                                    R.drawable.active_marker_normal_bookmarked
                                )
                            )
                        } else if (genericItem.myBookmarkStatus == 1) {
                            markerOpt.icon(
                                createMarker(
                                    mMarkerLabel.toString(),
                                    R.drawable.active_marker_normal_bookmarked
                                )
                            )
                        }

                        markers.add(markerOpt)

                    }

                }
            }

        }

        if (!(mDataListFood.isNullOrEmpty())) {
            setMarkers()
        }
    }

    /**
     * Shows the no-data message only when the list exists and is empty.
     */
    fun showEmptyMessageForMapView() {
        if (mDataListFood != null && mDataListFood!!.isEmpty()) {
            showSnackBar(
                getString(R.string.no_data_found),
                lifecycleActivity
            )

        }
    }

    /**
     * Hides the card strip when the view exists, then resets all marker icons without selecting
     * one.
     */
    private fun resetPinAndHorizontalList() {

        if (view?.findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks) != null) {
            view?.findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks)?.makeGone()
        }

        updateMarkers(-1)
    }

    private fun enableCurrentLocationOnMap() {
    }

    /**
     * Registers the callback that showData informs after each page whether the list is empty.
     */
    fun checkSizeListener(listener: CheckListSizeListener) {
        checkListSizeListener = listener
    }

}
