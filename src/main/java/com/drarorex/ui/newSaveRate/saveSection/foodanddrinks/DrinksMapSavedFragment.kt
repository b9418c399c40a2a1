/*
 * Shows the user's saved items of type 2 for the bar category in two views: a three-column grid,
 * and numbered map markers with a horizontal list under the map. Every request goes through
 * SaveScreenModel.getBookmarks with one reused CollectionRequest. The responseSavedList observer
 * adds each page to mArrayList, which both adapters share, and to mDataListFood, from which the
 * markers are rebuilt. Paging comes from the adapters' load-more callbacks, which add a Loader
 * row, raise mPageNo and call hitApi again. Marker taps, camera gestures and the horizontal list
 * are linked through a marker-to-index map, so marker order must match the order of mDataListFood.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.adapter.NewSaveRateRBPNewAdapter
import com.drarorex.adapter.NewSavedFoodDrinkHorizontalAdapter
import com.drarorex.data.Loader
import com.drarorex.data.MapRequestData
import com.drarorex.data.SearchedLocation
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenModel
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.Constants
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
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
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import kotlinx.android.synthetic.main.fragment_new_saved_map_and_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Registers itself as the map's marker-click and camera-move listener in onMapReady; the
 * snap-position callback has an empty body.
 */
class DrinksMapSavedFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {
    /**
     * Page asked for by hitApi and hitApiFilter: reset to 1 for a new place and raised by each
     * load-more; page 1 is what makes showData drop earlier markers.
     */
    var mPageNo = 1
    /**
     * Backing list given to both adapters, so it holds ReviewDataItem rows plus a trailing Loader
     * while a page loads; init replaces it before the adapters are built, so later code must
     * change its contents rather than reassign it.
     */
    var mArrayList: ArrayList<Any?> = ArrayList()
    /**
     * Items that have markers, in the same order as markers and markerList, so index i in each
     * refers to the same item; only filtered review items are added here, never Loader rows.
     */
    private var mDataListFood: MutableList<Any?>? = null
    /**
     * Last tapped row and its position, both set by onItemClicked.
     */
    internal var mSelectedItem: Any? = null
    internal var mSelectedPos: Int = 0
    private var comingValue: Int? = null
    private var mSelectedCategory: Int? = null
    internal var mDistance: Double? = null
    private var mCategoryType = 0

    /**
     * Latitude-first pair sent as latLong; hitApi recomputes it unless customLoc is true, in which
     * case the place picked in onActivityResult is kept.
     */
    private var latLng: List<Double>? = null
    private var mMapRequestData: MapRequestData? = null
    /**
     * One request object reused for every call; hitApi never touches cuisine, price, map or
     * userId, so values set by hitApiFilter stay on the request for later pages.
     */
    internal val mRequest = CollectionRequest()
    private var mPos: Int? = null
    private var mAccesspoint: String? = null
    private var mCustomFilterLocation = false

    private var mIsFromInsPirationScreen = false

    /**
     * Marker definitions collected across all loaded pages; setMarkers redraws all of them each
     * time.
     */
    private val markers = ArrayList<MarkerOptions>()
    /**
     * Markers now on the map, in the same order as markers.
     */
    private val markerList = ArrayList<Marker>()

    /**
     * Set when a marker tap highlighted one, so the next drag gesture knows to reset the icons.
     */
    private var mIsAnyMarkerZoomed = false

    private var mMarkerPos = 0
    /**
     * Running label for new markers, not reset between pages: three items on page 1 get 1 to 3 and
     * a two-item page 2 gets 4 and 5, which is always the index plus one.
     */
    private var mMarkerLabel = 0
    /**
     * Maps each drawn marker back to its index in markerList so onMarkerClick can find the
     * matching item; set to a LinkedHashMap in init.
     */
    private var mMarkersPosList: MutableMap<Marker, Int>? = null

    internal var mGoogleMap: GoogleMap? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    /**
     * Becomes true on the first user drag; after that, code-driven camera animations bring the
     * horizontal list back.
     */
    private var mMapTouched = false

    private var mApiFirstTimeCalled = true

    private var mCategoryList: ArrayList<GenreCuisine>? = null
    var mSearchText: String? = null

    private var mPlaceName: String? = null

    internal var mMapLat: Double? = 0.0
    internal var mMapLng: Double? = 0.0

    private var mCustomLng: Double? = 0.0
    private var mCustomLat: Double? = 0.0
    private var mIsCurrentLocation = true
    /**
     * True after a place is picked, making hitApi and hitApiFilter reuse latLng instead of
     * resolving the device or profile location.
     */
    private var customLoc: Boolean = false
    private var mViewModel: SaveScreenModel? = null

    internal var mSaveRateRBPAdapter: NewSaveRateRBPNewAdapter? = null
    internal var mSaveFoodHorizontalAdapter: NewSavedFoodDrinkHorizontalAdapter? = null

    /**
     * Grid load-more: after a one-second delay it moves to the next page, adds a Loader row to the
     * shared list, notifies only that inserted row, and requests the page without the full loader;
     * the observer removes the Loader when page 2 or later arrives.
     */
    private val loadMoreRBP: () -> Unit = {
        txt_location.postDelayed({
            mPageNo++
            showLoading(true)
            val res = mArrayList
            res.addAll(arrayListOf(Loader()))
            mSaveRateRBPAdapter?.notifyItemInserted(res.size - 1)
            lifecycleScope.launch {
                hitApi(showLoader = false)
            }
        }, 1000)
    }

    /**
     * Same as loadMoreRBP but notifies the horizontal map list; since mArrayList is shared, the
     * Loader row appears in both lists.
     */
    private val loadMore: () -> Unit = {
        txt_location.postDelayed({
            mPageNo++
            showLoading(true)
            val res = mArrayList
            res.addAll(arrayListOf(Loader()))
            mSaveFoodHorizontalAdapter?.notifyItemInserted(res.size - 1)
            lifecycleScope.launch {
                hitApi(showLoader = false)
            }
        }, 1000)
    }

    /**
     * Remembers the tapped row and, for a ReviewDataItem, opens its detail screen chosen by
     * category; categories outside the two groups open nothing.
     */
    private val onItemClicked: (Any?, Int) -> Unit = { item, pos ->
        mSelectedPos = pos
        mSelectedItem = item
        if (item is ReviewDataItem) {
            val bundle = Bundle()
            bundle.putString("referenceId", item.id)
            bundle.putInt("category", item.type ?: 0)
            bundle.putString("accesspoint", "map")
            // Only the first image is passed on, and detail_image is null when the item has no
            // image list.
            bundle.putString("detail_image", item.image?.get(0))

            when (Utils.getCategory(item.type ?: 0)) {
                Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> addFragment(MSBDetailsFragment().apply {
                    arguments = bundle
                }, addToBackStack = true, showAnim = true)
                Category.RESTAURANT, Category.BAR -> addFragment(RBDetailsFragment().apply {
                    arguments = bundle
                }, addToBackStack = true, showAnim = true)
                else -> {
                }
            }
        }
    }

    /**
     * Rating callback handed only to the grid adapter.
     */
    private val onItemRated: (Any?, Int) -> Unit = OnItemRatedAction(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, and the observers are attached here, before
        // any view exists, with the fragment itself as lifecycle owner.
        mViewModel = ViewModelProvider(this).get(SaveScreenModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_new_saved_map_and_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setRBPAdapter because it replaces mArrayList, and the adapters keep
        // the list instance they are given.
        init()
        setRBPAdapter()
        hitFilterApi()
        lifecycleScope.launch {
            // The first page request waits 400 ms and runs in lifecycleScope, so it is cancelled
            // if the fragment is destroyed first.
            delay(400)
            hitApi(showLoader = true)
        }

        setMap()
    }

    /**
     * Loads the cuisine values for the restaurant category when a network is available; the
     * observer turns them into mCategoryList for the filter dialog.
     */
    fun hitFilterApi() {
        if (Utils.isNetworkAvailable(mContent))
            mViewModel?.getCusine(Utils.getCategoryInteger(Category.RESTAURANT))
    }

    private fun init() {
        mMapRequestData = MapRequestData()
        mArrayList = ArrayList()
        mDataListFood = ArrayList()
        mPageNo = 1

        // Pull-to-refresh is off on both layouts; swipe_refresh_layout still shows progress
        // through the loading observer.
        swipe_refresh_layout.isEnabled = false
        map_container_SwipeRefreshLayout.isEnabled = false

        mMarkersPosList = LinkedHashMap()

        // comingValue is 0 when arguments exist without comePoint, and null when there are no
        // arguments.
        comingValue = arguments?.getInt("comePoint")
        mAccesspoint = arguments?.getString("accesspoint")

        mCategoryList = ArrayList()
        mCategoryType = Utils.getCategoryInteger(Category.BAR)
        // The flag is read only when the key exists, otherwise it is false, and the result is also
        // stored in Utils.
        mIsFromInsPirationScreen =
            if (arguments?.containsKey("from_inspiration_screen") == true) arguments?.getBoolean(
                "from_inspiration_screen"
            ) ?: false else false
        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)

    }


    /**
     * Fills the request for the current page and asks the view model for bookmarks on the IO
     * dispatcher. Results arrive through the responseSavedList observer, not as a return value.
     */
    suspend fun hitApi(showLoader: Boolean) = withContext(Dispatchers.IO) {
        if (!customLoc) {
            latLng = if (Utils.mIsLocationEnable) {
                // The pair is built from mLat and mLong after currentLatLng has run.
                currentLatLng()
                listOf(mLat, mLong)
            } else {
                // Without device location, the profile's longlat is read index 1 first, so a
                // stored pair [a, b] is sent as [b, a]; a missing entry becomes 0.0, and no
                // profile pair gives 0.0, 0.0.
                if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
                    listOf(
                        NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                        NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                    )
                } else {
                    listOf(0.0, 0.0)
                }
            }
            mRequest.page = mPageNo
            mRequest.category = mCategoryType
            mRequest.latLong = latLng
            mRequest.searchText = mSearchText
            mRequest.distanceType = 1
            mRequest.removeRated = null
            mViewModel?.getBookmarks(mRequest, showLoader)
        } else {
            mRequest.page = mPageNo
            mRequest.category = mCategoryType
            mRequest.latLong = latLng
            mRequest.searchText = mSearchText
            mRequest.distanceType = 1
            mRequest.removeRated = null
            mViewModel?.getBookmarks(mRequest, showLoader)
        }
    }

    fun callFilterDialog() {
        showFilterDialog()
    }

    /**
     * true shows the grid and hides the map with its horizontal list; false shows the map view
     * instead.
     */
    fun toggleListMap(toggle: Boolean) {
        if (toggle) {
            makeVisible(recycler_food_drink)
            makeGone(map_saved)
            makeGone(recycler_view_map_food_drinks)
        } else {
            makeGone(recycler_food_drink)
            makeVisible(map_saved)
            makeVisible(recycler_view_map_food_drinks)
        }
    }

    /**
     * Passes the current category, the custom-location flag and the cuisines loaded by
     * hitFilterApi, which is still the empty list from init if that call has not returned. The
     * dialog is shown only while the fragment has an activity.
     */
    private fun showFilterDialog() {
        val replyDialog = RBFilterDialog.newInstance(
            mCategoryType,
            mCustomFilterLocation,
            mCategoryList,
            false,
            mAccesspoint ?: ""
        )
        getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let {
            replyDialog.show(it, ReplyOnReviewDialog::class.java.name)
        }
    }


    /**
     * Handles the place picker result for request code 1; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        var place: Place? = null
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        place = data?.let { Autocomplete.getPlaceFromIntent(it) }
                        // A missing place or coordinate falls back to 0.0, and customLoc then
                        // stops hitApi from overwriting latLng.
                        latLng = listOf(place?.latLng?.latitude ?: 0.0, place?.latLng?.longitude ?: 0.0)
                        customLoc = true
                        // Starts again from page 1 with an empty shared list, so the new place's
                        // results replace the old rows; showData clears the markers when page 1
                        // arrives.
                        mPageNo = 1
                        mArrayList.clear()
                        lifecycleScope.launch {
                            hitApi(showLoader = true)
                        }
                        googlePlaceSelect(SearchedLocation(place?.name, place?.latLng?.latitude ?: 0.0, place?.latLng?.longitude ?: 0.0))
                    }

                    // On a picker error only the status message is logged.
                    PlaceAutocomplete.RESULT_ERROR -> {
                        val status = PlaceAutocomplete.getStatus(getLifecycleActivity(), data)
                        Log.e("Error", status.statusMessage ?: "NO_STATUS")
                    }
                }
            }
        }
    }

    /**
     * Makes the picked place the active location, shows its name in the header and in the
     * empty-list text, and posts it as a SelectedLocation on the default EventBus. A null place
     * gives an empty name and 0.0 coordinates.
     */
    private fun googlePlaceSelect(place: SearchedLocation?) {
        mCustomLocation = true
        mIsCurrentLocation = false

        mPlaceName = place?.locationName ?: ""
        txt_location.text = mPlaceName
        setExploreEmptyText(text_no_list, mPlaceName ?: "")

        mCustomLat = place?.lat ?: 0.0
        mCustomLng = place?.long ?: 0.0

        EventBus.getDefault()
            .post(SelectedLocation(mPlaceName, mCustomLat, mCustomLng))
    }

    /*  RBP ADAPTERS */
    private fun setRBPAdapter() {

        // Both adapters are created only when an activity is attached; otherwise they stay null
        // and the recycler views get no adapter.
        mSaveRateRBPAdapter =
            getLifecycleActivity()?.let {
                NewSaveRateRBPNewAdapter(
                    it,
                    loadMoreRBP,
                    mArrayList,
                    onItemClicked,
                    onItemRated)
            }
        Log.e("list", mArrayList.toString())
        // Grid list
        val mLayStaggeredManager: GridLayoutManager = GridLayoutManager(getLifecycleActivity() as Context?, 3)
        recycler_food_drink.layoutManager = mLayStaggeredManager
        recycler_food_drink.adapter = mSaveRateRBPAdapter

        mSaveRateRBPAdapter?.setScrollListener(recycler_food_drink, mLayStaggeredManager)

        // Horizontal List
        mSaveFoodHorizontalAdapter =
            getLifecycleActivity()?.let {
                // Gets the same mArrayList instance as the grid, so rows added by the observer
                // appear in both lists; it takes loadMore but no rating callback.
                NewSavedFoodDrinkHorizontalAdapter(
                    it,
                    loadMore,
                    mArrayList,
                    onItemClicked,
                )
            }

        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(getLifecycleActivity() as Context?, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_map_food_drinks.layoutManager = mLayoutManager
        recycler_view_map_food_drinks.adapter = mSaveFoodHorizontalAdapter

        mSaveFoodHorizontalAdapter?.setScrollListener(recycler_view_map_food_drinks, mLayoutManager)
    }

    private fun attachObserver() {
        // Replaces mCategoryList with one GenreCuisine per returned value; a null data list leaves
        // it empty.
        mViewModel?.responseGenreCuisine?.observe(this, Observer {
            it?.let {
                mCategoryList?.clear()
                it.data?.forEach {
                    val genreCuisine = GenreCuisine()
                    genreCuisine.value = it
                    mCategoryList?.add(genreCuisine)
                    Log.e("Check Category", mCategoryList.toString())
                }
            }

        })
        // Handles each bookmarks page. For page 2 and later it removes the grid's Loader, then
        // adds only type 2 items, rebuilds the map through showData, refreshes the grid and sets
        // its load-more flag. Only the grid adapter is notified here.
        mViewModel?.responseSavedList?.observe(this, Observer {
            it?.let {
                it.data?.let { response ->
                    if (mPageNo > 1) mSaveRateRBPAdapter?.removeLoader()
                    response.filter { it.type == 2 }.forEach {
                        mArrayList.add(it)
                    }
                    Log.e("Check Response", "working")
                    showData(it)
                    mSaveRateRBPAdapter?.notifyDataSetChanged()
                    // The flag is true when the page came back shorter than
                    // Constants.LOAD_MORE_LIMIT: with a limit of 10, a page of 7 passes true and a
                    // full page of 10 passes false.
                    mSaveRateRBPAdapter?.updateLoadMore(response.size < Constants.LOAD_MORE_LIMIT)
                }
            }
        })
        mViewModel?.apiError?.observe(this, Observer {
            it?.let {
                showSnackBar(it, getLifecycleActivity())
            }
        })
        mViewModel?.onFailure?.observe(this, Observer {
            it?.let {
                val errorMessage =
                    ApiFailureTypes().getFailureMessage(it, getLifecycleActivity())
                showSnackBar(errorMessage, getLifecycleActivity())
            }
        })
        // Loading state drives the refresh spinner even though swipe-to-refresh is turned off.
        mViewModel?.isLoading()?.observe(this, Observer {
            it?.let {
                swipe_refresh_layout.isRefreshing = it
            }
        })
    }

    /*  MAPS */
    private fun setMap() {
        // The layout must contain a TouchableMapFragment under fragment_map, or this cast fails.
        mTouchableMapFragment = childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment
        mTouchableMapFragment?.getMapAsync(this)
    }

    /**
     * Renders the custom_marker layout with the label and image into a bitmap icon; selected
     * markers use mMarkerSelectedTextSize and others mMarkerTextSize. It must run while an
     * activity is attached, since the inflater comes from it.
     */
    private fun createMarker(
        txt: String,
        drawMarker: Int,
        isSelected: Boolean = false
    ): BitmapDescriptor? {
        val inflater = getLifecycleActivity()?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val view = inflater.inflate(R.layout.custom_marker, null)
        val markerText = view.findViewById(R.id.num_txt) as TextView
        val markerImage = view.findViewById(R.id.img_marker) as ImageView
        if (isSelected) {
            markerText.textSize = mMarkerSelectedTextSize
        } else {
            markerText.textSize = mMarkerTextSize
        }
        markerText.text = txt
        markerImage.setImageResource(drawMarker)

        return BitmapDescriptorFactory.fromBitmap(
            Utils.createDrawableFromView(
                context,
                view
            )
        )

    }

    /**
     * Redraws every collected marker from scratch and rebuilds markerList and the marker-to-index
     * map. Indexes count only markers the map actually returned, so nothing is recorded before the
     * map is ready.
     */
    private fun setMarkers(pos: Int) {
        mGoogleMap?.clear()
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        for (markerOptions in markers) {
            val marker = mGoogleMap?.addMarker(markerOptions)
            if (marker != null) {
                markerList.add(marker)
                mMarkersPosList?.put(marker, mMarkerPos)
                mMarkerPos++
            }
        }

        Log.e("Marker", mMarkersPosList.toString())

        // pos only decides whether the camera moves; the move itself fits all markers.
        moveMap(pos)

    }


    /**
     * Fits the camera to all markers when pos is within the marker range.
     */
    private fun moveMap(pos: Int) {
        val builder = LatLngBounds.Builder()
        if (markers.isNotEmpty() && pos < markers.size) {
            for (markerOptions in markers) {
                builder.include(markerOptions.position)
            }
            val bounds = builder.build()
            // Bounds are fitted to the full screen size in pixels, with 100 px kept clear at the
            // edges.
            val width = resources.displayMetrics.widthPixels
            val padding = 100  // offset from edges of the map in pixels
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, resources.displayMetrics.heightPixels, padding)
            mGoogleMap?.animateCamera(cu)
        }
    }

    /**
     * Only called after the permission check in onMapReady, because turning on the my-location
     * layer without location permission throws a SecurityException.
     */
    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        mGoogleMap?.isMyLocationEnabled = true
        adjustMyLocationButtonPostion(mTouchableMapFragment)
    }


    /**
     * Keeps the map, styles and centres it, and registers this fragment for marker taps and camera
     * moves.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        setStyleToMap(mGoogleMap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setOnCameraMoveStartedListener(this)
        if (isLocationPermissionGranted()) enableCurrentLocationOnMap()
        // Reserves 120 dp at the bottom, 360 px at density 3, so map controls and the camera's
        // centre sit above that strip.
        mGoogleMap?.setPadding(0, 0, 0, (120 * resources.displayMetrics.density).toInt())
        MapReadyListener(this, googleMap, mGoogleMap, mTouchableMapFragment, getLifecycleActivity())
    }

    /**
     * Resets every bookmarked marker to the normal bookmarked icon labelled index plus one; this
     * depends on markerList and mDataListFood having the same order, and markers of other items
     * keep their icon. A pos of 0 or more then highlights that marker and centres on it, while -1
     * only resets.
     */
    private fun updateMarkers(pos: Int) {
        for ((i, marker) in markerList.withIndex()) {
            if (mDataListFood != null && mDataListFood!!.isNotEmpty()) {
                val item = mDataListFood!![i]
                if (item is ReviewDataItem) {
                    if (item.bookMarkStatus == true || item.myBookmarkStatus == 1)
                        marker.setIcon(createCustomMarker((i + 1).toString(), R.drawable.active_marker_normal_bookmarked))
                }
            }
        }

        if (pos >= 0) {
            setSelectedIcon(pos)
            animateToMarker(pos)
        }
    }

    /**
     * Swaps in the larger selected icon for the marker at pos. A Loader at pos, an item that is
     * not bookmarked, or a pos past the end of mDataListFood leaves the marker unchanged.
     */
    private fun setSelectedIcon(pos: Int) {
        if (mDataListFood != null && mDataListFood!!.isNotEmpty()) {
            if (mDataListFood!![pos] is Loader) {
                return
            }
        }

        if (markerList.isNotEmpty()) {
            val marker = markerList[pos]
            if (mDataListFood != null) {
                if (mDataListFood!!.isNotEmpty()) {
                    if (pos < mDataListFood!!.size) {
                        val item = (mDataListFood!!)[pos] as ReviewDataItem
                        if (item.bookMarkStatus == true || item.myBookmarkStatus == 1)
                            marker.setIcon(createMarker((pos + 1).toString(), R.drawable.active_marker_normal_bookmark_selected, true))
                    }
                }
            }
        }
    }

    /**
     * Same rendering as createMarker, but the label keeps the text size set in custom_marker.
     */
    private fun createCustomMarker(
        txt: String,
        drawMarker: Int
    ): BitmapDescriptor? {
        val inflater = getLifecycleActivity()?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val view = inflater.inflate(R.layout.custom_marker, null)
        val markerText = view.findViewById(R.id.num_txt) as TextView
        val markerImage = view.findViewById(R.id.img_marker) as ImageView
        markerText.text = txt
        markerImage.setImageResource(drawMarker)
        return BitmapDescriptorFactory.fromBitmap(
            Utils.createDrawableFromView(
                context,
                view
            )
        )
    }

    /**
     * Centres on the marker at pos at the zoom in mZoom; positions outside markers are ignored.
     */
    private fun animateToMarker(pos: Int) {
        if (markers.isNotEmpty() && pos < markers.size) {
            val latLng = markers[pos].position
            val position: CameraPosition?
            if (mZoom != null) {
                position = CameraPosition.Builder().target(latLng)
                    .zoom(mZoom!!).build()
            } else {
                position = null
            }
            mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        }

    }

    /**
     * Highlights the tapped marker by its index, using 0 for a marker not in the map, then posts
     * MarkerClickRunnable on the horizontal list so it runs on a later pass of the main thread.
     * Returning false keeps the map's default tap behaviour of centring on the marker and opening
     * its info window.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val pos = mMarkersPosList?.get(marker)
            updateMarkers(pos ?: 0)
            val runnable = MarkerClickRunnable(pos, this)
            recycler_view_map_food_drinks.post(runnable)

            Log.e("Marker Clicked", pos.toString())
            mIsAnyMarkerZoomed = true

        }
        return false
    }

    /**
     * Skipped when the fragment has no context. A user drag hides the horizontal list and clears
     * any highlight; a later camera animation started by code shows the list again, but only after
     * the user has dragged the map at least once.
     */
    override fun onCameraMoveStarted(p0: Int) {
        if (context != null) {
            when (p0) {
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> { //REASON_GESTURE
                    mMapTouched = true

                    makeGone(recycler_view_map_food_drinks)

                    if (mIsAnyMarkerZoomed) {
                        mIsAnyMarkerZoomed = false
                        updateMarkers(-1)
                    }
                }

                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                    if (mMapTouched) {
                        makeVisible(recycler_view_map_food_drinks)
                    }
                }
            }
        }
    }

    /**
     * Page 1 wipes all marker state before adding; later pages append, so markers and labels keep
     * growing across pages. The total count comes from the response's count field.
     */
    private fun showData(response: ResponseReview?) {
        response?.let {
            it.data?.let { data ->
                if (mPageNo == 1) {
                    mDataListFood?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                    mMarkerLabel = 0
                }
                val newItems = data.filter { it.type == 2 }
                newItems.forEach { mDataListFood?.add(it) }
                createMarkersList(newItems, 0)
                updateCollectionCategoryTotalCount(it.count ?: 0, CollectionType.REVIEW)
                // Ends true only when the marker list exists and is still empty.
                mApiFirstTimeCalled = mDataListFood?.isEmpty() ?: false
                showEmptyMessageForMapView()
            }
        }
    }

    /**
     * Adds one MarkerOptions per type 2 item at location[0], location[1], with 0.0 for a missing
     * value; only bookmarked items get the numbered icon, others keep the map's default marker.
     * The label advances for every item in the list.
     */
    private fun createMarkersList(list: List<ReviewDataItem>, pos: Int) {
        for (location in list) {
            mMarkerLabel++
            val latLng = LatLng(location.location?.get(0) ?: 0.0, location.location?.get(1) ?: 0.0)
            val markerOptions = MarkerOptions()
            markerOptions.position(latLng)
            if (location.type == 2) {
                if (pos >= 0 && (location.bookMarkStatus == true || location.myBookmarkStatus == 1))
                    markerOptions.icon(createMarker(
                        "$mMarkerLabel",
                        R.drawable.active_marker_normal_bookmarked
                    ))
                markers.add(markerOptions)
            }
        }

        // When the page has at least one item, all markers are redrawn and the horizontal list
        // scrolls to pos; an empty page leaves the map as it is.
        if (list.isNotEmpty()) {
            setMarkers(pos)
            recycler_view_map_food_drinks.smoothScrollToPosition(pos)
        }
    }

    /**
     * Shows the no-data snackbar only when the marker item list exists and is empty.
     */
    fun showEmptyMessageForMapView() {
        mDataListFood?.let {
            if (it.isEmpty()) {
                val message = getString(R.string.no_data_found)
                showSnackBar(message, getLifecycleActivity())
            }
        }
    }

    override fun onSnapPositionChange(position: Int) {
    }

    /**
     * Filtered request, made only with a network: it sets map to 1, copies cuisine, price and
     * distance from mMapRequestData, sets the user id, then resolves the location the same way
     * hitApi does and asks for bookmarks with the loader shown.
     */
    suspend fun hitApiFilter(filterData: CollectionRequest) = withContext(Dispatchers.IO) {
        if (Utils.isNetworkAvailable(mContent)) {
            if (mIsCurrentLocation) {
                mRequest.distanceServer = null
            }
            mRequest.map = 1
            makeRequestIfFilterSelected()
            mRequest.category = mCategoryType
            mRequest.page = mPageNo
            mRequest.userId = mUserId

            if (!customLoc) {
                latLng = if (Utils.mIsLocationEnable) {
                    currentLatLng()
                    listOf(mLat, mLong)
                } else {
                    if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
                        listOf(
                            NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                            NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                        )
                    } else {
                        listOf(0.0, 0.0)
                    }
                }
                mRequest.page = mPageNo
                mRequest.category = mCategoryType
                mRequest.latLong = latLng
                mRequest.searchText = mSearchText
                mRequest.distanceType = 1
                mRequest.removeRated = null
                mViewModel?.getBookmarks(mRequest, true)
            } else {
                mRequest.page = mPageNo
                mRequest.category = mCategoryType
                mRequest.latLong = latLng
                mRequest.searchText = mSearchText
                mRequest.distanceType = 1
                mRequest.removeRated = null
                mViewModel?.getBookmarks(mRequest, true)
            }

        }
    }

    /**
     * Copies the cuisine and price filters without null entries; an empty or absent filter becomes
     * null, not an empty list. distanceServer is copied as it is, null included.
     */
    private fun makeRequestIfFilterSelected() {
        if (mMapRequestData?.cuisine?.isNotEmpty() == true) {
            mRequest.cuisine = mMapRequestData?.cuisine?.filterNotNull()
        } else {
            mRequest.cuisine = null
        }

        if (mMapRequestData?.price?.isNotEmpty() == true) {
            mRequest.price = mMapRequestData?.price?.filterNotNull()
        } else {
            mRequest.price = null
        }

        mRequest.distanceServer = mMapRequestData?.distanceServer
    }
}
