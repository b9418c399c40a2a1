/*
 * Lists the user's saved food and drink places in a grid, their saved lists in a second list, and
 * map markers for the saved places, and reloads these whenever a filter, location, search or tab
 * choice changes. Click handlers, dialogs and EventBus subscribers first change shared state: the
 * page counters mPageListNo and mPageNo, the flag mToHitBothApis, the location mode fields and the
 * filter fields. They then call hitApi, which builds a new mRequest and asks SaveScreenModel for
 * the saved items. LiveData observers attached in onCreate take the results. The saved-items
 * observer fills mBookMarkedItemsList and mArrayList and rebuilds the markers, and when
 * mToHitBothApis is set it also requests the saved lists through hitCategoryListApi. EventBus
 * registration lasts from onCreate to onDestroy, and most steps look up views through requireView,
 * so they need the fragment's view to exist.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.app.Activity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MapStateListener
import com.drarorex.data.SearchedLocation
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiBoldTextView
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.launch
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.adapter.SavedBookmarkListsAdapter
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveFilterAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.MapRequestData
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.listSave.DataItem
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.OnSnapPositionChangeListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.greenrobot.eventbus.EventBus
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import unnamed.Preferences
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.findFoodDrinkFilterDialogs.DistanceFilterDialog
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import android.widget.LinearLayout
import com.drarorex.ui.DarkTheme
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import android.app.Activity.RESULT_OK
import android.util.Log
import android.widget.TextView
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.utils.Constants.EATANDBAR
import com.drarorex.utils.MAINTAB
import com.drarorex.utils.SAVEDTAB
import com.drarorex.utils.saveValue
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Context
import com.drarorex.data.LocationFound
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import android.widget.ImageView
import com.drarorex.data.Loader
import com.drarorex.data.collection.ResponseReview
import com.drarorex.utils.CollectionType
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import android.text.TextUtils
import com.drarorex.activities.MapActivity
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.FoodDeepDive
import com.drarorex.data.foreventbus.LocationDeny


/**
 * Besides its screen logic, the fragment serves as the map's ready, marker-click and camera-move
 * listener, as the snap listener for a horizontal list, and as the callback for the establishment
 * filter chips and the distance dialog. All of these callbacks act on the same shared fields.
 */
class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter,
    FSCDistanceListener {

    /**
     * Function object for loading the next page of the saved-items grid. It adds a loader row,
     * moves mPageListNo forward, and clears mToHitBothApis so that only the saved-items request is
     * sent, not the saved-lists request. The page must be increased before hitApi runs, because
     * hitApi copies mPageListNo into mRequest.page.
     */
    private class LoadMoreMsbAction(private val fragment: SaveScreenMapPagerFragment) :
            () -> Unit {
        override fun invoke() {
            fragment.mSaveRateMSBAdapter?.addLoadMore()
            fragment.mPageListNo++
            fragment.mToHitBothApis = false
            // The request runs in the fragment's lifecycleScope and passes false, so the
            // full-screen shimmer is not requested for a load-more page.
            fragment.lifecycleScope.launch { fragment.hitApi(false) }
        }
    }

    /**
     * Function object that records the tapped item and its position, then opens ShowRatingDialog
     * for it. When a rating arrives, the rated item is marked and removed from the grid's backing
     * list.
     */
    private class ItemRatedAction(private val fragment: SaveScreenMapPagerFragment) :
            (Any?, Int) -> Unit {
        override fun invoke(data: Any?, pos: Int) {
            fragment.mSelectedItem = data
            fragment.mSelectedPos = pos
            // These defaults are what the dialog receives when data is not a ReviewDataItem: empty
            // strings for the id, title and image, and type 0.
            var collectionId = ""
            var collectionType = 0
            var collectionTitle = ""
            var collectionImage = ""
            if (data is ReviewDataItem) {
                collectionId = data.id ?: ""
                collectionType = data.type ?: 0
                collectionTitle = data.title ?: ""
                // Only the first image is passed to the dialog. A null or empty image list gives
                // "".
                collectionImage = data.image?.firstOrNull() ?: ""
            }
            val ft: FragmentTransaction? = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
            val dialogOnBoardRating = ShowRatingDialog.newInstance(collectionId,
                    collectionType,
                    "Saved",
                    collectionImage,
                    collectionTitle)
            // With no activity there is no transaction and the dialog is not shown, but the
            // listener below is still attached to the dialog instance.
            if (ft != null) {
                dialogOnBoardRating.show(ft,
                        ShowRatingDialog::class.java.name)
            }
            dialogOnBoardRating.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
                override fun onRated(rating: Int) {
                    // The item and position are read from the fragment when the rating arrives,
                    // not when the dialog opened. onItemClicked writes the same two fields.
                    val item: Any? = fragment.mSelectedItem
                    if (item is ReviewDataItem) {
                        item.isRated = true
                        // removeAt needs mSelectedPos to still be a valid index into
                        // mBookMarkedItemsList. If a reload in the meantime shortened the list,
                        // the call throws IndexOutOfBoundsException.
                        fragment.mBookMarkedItemsList.removeAt(fragment.mSelectedPos)
                        fragment.mSaveRateMSBAdapter?.notifyDataSetChanged()
                    }
                    // The animation runs after every rating, including ratings for items that were
                    // not ReviewDataItem and so were not removed.
                    fragment.showKettiAnimation()
                }
            }
            )
        }
    }


    /**
     * Handles the three choices in LocationDialog. Each one sets the location mode fields that
     * setLatLngRequest and hitCategoryListApi read later to choose the coordinates they send.
     */
    private class LocationActionListener(private val fragment: SaveScreenMapPagerFragment,
                                         private val locationDialog: LocationDialog) :
            LocationDialog.OnActionListener {
        /**
         * No request is sent here. mIsCurrentLocation makes LocationUpdate accept the next
         * location fix, mHitFirst = false makes that fix call hitApi, and mNearbyClicked makes
         * LocationUpdate or onLocationDeny refresh the place label.
         */
        override fun onCurrentLocationClick() {
            fragment.mNearbyClicked = true
            fragment.mHitFirst = false
            fragment.mCustomLocation = false
            fragment.mIsCurrentLocation = true
            val activity: Activity? = fragment.lifecycleActivity
            // For any activity type other than these two, nothing is shown and the flags above
            // stay set.
            when (activity) {
                is DashboardActivity -> activity.showLocationEnableFragment()
                is NavigationActivity -> activity.showLocationEnableFragment()
            }
        }

        override fun onPlacesSelect(searchLocation: SearchedLocation?) {
            locationDialog.dismiss()
            fragment.requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow)
                    ?.let { ids ->
                        ids.text = searchLocation?.locationName ?: ""
                    }
            // The test is true only when locationName is non-null and is not the literal text
            // "null" in any case. For example, "Paris" updates mCityName, "NULL" leaves it as it
            // was, and a null name gives null == false, which is false, so it is also left alone.
            if (searchLocation?.locationName?.let { it.equals("null", true) } == false) {
                fragment.mCityName = searchLocation?.locationName.toString()

            }
            fragment.mCustomLat = searchLocation?.lat
            fragment.mCustomLng = searchLocation?.long
            // Custom mode sends mCustomLat and mCustomLng. mIsCurrentLocation is cleared because
            // setLatLngRequest checks current location first. mAllLocation = 0 stops the
            // "everywhere" flag from being sent.
            fragment.mCustomLocation = true
            fragment.mAllLocation = 0
            fragment.mIsCurrentLocation = false
            // The saved-lists recycler stays hidden until manageTabSelection(1) makes it visible
            // again.
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
            // Setting both page counters to 1 makes the observers replace their lists instead of
            // appending. mToHitBothApis = true makes the saved-items response also trigger the
            // saved-lists request.
            fragment.mPageNo = 1
            fragment.mPageListNo = 1
            fragment.mToHitBothApis = true
            fragment.lifecycleScope.launch { fragment.hitApi(true) }
        }

        /**
         * The "everywhere" choice leaves the location mode flags as they are, so coordinates are
         * still sent. mAllLocation = 1 also makes hitApi set allLocations and hitCategoryListApi
         * send allLocations = 1.
         */
        override fun onEverywhereClick() {
            locationDialog.dismiss()
            fragment.requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow)?.text =
                    fragment.getString(R.string.the_worldddddd)
            fragment.mPageNo = 1
            fragment.mPageListNo = 1
            fragment.mAllLocation = 1
            fragment.mToHitBothApis = true
            fragment.lifecycleScope.launch { fragment.hitApi(true) }

        }
    }

    /**
     * MapStateListener subclass whose only active callback is onMapSettled. When the camera comes
     * to rest, it copies the zoom, the center distance and the camera target into fragment fields.
     * It reads the fragment's mGoogleMap, not the googlemap constructor argument.
     */
    private class MapReadyListener(private val fragment: SaveScreenMapPagerFragment,
                                   private val googlemap: GoogleMap,
                                   type: GoogleMap,
                                   recyclerView: TouchableMapFragment,
                                   requireActivity: Activity) :
            MapStateListener(type, recyclerView, requireActivity) {
        override fun onMapTouched() {}


        /**
         * mZoom is the zoom that animateToMarker keeps when it centers on a marker.
         */
        override fun onMapSettled() {
            fragment.mZoom = fragment.mGoogleMap?.cameraPosition?.zoom
            val cameraPosition = fragment.mGoogleMap?.cameraPosition
            fragment.mDistance =
                    fragment.mGoogleMap?.let { map ->
                        Utils.getDistanceFromCenterOfMap(
                                map
                        )
                    }
            // This value lasts only until the next hitApi call, because hitApi replaces mRequest
            // with a new CollectionRequest.
            fragment.mRequest.distanceServer = fragment.mDistance
            // If the camera position or its target is missing, the stored coordinates fall back to
            // 0.0.
            fragment.mMapLat = cameraPosition?.target?.latitude ?: 0.0
            fragment.mMapLng = cameraPosition?.target?.longitude ?: 0.0
        }

        override fun onMapReleased() {}

        override fun onMapUnsettled() {
        }

    }

    /**
     * Cuisine options. The genre observer rebuilds this list, and showFilterDialog passes it to
     * RBFilterDialog.
     */
    private lateinit var mCategoryList: ArrayList<GenreCuisine>
    private var mViewModel: SaveScreenModel? = null

    /**
     * Items from the latest saved-items page only, filtered to the current tab: type 1 on FOOD and
     * type 2 on DRINKS. The markers, the empty-state checks and the marker-to-position lookups all
     * index into this list.
     */
    lateinit var mArrayList: ArrayList<Any?>

    /**
     * Saved items from every page loaded so far, before any tab filtering. It is handed to
     * NewSaveRateMSBAdapter at setup, and the code notifies that adapter after changing it.
     * Because it is lateinit, init must assign it before setSaveAdapter runs.
     */
    lateinit var mBookMarkedItemsList: ArrayList<Any?>

    /**
     * Set when a marker is tapped. The next gesture-driven camera move clears it and calls
     * updateMarkers(-1), which removes the highlight from the selected marker.
     */
    private var mIsAnyMarkerZoomed: Boolean = false

    /**
     * Becomes true once any saved-items response has been shown. checkForSavedListEmpty shows the
     * empty layout only after that, so the empty state does not appear before data arrives.
     */
    var mAlreadyExisting = false

    /**
     * Both fields use 0 for saved items and 1 for saved lists. selectedTab is written by
     * manageTabSelection and read by the shimmer and showData. mSelectedTab is written by the
     * click handlers and read by checkForSavedListEmpty.
     */
    var selectedTab = 0
    var mSelectedTab = 0

    /**
     * Totals reported by the saved-lists response and the saved-items response. When both are 0,
     * the count header is hidden.
     */
    var mListValue = 0
    var mSavedValue = 0

    private var mDistance: Double? = null

    internal var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null
    private var mSelectedPos = 0
    private var mSelectedItem: Any? = null

    internal var mGoogleMap: GoogleMap? = null

    private var mTouchableMapFragment: TouchableMapFragment? = null
    /**
     * Maps each marker added to the map to its index in markerList, so that onMarkerClick can find
     * the matching list position.
     */
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var mMarkerPos: Int = 0
    private var mLocationName: String? = null
    private var mPlaceName: String? = null
    private var mAccesspoint: String? = null
    /**
     * Number drawn on each new marker. It keeps rising across pages and is reset to 0 only on a
     * page-1 response. For example, three food items on page 1 get 1, 2 and 3, and the first
     * matching item on page 2 gets 4.
     */
    private var mMarkerLabel: Int = 0

    /**
     * Falls back to "NOID" when no id is stored.
     */
    private var userID: String? = null
    private var mFoodDrinkFilterAdapter: FindFoodDrinkDeepDiveFilterAdapter? = null
    private var mArrayListFilterTypes: MutableList<GenreFilterDataItem>? = null

    /**
     * Chosen distance in metres. 0.0 means no distance filter, and in that case hitApi leaves
     * distanceServer as the tab filter set it.
     */
    private var filterDistance: Double = 0.0


    /**
     * Ensures that only the first location fix after a reset starts a reload. LocationUpdate sets
     * it to true when it calls hitApi.
     */
    var mHitFirst = false

    /**
     * Coordinates most recently sent with the saved-lists request, as [latitude, longitude].
     */
    private var latLng: List<Double?>? = null
    /**
     * When true, a saved-items response with status 0 or 1 also triggers hitCategoryListApi, so
     * both lists reload together.
     */
    internal var mToHitBothApis: Boolean = false

    /**
     * Null or empty means no search. checkForSavedListEmpty uses it to choose the "no results"
     * layouts.
     */
    private var mSearchText: String? = null

    /**
     * Separate filter state for each tab. hitApi copies the state for the current tab into the
     * request. reloadScreen overwrites the drinks object with whatever MapRequestData it receives.
     */
    private lateinit var mMapRequestDataFood: MapRequestData
    private lateinit var mMapRequestDataDrinks: MapRequestData
    /**
     * Received through reloadScreen and passed to RBFilterDialog.
     */
    private var mCustomFilterLocation: Boolean = false

    /**
     * Number of establishment chips currently switched on. onItemClick updates it. The local count
     * in refreshApiFromDeepDive is a different variable.
     */
    private var count: Int = 0

    /**
     * Observers are attached here with the fragment itself as lifecycle owner, not the view's
     * lifecycle, and their callbacks call requireView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[SaveScreenModel::class.java]
        // Subscribers in this class run on the main thread. This registration is matched by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)
        attachObserver()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_save_eat_and_drink, container, false)
    }

    /**
     * The order matters. init creates the lists and colors that the adapters use and registers the
     * click handlers. setMap requests the map asynchronously, so onMapReady arrives later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setMap()
        setFilterAdapter()
        setAdapter()
        setSaveAdapter()
        resetOldFilters()
    }
    /**
     * These colors stay null until init resolves them. Every use falls back to 0 when a color is
     * missing.
     */
    internal var mColorBlack: Int? = null
    private var mFilterTypeList: ArrayList<Int> = ArrayList()
    private var mSelectedOption: Int = 0

    /**
     * prices pre-fills PriceDialog and is forwarded to MapActivity. filterPrices holds the numeric
     * prices that hitApi copies into mRequest.price.
     */
    var prices: ArrayList<String> = ArrayList()
    internal var filterPrices = ArrayList<Int>()
    internal var mColorDarkGrey: Int? = null

    internal var mColorWhite: Int? = null
    private var mColorPurpleBlue: Int? = null

    /**
     * Request for the saved items. hitApi rebuilds it from scratch on every call.
     */
    internal var mRequest = CollectionRequest()

    /**
     * 1 for food and 2 for drinks, set by the tab clicks and by callFilterDialog. It starts at 0,
     * so the genre request made from init sends 0.
     */
    private var mCategoryType: Int = 0
    /**
     * Stays true until the distance dialog is first opened. While it is true, distance changes do
     * not send a request, and the dialog is seeded with the default distance.
     */
    private var mCominFirstTime: Boolean = true
    internal var mIsCurrentLocation: Boolean = false
    internal var mAllLocation = 0
    internal var mCityName = "world"
    /**
     * Page of saved items to request. On page 1, showData clears every list and the map. On later
     * pages, the observer first removes the grid loader.
     */
    internal var mPageListNo: Int = 0
    /**
     * True when the latest filtered page contributed no items to mArrayList.
     */
    private var mApiFirstTimeCalled = true

    /**
     * markers holds the options built from mArrayList and grows across pages; showData clears it
     * only on page 1. markerList holds the markers actually added to the map, in the same order.
     */
    private var markers: ArrayList<MarkerOptions> = ArrayList()
    private var markerList: ArrayList<Marker> = ArrayList()

    private var mBookmarkListAdapter: SavedBookmarkListsAdapter? = null


    /**
     * Category to preselect among the establishment chips. 0 preselects none.
     */
    private var mFilterType: Int = 0

    var mNearbyClicked = false
    /**
     * When set, the next showData clears it and skips moveMap, leaving the camera where the user
     * left it.
     */
    internal var mRedoClicked: Boolean = false
    internal var mCustomLat: Double? = null
    internal var mCustomLng: Double? = null
    private var mMapLat: Double? = 0.0
    private var mMapLng: Double? = 0.0

    var mCurrentTabSeleceted: Constants.EATANDBAR = Constants.EATANDBAR.FOOD

    /**
     * One request object reused for every saved-lists call. hitCategoryListApi overwrites its
     * fields each time.
     */
    private val mCategoryListRequest = SavedListCategoryRequest()

    /**
     * Backing list for SavedBookmarkListsAdapter. The lists observer replaces it on page 1 and
     * appends to it on later pages.
     */
    private var mFoodDrinksSavedList: ArrayList<Any?> = ArrayList()

    internal var mPageNo: Int = 0

    /**
     * Rating callback handed to NewSaveRateMSBAdapter.
     */
    private val onItemRated: (Any, Int) -> Unit = { any, ratePosition ->

    }


    /**
     * Opens the detail screen for a tapped grid item. The second parameter is the item's position,
     * and it is stored as mSelectedPos.
     */
    private val onItemClicked: (item: Any?, position: Int) -> Unit = { item, float ->
        mSelectedPos = float
        mSelectedItem = item
        if (item is ReviewDataItem) {
            val setDetailData = Bundle()
            setDetailData.putString("referenceId", item.id)
            setDetailData.putInt("category", item.type ?: 0)
            setDetailData.putString("accesspoint", "map")
            setDetailData.putString("detail_image", item.image?.firstOrNull())
            // Screen-media categories and restaurant/bar categories are sent with two different
            // fragment_type values. Any other category does nothing.
            when (Utils.getCategory(item.type ?: 0)) {
                // pick the detail screen by the post's category


                Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                    val newIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    newIntent.putExtra("fragment_type", 101)
                    newIntent.putExtra("data", setDetailData)
                    NavigationManager.showDetails(lifecycleActivity, newIntent)




                }
                Category.RESTAURANT, Category.BAR -> {
                    val newIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    newIntent.putExtra("fragment_type", 102)
                    newIntent.putExtra("data", setDetailData)
                    NavigationManager.showDetails(lifecycleActivity, newIntent)




                }
                else -> {
                }
            }
        }
    }

    private val loadMoreMSB: () -> Unit = {
    }


    /**
     * Adds a loader row and requests the next page of saved lists. The lists observer removes the
     * loader because mPageNo is then greater than 1.
     */
    private val loadMoreBookmarksList: () -> Unit = { // load more category
        mBookmarkListAdapter?.addLoadMore()
        mPageNo++
        hitCategoryListApi()
    }


    private var mMapTouched: Boolean = false

    /**
     * Opens the detail page of the clicked saved list
     * */
    private val onSavedListItemClicked: (dataItem: DataItem?) -> Unit = { dataItem ->
        val id = dataItem?.id
        if (id != null && id.isNotEmpty()) {
            // This runs only for a non-null, non-empty id. For example, "" is ignored, while " "
            // is passed through, because only emptiness is checked.
            val setDetailData = Bundle()
            setDetailData.putString("_id", id)
            setDetailData.putString("detail_image", dataItem?.pic)
            setDetailData.putInt("category", dataItem?.category ?: 0)
            setDetailData.putString("POST_NAME", dataItem?.name)
            val newIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
            newIntent.putExtra("fragment_type", 142)
            newIntent.putExtra("data", setDetailData)
            NavigationManager.showDetails(lifecycleActivity, newIntent)
        }


    }



    /**
     * Builds the fragment's starting state. If there is no context yet, the colors stay null and
     * their users fall back to 0.
     */
    private fun init() {
        context?.let {
            mColorDarkGrey = ContextCompat.getColor(it, R.color.dark_grey)
            mColorBlack = ContextCompat.getColor(it, R.color.black)
            mColorWhite = ContextCompat.getColor(it, R.color.white)
            mColorPurpleBlue = ContextCompat.getColor(it, R.color.purple_blue)
        }
        // This must run after the colors are resolved, because on the first pass it calls
        // onDistanceSelected, which paints the chip with mColorWhite.
        setFiltersAtStart()

        requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated).apply {
            makeGone(this)
        }
        arguments?.let {
            mAccesspoint = it.getString("accesspoint")
        }

        // Assigning these lateinit lists here is what lets setSaveAdapter, setFilterAdapter and
        // the manageTabSelection call below use them.
        mCategoryList = ArrayList()
        mArrayList = ArrayList()
        mArrayListFilterTypes = ArrayList()
        mBookMarkedItemsList = ArrayList()

        // With an empty mArrayList, only the count and theme parts of the saved-items tab setup
        // take effect.
        manageTabSelection(0)
        mMarkersPosList = mutableMapOf()

        // longlat is stored as [longitude, latitude]
        if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
            // Example: a stored [2.35, 48.85] gives mCustomLat 48.85 and mCustomLng 2.35.
            mCustomLat = NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0

            mCustomLng = NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
        }


        userID = Preferences.prefs?.getString("_id", "NOID")
        mFoodDrinksSavedList = ArrayList()
        // Pull-to-refresh is switched off. The progress indicator offset is set separately below.
        requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout).apply {
            this.isEnabled = false
        }
        mMapRequestDataFood = MapRequestData()
        mMapRequestDataDrinks = MapRequestData()
        requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout).apply {
            setProgressViewOffset(true, 100, 100)
        }
        setListners()
        // This runs while mCategoryType is still 0, so the cuisine request is made for category 0.
        hitGenreApi()
    }

    /**
     * Puts the price chip in its grey unselected style. The distance chip is handled by the branch
     * below.
     */
    private fun setFiltersAtStart() {
        requireView().findViewById<ConstraintLayout>(R.id.filter_price)?.apply {
            setBackgroundResource(R.drawable.bg_rounded_grey)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_price)?.apply {
            setTextColor(mColorDarkGrey ?: 0)
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_price_select)?.apply {
            setColorFilter(mColorBlack ?: 0)
        }
        if (mCominFirstTime) {
            // Default distance follows the preferred distance unit (1 = miles)
            if (Preferences.prefs?.getInt("distance_units", 1) == 1) {
                // 6 × 1609.344 ≈ 9656.06 metres. Because mCominFirstTime is still true, this
                // paints the chip and logs the choice but sends no request.
                onDistanceSelected("9656.06", "6 mi")
            } else {
                onDistanceSelected("10000", "10 km")
            }
        } else {
            // After the first pass, the distance chip is reset to the same grey unselected style
            // as the price chip.
            requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.apply {
                setBackgroundResource(R.drawable.bg_rounded_grey)
            }
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.apply {
                setTextColor(mColorDarkGrey ?: 0)
            }
            requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.apply {
                setColorFilter(mColorBlack ?: 0)
            }
        }
    }

    /**
     * Clears the flag set by a map gesture and hides the redo-search button.
     */
    fun hideRedoSearchButton() {
        mMapTouched = false
        requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_redo_search_main).apply {
            makeGone(this)
        }
    }

    /**
     * The listener is attached after show is called. If there is no activity, the dialog is not
     * shown, but the listener is still set on it.
     */
    private fun onLocationClick() {
        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val locationDialog = LocationDialog.newInstance(true)
        transaction?.let {
            locationDialog.show(it, LocationDialog::class.java.name)
        }
        locationDialog.setCallBackListener(LocationActionListener(this, locationDialog))
    }

    /**
     * Builds the three establishment chips: category 11 for restaurants, 12 for bars and 13 for
     * cafés. A matching mFilterType preselects one chip and adds its category to mFilterTypeList,
     * which hitApi sends as sub_category.
     */
    private fun setFilterAdapter() {
        mArrayListFilterTypes?.clear()
        val genreFilterDataItem1 = GenreFilterDataItem()
        val genreFilterDataItem2 = GenreFilterDataItem()
        val genreFilterDataItem3 = GenreFilterDataItem()
        genreFilterDataItem1.apply {
            category = 11
            icon = R.drawable.ic_filter_rest
            name = getString(R.string.restaurants)
        }
        genreFilterDataItem2.apply {
            category = 12
            icon = R.drawable.ic_filter_bars
            name = getString(R.string.bars)
        }

        genreFilterDataItem3.apply {
            category = 13
            icon = R.drawable.ic_filters_cafe
            name = getString(R.string.cafe)
        }

        when (mFilterType) {
            11 -> {
                genreFilterDataItem1.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
            12 -> {
                genreFilterDataItem2.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
            13 -> {
                genreFilterDataItem3.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
        }


        mArrayListFilterTypes?.add(genreFilterDataItem1)
        mArrayListFilterTypes?.add(genreFilterDataItem2)
        mArrayListFilterTypes?.add(genreFilterDataItem3)


        mArrayListFilterTypes?.let {
            // If there is no activity, the adapter is null and the chips recycler gets no adapter.
            mFoodDrinkFilterAdapter = lifecycleActivity?.let { it1 ->
                FindFoodDrinkDeepDiveFilterAdapter(
                    it1, it,
                    this
                )
            }
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres).apply {
                // Three columns, so the three chips sit in one row.
                val mLinearLayoutManager = GridLayoutManager(lifecycleActivity, 3)

                layoutManager = mLinearLayoutManager
                adapter = mFoodDrinkFilterAdapter

            }
        }
    }

    private fun showPriceDialog() {
        val priceDialog = PriceDialog.newInstance()
        // The dialog is pre-filled only when prices have already been chosen.
        if (prices.isNotEmpty()) {
            priceDialog.setAlreadyComingList(prices)
        }
        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        transaction?.let {
            priceDialog.show(it, PriceDialog::class.java.name)
        }
        priceDialog.setListenerOnDismiss(ShowPriceDialogCallback(this, priceDialog))
    }



    /**
     * Connects each control to its handler. The tab and toggle handlers only switch visibility and
     * state, and the food and drinks tabs also reload the saved items.
     */
    private fun setListners() {

        requireView().findViewById<ConstraintLayout>(R.id.filter_price)?.setOnClickListener {
            showPriceDialog()
        }

        requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow).setOnClickListener { onLocationClick() }

        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setOnClickListener { showDistanceDialog() }

        requireView().findViewById<AppCompatImageView>(R.id.img_current_loc).setOnClickListener(CurrentLocationClickListener(this))

        requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_redo_search_main).setOnClickListener(RedoSearchClickListener(this))

        // Leaves the lists layout and shows the container with the saved-items grid, then applies
        // saved-items tab styling.
        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle).setOnClickListener { // map click
            mSelectedTab = 0
            requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.frame_container).makeVisible()
            requireView().findViewById<View>(R.id.layout_save_count).makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
            manageTabSelection(0)
        }

        requireView().findViewById<View>(R.id.layout_filter)?.setOnClickListener {
            requireView().findViewById<View>(R.id.layout_filter)?.performClickAnimation(true)
            callFilterDialog()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).setOnClickListener {
            mSelectedTab = 0
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeGone()
            manageTabSelection(0)
        }

        // The establishment chips are hidden in the lists tab.
        requireView().findViewById<SfuiRegularTextView>(R.id.text_list).setOnClickListener { // List Clicked
            requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive).makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeGone()
            mSelectedTab = 1
            manageTabSelection(1)
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).setOnClickListener {
            openMap()
        }

        // Setting mCategoryType before manageTabSelectionOnMap matters, because that call reloads
        // the saved items with the new category.
        requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setOnClickListener {
            mCategoryType = 1
            mCurrentTabSeleceted = Constants.EATANDBAR.FOOD
            manageTabSelectionOnMap(Constants.EATANDBAR.FOOD)
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setOnClickListener {
            mCategoryType = 2
            mCurrentTabSeleceted = Constants.EATANDBAR.DRINKS
            manageTabSelectionOnMap(Constants.EATANDBAR.DRINKS)
        }
    }

    /**
     * On the first opening, the dialog is seeded with the default for the distance unit, passed as
     * text (for example "10000.0" for km). After this first opening, distance changes also reload
     * the saved items.
     */
    private fun showDistanceDialog() {
        if (mCominFirstTime) {
            // 1 means miles (default 6 miles), otherwise km (default 10 km); values in metres
            if (Preferences.prefs?.getInt("distance_units", 1) == 1) {
                filterDistance = 9656.06
            } else {
                filterDistance = 10000.0
            }
        }

        val mDialog = DistanceFilterDialog.newInstance(this, filterDistance.toString())
        val fm = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        fm?.let {
            mDialog.show(fm, DistanceFilterDialog::class.java.name)
        }
        mCominFirstTime = false
    }


    override fun onDistanceSelected(distance: String, displayDistance: String) {
        filterDistance = distance.toDouble()

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text = displayDistance
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setBackgroundResource(R.drawable.background_purple_rounded)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.setTextColor(mColorWhite ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.setColorFilter(mColorWhite ?: 0)
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick("Saved", 1, "Distance", displayDistance, mCityName)
        }
        // The default set during setup only paints the chip. User changes made after the dialog
        // has been opened reload the saved items.
        if (!mCominFirstTime) {
            lifecycleScope.launch {
                callSavedFilterClicksApi()
            }
        }
    }

    override fun onDistanceUnSelected() {
        // 0.0 turns the distance override in hitApi off. The tab filter's distanceServer, possibly
        // null, then goes out unchanged.
        filterDistance = 0.0
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text = getString(R.string.text_distance)
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.setColorFilter(mColorBlack ?: 0)
        if (!mCominFirstTime) {
            lifecycleScope.launch {
                callSavedFilterClicksApi()
            }
        }
    }

    /**
     * Makes sure the dialog receives the category for the visible tab: 1 for FOOD and 2 for
     * DRINKS.
     */
    fun callFilterDialog() {
        mCategoryType = if (mCurrentTabSeleceted == Constants.EATANDBAR.FOOD) {
            1
        } else {
            2
        }
        showFilterDialog()
    }

    private fun showFilterDialog() {

        val mDialog = RBFilterDialog.newInstance(mCategoryType, mCustomFilterLocation, mCategoryList, false, mAccesspoint ?: "")
        val fm = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        fm?.let {
            mDialog.show(fm, ReplyOnReviewDialog::class.java.name)
        }

    }



    /**
     * Adds every stored option to the map and records each marker's index. If addMarker returns
     * null, that marker is skipped and the index does not advance, so indexes stay contiguous. The
     * map itself is cleared only by showData on page 1.
     */
    private fun setMarkers() {
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        for (markerOption in markers) {
            val marker = mGoogleMap?.addMarker(markerOption)
            if (marker != null) {
                markerList.add(marker)
                mMarkersPosList?.put(marker, mMarkerPos)
                mMarkerPos++
            }
        }
        // Passing position 0 only requires that at least one option exists. The camera then fits
        // all markers.
        moveMap(0)
    }

    /**
     * Fits the camera to the bounds of every option, using the screen size and 100 px of padding.
     * position only controls whether this runs. For example, with 3 options and position 0, the
     * camera shows all 3; with no options, nothing happens.
     */
    private fun moveMap(position: Int) {
        val builder = LatLngBounds.Builder()
        //the include method will calculate the min and max bound.
        if (markers.isNotEmpty() && position < markers.size) {
            for (markerOption in markers) {
                builder.include(markerOption.position)
            }
            //size of the device screen
            //offset from edges of the map in pixels
            val bounds = builder.build()
            val cu = CameraUpdateFactory.newLatLngBounds(
                bounds,
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels,
                100
            )
            mGoogleMap?.animateCamera(cu)
            // On the drinks tab, the bounds builder is also stored in Utils.latLngbuilder.
            if (Utils.mCurrentSelectedTabInFoodAndDrinks == Constants.EATANDBAR.DRINKS) {
                Utils.latLngbuilder = builder
            }
        }
    }

    /**
     * The layout must contain a TouchableMapFragment with id fragment_map, otherwise the cast
     * throws. getMapAsync calls onMapReady later.
     */
    private fun setMap() {
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment
        mTouchableMapFragment = mapFragment
        mTouchableMapFragment?.getMapAsync(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets up the saved-items grid: three columns, stable ids, and 20 cached item views. The
     * adapter's scroll listener is given the same layout manager the grid uses. If there is no
     * activity, the adapter is null.
     */
    private fun setSaveAdapter() {
        mSaveRateMSBAdapter = lifecycleActivity?.let {
            NewSaveRateMSBAdapter(it,
                loadMoreMSB,
                mBookMarkedItemsList,
                onItemClicked,
                onItemRated)
        }
        val mLayoutManager = GridLayoutManager(lifecycleActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
        }
        mSaveRateMSBAdapter?.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).layoutManager =
            mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
            .adapter = mSaveRateMSBAdapter
        mSaveRateMSBAdapter?.setScrollListener(
            requireView().findViewById(R.id.recycler_save_rate), mLayoutManager)
    }


    // Copies the user chosen filter values into the request model
    private fun makeRequestIfFilterSelectedFood() {
        // Non-empty cuisines are copied without nulls; for example, [a, null] becomes [a].
        // Otherwise cuisine is sent as null. Price is not touched on the food tab, so the
        // filterPrices value set earlier in hitApi stays. distanceServer is always overwritten
        // here, even with null.
        if (mMapRequestDataFood?.cuisine != null
            && mMapRequestDataFood?.cuisine?.isNotEmpty() == true) {
            mRequest.cuisine = mMapRequestDataFood?.cuisine?.filterNotNull()
        } else {
            mRequest.cuisine = null
        }
        mRequest.distanceServer = mMapRequestDataFood?.distanceServer
    }

    /**
     * Unlike the food tab, the drinks tab also sets price. An empty drinks price list sends null,
     * which replaces any filterPrices value that hitApi set earlier.
     */
    private fun makeRequestIfFilterSelectedDrinks() {
        if (mMapRequestDataDrinks?.cuisine != null && mMapRequestDataDrinks?.cuisine?.isNotEmpty() == true) {
            mRequest.cuisine = mMapRequestDataDrinks?.cuisine?.filterNotNull()
        } else {
            mRequest.cuisine = null
        }
        if (mMapRequestDataDrinks?.price != null && mMapRequestDataDrinks?.price?.isNotEmpty() == true) {
            mRequest.price = mMapRequestDataDrinks?.price?.filterNotNull()
        } else {
            mRequest.price = null
        }
        mRequest.distanceServer = mMapRequestDataDrinks?.distanceServer
    }

    /**
     * Switches the visible part between saved items (0) and saved lists (1). In dark theme, the
     * tabs get background tints instead of a transparent background.
     */
    private fun manageTabSelection(section: Int) {
        selectedTab = section
        when (section) {
            0 -> {
                // The grid and filter chips are brought back only when the current tab has items.
                if (mArrayList.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
                    requireView().findViewById<LinearLayout>(R.id.saved_empty_layout).makeGone()
                    requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).makeVisible()
                    requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive).makeVisible()
                    requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
                }
                // rl_layout_main being GONE is the condition for running the empty-state checks.
                if (requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).visibility == View.GONE) {
                    checkForSavedListEmpty()
                }

                // The count header stays hidden until one of the two totals is non-zero.
                if (mListValue == 0 && mSavedValue == 0) {
                    requireView().findViewById<View>(R.id.layout_save_count).makeGone()
                }

                context?.let { context ->
                    if (lifecycleActivity != null && lifecycleActivity?.applicationContext != null) {
                        if (lifecycleActivity?.applicationContext?.let { DarkTheme.isEnabled(it) } == true) {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.black
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.dark_mode_common_color
                            )
                        } else {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list).setBackgroundColor(
                                ContextCompat.getColor(
                                    context, R.color.transparent
                                )
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                        }
                    }
                }
            }

            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeVisible()
                context?.let { context ->
                    if (lifecycleActivity != null && lifecycleActivity?.applicationContext != null) {
                        if (lifecycleActivity?.applicationContext?.let { it1 -> DarkTheme.isEnabled(it1) } == true) {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.black
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.dark_mode_common_color
                            )
                        } else {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).setBackgroundColor(
                                ContextCompat.getColor(
                                    context, R.color.transparent
                                )
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                        }
                    }
                    // The lists page is reset only when a context is attached.
                    mPageNo = 1
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).visibility == View.GONE) {
                    checkForSavedListEmpty()
                }
            }
        }
    }

    /**
     * A new search resets both page counters and reloads both the saved items and the saved lists.
     */
    fun searchData(query: String?) {
        mSearchText = query
        mPageNo = 1
        mPageListNo = 1
        mToHitBothApis = true
        lifecycleScope.launch {
            hitApi(true)
        }
    }


    /**
     * Opens the overlay place picker asking for id, name and coordinates. The request code 1 must
     * match REQUEST_CODE_PLACE_AUTOCOMPLETE, which onActivityResult checks.
     */
    fun getPlaceFromGoogle() {
        val fields: List<Place.Field> =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        // Start the autocomplete intent.
        val intent = lifecycleActivity?.let {
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(it)
        }
        startActivityForResult(intent, 1)
    }
    private val REQUEST_CODE_PLACE_AUTOCOMPLETE: Int = 1

    // Handles the result of the Google place autocomplete picker.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE_PLACE_AUTOCOMPLETE) {

            when (resultCode) {

                RESULT_OK -> {

                    val place = data?.let { Autocomplete.getPlaceFromIntent(it) }
                    // Missing coordinates become 0.0 before the place is applied.
                    googlePlaceSelect(SearchedLocation(place?.name, place?.latLng?.latitude
                            ?: 0.0, place?.latLng?.longitude ?: 0.0))

                }

                // A picker error is only logged. The location is not changed.
                PlaceAutocomplete.RESULT_ERROR -> {

                    val status = PlaceAutocomplete.getStatus(lifecycleActivity, data)
                    Log.e("Error", status.statusMessage ?: "NO_STATUS")

                }
            }
        }
    }

    fun showGoogleLocationPicker() {
        getPlaceFromGoogle()
    }

    /**
     * Switches to custom location mode using the picked place, updates the labels, posts
     * SelectedLocation for other subscribers, and reloads both lists from page 1. view!! throws if
     * the view has already been destroyed.
     */
    private fun googlePlaceSelect(place: SearchedLocation?) {
        mCustomLocation = true
        mIsCurrentLocation = false
        mPlaceName = place?.locationName ?: ""
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_location).text = mPlaceName
        setExploreEmptyText(view!!.findViewById<SfuiRegularTextView>(R.id.text_no_list), mPlaceName ?: "")
        mCustomLat = place?.lat ?: 0.0
        mCustomLng = place?.long ?: 0.0
        EventBus.getDefault().post(SelectedLocation(mPlaceName, mCustomLat, mCustomLng))
        mToHitBothApis = true
        mPageNo = 1
        mPageListNo = 1
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * Styles the food and drinks tabs, then reloads page 1 of the saved items without the shimmer
     * and without reloading the saved lists. mPageNo is left unchanged.
     */
    private fun manageTabSelectionOnMap(section: EATANDBAR) {
        when (section) {
            EATANDBAR.FOOD -> {
                if (context != null) {
                    lifecycleActivity?.applicationContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(R.drawable.drawable_tab_selected)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).backgroundTintList = ContextCompat.getColorStateList(it, R.color.dark_mode_common_color)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).backgroundTintList = ContextCompat.getColorStateList(it, R.color.black)
                            }
                        } else {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(R.drawable.drawable_tab_selected)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                            }
                        }
                    }
                }
            }
            EATANDBAR.DRINKS -> {
                if (context != null) {
                    lifecycleActivity?.applicationContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(R.drawable.drawable_tab_selected)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).backgroundTintList = ContextCompat.getColorStateList(it, R.color.dark_mode_common_color)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).backgroundTintList = ContextCompat.getColorStateList(it, R.color.black)
                            }

                        } else {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(R.drawable.drawable_tab_selected)

                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
        mPageListNo = 1
        mToHitBothApis = false
        lifecycleScope.launch {
            hitApi(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadScreen(mapRequestData: MapRequestData?) {
        // The received data always replaces the drinks filter object, whatever tab is showing. A
        // null event changes nothing.
        mapRequestData?.let { mMapRequestDataDrinks = it }
        mapRequestData?.let { mapData ->
            if (mapData.locationName.isNotEmpty()) {
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_location).text = mapData.locationName
            } else {
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_location).text = lifecycleActivity?.getString(R.string.current_location)
            }
            mLat = mapData.lat ?: 0.0
            mLong = mapData.lng ?: 0.0
            mCustomLat = mapData.customlat ?: 0.0
            mCustomLng = mapData.customLng ?: 0.0
            mSelectedOption = mapData.selectedTab
            mCustomFilterLocation = mapData.isCustomLocation ?: false
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        // The filter applies only while the saved main tab and its food-and-drinks section are
        // showing. Otherwise the method returns without changing anything.
        if (Utils.currentMainTabSection == MAINTAB.SAVED &&
                Utils.mCurrentSelectedTabInSaved == SAVEDTAB.FOODANDDRINKS) {
            when (mCurrentTabSeleceted) {

                EATANDBAR.FOOD -> {
                    // A filterCount of 0 clears the distance. Otherwise the selected distance goes
                    // through NavigationManager.returnDistanceAccordingToUnits, and cuisine and
                    // price are copied into new mutable lists.
                    mMapRequestDataFood?.let { mapData ->
                        mapData.distanceServer = if (filterData.filterCount == 0) null else NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
                        mapData.cuisine = filterData.cuisine?.toMutableList()
                        mapData.price = filterData.price?.toMutableList()
                    }
                }

                EATANDBAR.DRINKS -> {
                    mMapRequestDataDrinks?.let { mapData ->
                        mapData.distanceServer = if (filterData.filterCount == 0) null else NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
                        mapData.cuisine = filterData.cuisine?.toMutableList()
                        mapData.price = filterData.price?.toMutableList()
                    }
                }

                else -> {
                }
            }
        } else return

        // A null filterCount counts as 0 and hides the badge. For example, a count of 2 shows the
        // badge with "2".
        if ((filterData.filterCount ?: 0) == 0) {
            view!!.findViewById<TextView>(R.id.text_filter_count).makeGone()
        } else {
            view!!.findViewById<TextView>(R.id.text_filter_count).makeVisible()
            view!!.findViewById<TextView>(R.id.text_filter_count).text = filterData.filterCount.toString()
        }
        // Only mPageNo is reset here. mPageListNo keeps its value, and only the saved items are
        // requested.
        mPageNo = 1
        mToHitBothApis = false
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * Stores empty strings under both stored filter keys.
     */
    private fun resetOldFilters() {
        Preferences.prefs?.saveValue("restaurant_filter", "")
        Preferences.prefs?.saveValue("bar_filter", "")
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LocationUpdate(location: LocationFound) {
        // Location fixes are acted on only while the saved main tab is active and current location
        // mode is on.
        if (Utils.getCurrentMainTabSection() != MAINTAB.SAVED) return
        if (mIsCurrentLocation) {
            Utils.mIsLocationEnable = true
            mPageNo = 1
            mIsCurrentLocation = true
            mLat = location.lat
            mLong = location.lng
            Log.i("LaylnggoingLOcFoun", mLat.toString())
            // The coordinates are stored as floats, which can lose precision for later readers.
            Preferences.prefs?.saveValue("lat", mLat.toFloat())
            Preferences.prefs?.saveValue("long", mLong.toFloat())
            if (mLat != 0.0)
                mRequest.userLatLong = getLatLng(mLat, mLong)
            val latLng = LatLng(mLat, mLong)
            // The camera jumps to the fix at zoom 10 without animating.
            val cp = CameraPosition.Builder().target(latLng).zoom(10f).build()
            mGoogleMap?.let {
                it.moveCamera(CameraUpdateFactory.newCameraPosition(cp))
            }
            // After a "current location" choice, the label shows the city for the fix. If the
            // lookup throws a RuntimeException, the previous mPlaceName is shown instead.
            if (mNearbyClicked) {
                mNearbyClicked = false
                mAllLocation = 0
                mPageNo = 1
                mPageListNo = 1
                try {
                    mPlaceName = Utils.getCityNameFromLatLng(lifecycleActivity as Context, mLat, mLong)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }

                requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow).text = mPlaceName
            }
            // Only the first fix after mHitFirst is cleared reloads both lists. Later fixes only
            // update the coordinates and the camera.
            if (!mHitFirst) {
                mHitFirst = true
                mToHitBothApis = true
                lifecycleScope.launch {
                    hitApi(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        // Saved items reload only when mCategoryType matches the integer for restaurants or bars.
        // Both page counters are reset, but the saved lists are not requested.
        if (this@SaveScreenMapPagerFragment.mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT) || this@SaveScreenMapPagerFragment.mCategoryType == Utils.getCategoryInteger(
                Category.BAR
            )) {
            this@SaveScreenMapPagerFragment.mPageListNo = 1
            this@SaveScreenMapPagerFragment.mPageNo = 1
            this@SaveScreenMapPagerFragment.mToHitBothApis = false
            lifecycleScope.launch {
                hitApi(true)
            }
        }
    }

    /**
     * Sends no request itself. It hides the lists, opens the location enable screen and prepares
     * paging. A later LocationFound or LocationDeny event calls hitApi with both lists enabled.
     */
    fun callFragmentApi() {
        requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
        showLocationEnableFragment()
        mPageNo = 1
        mPageListNo = 1
        mToHitBothApis = true
    }

    /**
     * Reloads page 1 of the saved items only. The lists recycler stays hidden until the lists tab
     * is selected again.
     */
    fun callSavedFilterClicksApi() {
        requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
        mPageNo = 1
        mPageListNo = 1
        mToHitBothApis = false
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * Runs on the main thread and builds a new request in a fixed order, where later steps can
     * override earlier ones. Worked example, current location mode on the food tab with a tab
     * distance of 5000 and filterDistance 10000: distanceServer is first null, then 5000 from the
     * food filter, then 10000 from filterDistance.
     */
    suspend fun hitApi(showLoader: Boolean) = withContext(Dispatchers.Main) {
        mRequest = CollectionRequest()
        if (this@SaveScreenMapPagerFragment.filterPrices.isNotEmpty()) {
            mRequest.price = this@SaveScreenMapPagerFragment.filterPrices
        }
        if (mAllLocation == 1) {
            mRequest.allLocations = mAllLocation
        }
        // The selected establishment categories, for example [11, 12], are sent as sub_category.
        if (this@SaveScreenMapPagerFragment.mFilterTypeList.isNotEmpty()) {
            mRequest.sub_category = this@SaveScreenMapPagerFragment.mFilterTypeList
        }
        mRequest.removeRated = null
        // In current location mode, any distanceServer left by MapReadyListener is dropped before
        // the tab filter sets its own.
        if (mIsCurrentLocation) mRequest.distanceServer = null
        mRequest.map = 0
        when (this@SaveScreenMapPagerFragment.mCurrentTabSeleceted) {
            EATANDBAR.FOOD -> {
                this@SaveScreenMapPagerFragment.makeRequestIfFilterSelectedFood()
            }
            EATANDBAR.DRINKS -> {
                this@SaveScreenMapPagerFragment.makeRequestIfFilterSelectedDrinks()
            }
            else -> {
            }
        }
        if (this@SaveScreenMapPagerFragment.filterDistance != 0.0) {
            mRequest.distanceServer = this@SaveScreenMapPagerFragment.filterDistance
        }
        mRequest.page = this@SaveScreenMapPagerFragment.mPageListNo
        mRequest.category = this@SaveScreenMapPagerFragment.mCategoryType
        mRequest.searchText = this@SaveScreenMapPagerFragment.mSearchText
        setLatLngRequest(showLoader)
    }

    /**
     * Chooses coordinates in this order: current location, then custom location, then the
     * profile's longlat, then 0.0, 0.0. distanceType is 1 in every branch.
     */
    private fun setLatLngRequest(showLoader: Boolean) {
        if (mIsCurrentLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mLat, mLong)
        } else if (mCustomLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mCustomLat, mCustomLng)
        } else {
            mRequest.distanceType = 1
            // The profile stores [longitude, latitude], so index 1 goes first as latitude.
            if (NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()) {
                mRequest.latLong = getLatLng(0.0, 0.0)
            } else {
                mRequest.latLong = getLatLng(
                    NavigationManager.getUserInfo()?.data?.longlat?.get(1),
                    NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                )
            }
            NavigationManager.getUserInfo()?.data?.longlat?.getOrNull(1)
        }
        // The request is captured in a local before launching. A later hitApi that replaces
        // mRequest then cannot change what this coroutine sends.
        val request = mRequest
        lifecycleScope.launch {
            mViewModel?.getBookmarks(request, showLoader)
        }
    }


    fun showLocationEnableFragment() {
        when (lifecycleActivity) {
            is DashboardActivity -> (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
            is NavigationActivity -> (lifecycleActivity as NavigationActivity).showLocationEnableFragment()
        }
    }

    /**
     * Vertical list of saved lists. The adapter's scroll listener uses the same layout manager,
     * and the adapter is null if there is no activity.
     */
    private fun setAdapter() {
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
    /**
     * Builds the saved-lists request. With location enabled, it uses custom or device coordinates.
     * Without location, it uses custom coordinates, then the profile's longlat, then 0.0, 0.0.
     */
    fun hitCategoryListApi() {
        latLng = if (Utils.mIsLocationEnable) {
            when {
                mCustomLocation -> listOf(mCustomLat, mCustomLng)
                else -> {
                    // currentLatLng is called before mLat and mLong are read.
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
        if (mAllLocation == 1) {
            mCategoryListRequest.allLocations = 1
        } else {
            // Outside the "everywhere" mode, allLocations goes back to the default of a newly
            // built SavedListCategoryRequest.
            mCategoryListRequest.allLocations = SavedListCategoryRequest().allLocations
        }
        // Empty search text is sent as null. For example, "" and null both clear searchText, while
        // "pizza" is sent as it is.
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
    private fun attachObserver() {
        // Replaces the cuisine options, wrapping each returned value in a GenreCuisine.
        mViewModel?.responseGenreCuisine?.observe(this, Observer { it ->
            mCategoryList?.clear()
            it.data?.forEach {
                val genreCuisine = GenreCuisine()
                genreCuisine.value = it
                mCategoryList?.add(genreCuisine)
            }
        })
        // Saved-lists results. The count refreshes the tab label. Page 1 replaces the list, and
        // later pages first remove the loader row and then append.
        mViewModel?.responseCategoryListBookmarks?.observe(this, Observer {
            it.count?.let {
                mListValue = it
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
                if (requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).visibility == View.GONE) {
                    checkForSavedListEmpty()
                }
                mBookmarkListAdapter?.notifyDataSetChanged()
                // A page shorter than the limit means there is nothing more to load
                mBookmarkListAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
            }
        })
        // Saved-items results. A status of 0 or 1 chains the saved-lists request when
        // mToHitBothApis is set. Any other status does not chain it, but still goes on to update
        // the count and the data.
        mViewModel?.responseSavedList?.observe(this, Observer {
            when (it.status) {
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
            it.count?.let {
                mSavedValue = it
                setSaveTabText(0)
            }
            if (it == null || it.data == null) return@Observer
            // The loader row exists only for pages after the first, so it is removed only then.
            if (mPageListNo > 1) {
                mSaveRateMSBAdapter?.removeLoader()
            }
            // A non-empty page brings back the grid, the chips and the map toggle before showData
            // runs.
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
        // The loading flag starts and stops the full-screen shimmer.
        mViewModel?.isLoading?.observe(this, Observer {
            if (it != null) {
                if (it) shimmerFullScreenStart() else shimmerFullScreenStop()
            }
        })
    }

    private fun hitGenreApi() {
        // No cuisine request is made without a network. mCategoryList then stays as it was.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.run {
                getCusine(mCategoryType)
            }
        }
    }

    /**
     * The grid is hidden behind the shimmer only on the saved-items tab. The saved-lists recycler
     * is never hidden by it.
     */
    private fun shimmerFullScreenStart() {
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

    /**
     * Applies one saved-items page. Page 1 first clears every list, the map and the marker
     * counters. For example, a FOOD page with types [1, 2, 1] adds 3 items to the grid list but
     * only 2 to mArrayList and the markers.
     */
    private fun showData(response: ResponseReview?) {

        if (response?.data != null) {
            if (mPageListNo == 1) {
                mArrayList.clear()
                mBookMarkedItemsList.clear()
                markers.clear()
                mGoogleMap?.clear()
                markerList.clear()
                mMarkersPosList?.clear()
                mMarkerPos = 0
                mMarkerLabel = 0
            }

            mBookMarkedItemsList.addAll(response.data)
            mAlreadyExisting = true

            when (mCurrentTabSeleceted) {
                Constants.EATANDBAR.FOOD -> {

                    // mArrayList is cleared for every page, so it holds only this response's
                    // matching items, while mBookMarkedItemsList keeps every page.
                    mArrayList.clear()
                    for (item in response.data) {
                        if (item.type == 1) {
                            mArrayList.add(item)
                        }
                    }
                }

                Constants.EATANDBAR.DRINKS -> {
                    mArrayList.clear()
                    for (item in response.data) {
                        if (item.type == 2) {
                            mArrayList.add(item)
                        }
                    }
                }
            }

            mSaveRateMSBAdapter?.notifyDataSetChanged()
            // A page shorter than Constants.LOAD_MORE_LIMIT tells the adapter there is nothing
            // more to load.
            mSaveRateMSBAdapter?.updateLoadMore(response.data.size < Constants.LOAD_MORE_LIMIT)

            if (mBookMarkedItemsList.isEmpty()) {
                requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeGone()
                if (requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).visibility == View.VISIBLE) {
                    checkForSavedListEmpty()
                } else {
                    // With no saved items but some saved lists, the count header and the no-saved
                    // text are shown.
                    if (!mFoodDrinksSavedList.isEmpty()) {
                        requireView().findViewById<View>(R.id.layout_save_count).makeVisible()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeVisible()
                        requireView().findViewById<LinearLayout>(R.id.saved_empty_layout).makeGone()
                    }
                    if (selectedTab == 1) {
                        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeGone()
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
                    }
                }
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
                if (requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.layout_save_count).makeGone()
                } else {
                    requireView().findViewById<View>(R.id.layout_save_count).makeVisible()
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeGone()
            }

            createMarkersList()
            updateCollectionCategoryTotalCount(response.count
                    ?: 0, CollectionType.REVIEW)

            // Records whether this page contributed no items to the current tab.
            mApiFirstTimeCalled = mArrayList.size == 0

            if (mRedoClicked) {
                mRedoClicked = false
            } else {
                moveMap(0)
            }
        }
    }

    /**
     * Shows a snackbar when the current tab has no items.
     */
    fun showEmptyMessageForMapView() {
        if (mArrayList.isEmpty()) {
            val noData = getString(R.string.no_data_found)
            showSnackBar(noData, lifecycleActivity)
        }
    }

    /**
     * Turns each matching item in mArrayList into marker options. Here location[0] is latitude,
     * and missing values become 0.0. Only type 1 or 2 items are added, and only bookmarked ones
     * get the numbered icon; the others keep the map's default marker.
     */
    private fun createMarkersList() {

        mArrayList.forEachIndexed { _: Int, mArrayListObject: Any? ->
            if (mArrayListObject is ReviewDataItem) {

                mMarkerLabel++
                val reviewItem = mArrayListObject
                val lat = LatLng(reviewItem.location?.get(0) ?: 0.0, reviewItem.location?.get(1)
                        ?: 0.0)
                val markerObject = MarkerOptions()
                markerObject.position(lat)

                if ((reviewItem.type == 1) || (reviewItem.type == 2)) {

                    if (reviewItem.bookMarkStatus == true) {
                        markerObject.icon(createMarker(mMarkerLabel.toString(),
                                R.drawable.active_marker_normal_bookmarked))
                    } else if (reviewItem.myBookmarkStatus == 1) {
                        markerObject.icon(createMarker(mMarkerLabel.toString(),
                                R.drawable.active_marker_normal_bookmarked))
                    }
                    markers.add(markerObject)
                }
            }
        }

        // Markers are redrawn only when this page has items. An empty later page leaves the map as
        // it was.
        if (mArrayList.isNotEmpty()) {
            setMarkers()
        }
    }

    /**
     * Sets up the map once it is ready and adds bottom padding of 120 dp converted to pixels. For
     * example, at a density of 2.0 that is 240 px.
     */
    override fun onMapReady(googlemap: GoogleMap) {
        mGoogleMap = googlemap
        setStyleToMap(googlemap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setOnCameraMoveStartedListener(this)
        mGoogleMap?.setPadding(0, 0, 0, (120 * resources.displayMetrics.density).toInt())

        // Listens for touch and settle events on the map
        object : MapStateListener(googlemap, mTouchableMapFragment, lifecycleActivity) {
            override fun onMapTouched() {
            }

            override fun onMapReleased() {
            }

            override fun onMapUnsettled() {
            }

            override fun onMapSettled() {
            }
        }
    }

    /**
     * When the snap list settles on a position, the matching marker is highlighted.
     */
    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }

    /**
     * First resets every marker to the unselected bookmarked icon, numbered index + 1. Then, for
     * any position ≥ 0, it highlights that marker and centers on it. Passing -1 only resets the
     * icons.
     */
    private fun updateMarkers(position: Int) {
        markerList.forEachIndexed { index: Int, marker: Marker ->
            if (mArrayList.isNotEmpty() && index != mArrayList.size) {
                if (mArrayList[index] is ReviewDataItem) {
                    val rawItem = mArrayList[index] as ReviewDataItem
                    if (rawItem.bookMarkStatus == true) {
                        marker.setIcon(createCustomMarker((index + 1).toString(), R.drawable.active_marker_normal_bookmarked))
                    } else {
                        if (rawItem.myBookmarkStatus == 1) {
                            marker.setIcon(createCustomMarker((index + 1).toString(), R.drawable.active_marker_normal_bookmarked))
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

    private fun setSelectedIcon(position: Int) {
        if (mArrayList.isNotEmpty()) {
            // A Loader placeholder at this position has no marker to highlight.
            if (mArrayList[position] is Loader)
                return
        }

        if (markerList.isNotEmpty()) {
            val marker = markerList[position]
            if (mArrayList.isNotEmpty()) {
                if (position < mArrayList.size) {
                    // The cast assumes every non-Loader item in mArrayList is a ReviewDataItem.
                    val rawItem = mArrayList[position] as ReviewDataItem
                    if (rawItem.bookMarkStatus == true) {
                        marker.setIcon(createMarker((position + 1).toString(), R.drawable.active_marker_normal_bookmark_selected, true))
                    } else {
                        if (rawItem.myBookmarkStatus == 1) {
                            marker.setIcon(createMarker((position + 1).toString(), R.drawable.active_marker_normal_bookmark_selected, true))
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates custom_marker, sets the number and the background image, and turns the layout into
     * a bitmap for the marker icon. Selected markers use the larger mMarkerSelectedTextSize.
     */
    private fun createMarker(txt: String, markerImg: Int, isSelected: Boolean = false): BitmapDescriptor {
        val inflater = lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val markerLayout = inflater.inflate(R.layout.custom_marker, null)
        val numTxt = markerLayout.findViewById<View>(R.id.num_txt) as TextView
        val imgMarker = markerLayout.findViewById<View>(R.id.img_marker) as ImageView
        if (isSelected) {
            numTxt.textSize = mMarkerSelectedTextSize
        } else {
            numTxt.textSize = mMarkerTextSize
        }
        numTxt.text = txt
        imgMarker.setImageResource(markerImg)
        val bitmap = Utils.createDrawableFromView(context, markerLayout)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Same as createMarker, but the text size from the layout is kept as it is.
     */
    private fun createCustomMarker(txt: String, markerImg: Int): BitmapDescriptor {
        val inflater = lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val markerLayout = inflater.inflate(R.layout.custom_marker, null)
        val numTxt = markerLayout.findViewById<View>(R.id.num_txt) as TextView
        val imgMarker = markerLayout.findViewById<View>(R.id.img_marker) as ImageView
        numTxt.text = txt
        imgMarker.setImageResource(markerImg)
        val bitmap = Utils.createDrawableFromView(context, markerLayout)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }



    /**
     * Centers the camera on the option at this position while keeping the zoom in mZoom. Positions
     * outside markers are ignored.
     */
    private fun animateToMarker(position: Int) {
        if (markers.isNotEmpty() && position < markers.size) {
            val markerOptions = markers[position]
            val loc = markerOptions.position
            val zoom = mZoom?.let { CameraPosition.Builder().target(loc).zoom(it).build() }
            mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(zoom))
        }
    }

    /**
     * Highlights the tapped marker and scrolls the horizontal list to its item. A marker missing
     * from mMarkersPosList counts as position 0. Returning false lets the map also run its default
     * marker-click behavior.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val index = mMarkersPosList?.get(marker)
            updateMarkers(index ?: 0)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks)
                .post(Runnable {
                    val position = index ?: 0
                    val recyclerView =
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks)
                    recyclerView.smoothScrollToPosition(position)

                    val manager = (recyclerView.layoutManager as LinearLayoutManager)
                    if (position <= manager.findFirstVisibleItemPosition()) {
                        if (recyclerView.layoutManager?.findViewByPosition(position) != null) {
                            manager.scrollToPositionWithOffset(position, 0)
                        }
                    }
                })
            Log.e("Marker Clicked", index.toString())
            mIsAnyMarkerZoomed = true
        }

        return false
    }

    /**
     * Gesture moves mark the map as touched, use one margin set for the current-location button,
     * and clear any marker highlight. API animations use the other margin set. Other reasons
     * change nothing.
     */
    override fun onCameraMoveStarted(reason: Int) {
        context?.let {

            when (reason) {
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                    // Camera moved by a user gesture
                    mMapTouched = true
                    val curLocationBtn =
                        requireView().findViewById<AppCompatImageView>(R.id.img_current_loc)
                    setMargin(20, 75, 0, curLocationBtn)
                    if (mIsAnyMarkerZoomed) {
                        mIsAnyMarkerZoomed = false
                        updateMarkers(-1)
                    }
                }
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                    // Camera moved by an API animation, e.g. after a marker click
                    val curLocationBtn =
                        requireView().findViewById<AppCompatImageView>(R.id.img_current_loc)
                    setMargin(20, 4, 0, curLocationBtn)
                }

            }
        }
    }

    /**
     * Updates the tab labels from the two totals. value 0 comes from the saved-items response and
     * 1 from the saved-lists response. For example, mSavedValue 5 gives the label "5 " followed by
     * the saved string, and two zero totals hide the header.
     */
    private fun setSaveTabText(value: Int) {
        val v = requireView().findViewById<View>(R.id.layout_save_count)
        makeVisible(v)
        if (value == 0) {
            // Saved is selected

            if (mSavedValue == 0) {
                // no saved items
                if (mListValue == 0) {
                    val layout_save_count =
                        requireView().findViewById<View>(R.id.layout_save_count)
                    makeGone(layout_save_count)
                } else {
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                        .text = getString(R.string.saved)
                    val noSave =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeVisible(noSave)
                }
            } else {
                // A non-zero total is shown before the label text, separated by a space.
                requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).text =
                    TextUtils.concat(
                        mSavedValue.toString(),
                        " ",
                        getString(R.string.saved),
                    )
            }
        } else if (mListValue == 0) {
            // list is selected
            if (mSavedValue == 0) {
                // no saved items either
                val layout_save_count =
                    requireView().findViewById<View>(R.id.layout_save_count)
                makeGone(layout_save_count)
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_list).text =
                    getString(R.string.list)
                val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                makeVisible(noSave)
            }
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_list).text =
                TextUtils.concat(
                    mListValue.toString(),
                    " ",
                    getString(R.string.list)
                )

            // When lists exist but there are no saved items, the saved label loses its number and
            // the no-saved text appears.
            if (mSavedValue == 0) {
                // no saved items
                requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).text =
                    getString(R.string.saved)
                val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                makeVisible(noSave)
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).text =
                    TextUtils.concat(
                        mSavedValue.toString(),
                        " ",
                        getString(R.string.saved)
                    )
            }
        }
    }

    /**
     * Chooses the empty-state layout from four things: whether lists exist, whether saved items
     * exist, whether a search is active, and the selected tab. For example, no lists, no items and
     * an active search show only no_result_layout.
     */
    private fun checkForSavedListEmpty() {
        var isSearching = false
        if (mSearchText != null && mSearchText!!.isNotEmpty()) {
            isSearching = true
        }
        // A non-zero list total always hides both the saved-items empty layout and the search
        // empty layout first.
        if (mListValue != 0) {
            // list exists
            val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
            makeGone(saved_empty_layout)
            val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
            makeGone(no_result_layout)

            if (mArrayList.isEmpty()) {
                if (mSelectedTab == 0) {
                    if (isSearching) {
                        val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                        makeVisible(noSave)
                    } else {
                        val txt_no_saved_item_list_msg = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_saved_item_list_msg)
                        txt_no_saved_item_list_msg.text =
                            getString(R.string.saved_items_empty_default_msg)
                        // Without chips selected, the chips row is hidden along with the toggle.
                        // With chips selected, the row stays so the user can change them.
                        if (mFilterTypeList.isEmpty()) {

                            val layout_filter_fd_deep_dive =
                                requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                            makeGone(layout_filter_fd_deep_dive)


                            val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                            makeGone(saved_empty_layout)
                            val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                            makeVisible(noSave)
                            if (mArrayList.isEmpty()) {
                                val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                                makeGone(img_map_list_toggle_save_list)
                            } else {
                                val img_map_list_toggle_save_list =
                                    requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                                makeVisible(img_map_list_toggle_save_list)
                            }
                        } else {
                            val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                            makeGone(saved_empty_layout)
                            val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                            makeVisible(noSave)
                        }
                    }
                }
            } else {
                if (mSelectedTab == 0) {
                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeVisible(img_map_list_toggle_save_list)
                } else {
                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeGone(img_map_list_toggle_save_list)
                }
                val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                makeGone(noSave)
            }
        } else {
            // list not exists
            if (mSavedValue == 0) {
                if (isSearching) {
                    // Hide all and show the result empty
                    val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeGone(noSave)
                    val layout_filter_fd_deep_dive =
                        requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                    makeGone(layout_filter_fd_deep_dive)
                    val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                    makeGone(saved_empty_layout)
                    val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                    makeVisible(no_result_layout)

                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeGone(img_map_list_toggle_save_list)
                } else {
                    val txt_no_saved_item_list_msg = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_saved_item_list_msg)
                    txt_no_saved_item_list_msg.text =
                        getString(R.string.saved_items_empty_default_msg)
                    // The empty layout appears only after a response has been processed and the
                    // grid list is still empty.
                    if (mBookMarkedItemsList.isEmpty() && mAlreadyExisting) {
                        val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                        makeVisible(saved_empty_layout)
                    }
                    val no_result_layout =
                        requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                    makeGone(no_result_layout)
                    val layout_filter_fd_deep_dive =
                        requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                    makeGone(layout_filter_fd_deep_dive)
                    val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeGone(noSave)
                    val imgMapListToggleSaveList =
                        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeGone(imgMapListToggleSaveList)
                }
            } else {
                // Saved items exist but no lists: the lists tab shows a message, while the
                // saved-items tab brings back the grid and the filters.
                if (mSelectedTab == 1) {
                    if (isSearching) {
                        val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                        makeGone(saved_empty_layout)
                        val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                        makeGone(no_result_layout)
                        val recycler_save_rate = requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
                        makeGone(recycler_save_rate)
                        val txt_no_save = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                        makeVisible(txt_no_save)
                    } else {
                        val layout_filter_fd_deep_dive =
                            requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                        makeGone(layout_filter_fd_deep_dive)
                        val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                        makeGone(saved_empty_layout)
                        val txt_no_saved_item_list_msg = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_saved_item_list_msg)
                        // The lists tab uses the lists message, not the saved-items one.
                        txt_no_saved_item_list_msg.text =
                            getString(R.string.saved_list_empty_default_msg)
                        val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                        makeGone(no_result_layout)
                        val recycler_save_rate = requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
                        makeGone(recycler_save_rate)
                        val txt_no_save = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                        makeVisible(txt_no_save)
                    }
                } else {
                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeVisible(img_map_list_toggle_save_list)
                    val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                    makeGone(saved_empty_layout)
                    val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                    makeGone(no_result_layout)
                    val layout_filter_fd_deep_dive = requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                    makeVisible(layout_filter_fd_deep_dive)
                    val layout_save_count = requireView().findViewById<View>(R.id.layout_save_count)
                    makeVisible(layout_save_count)
                    val recycler_save_rate = requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
                    makeVisible(recycler_save_rate)
                    // Saved items are present, hide the text
                    val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeGone(noSave)
                }
            }
        }
    }

    /**
     * Toggles the tapped chip and its category in mFilterTypeList, then reloads page 1 of the
     * saved items. For example, tapping the bars chip (12) when it is off switches it on and adds
     * 12; tapping it again removes 12.
     */
    override fun onItemClick(pos: Int) {
        if (mArrayListFilterTypes?.get(pos)?.clickStatus == true) {
            mArrayListFilterTypes?.get(pos)?.clickStatus = false
            --count
        } else {
            mArrayListFilterTypes?.get(pos)?.clickStatus = true
            ++count
        }

        // The category is looked up by value, so a category already in the list, for example one
        // preselected through mFilterType, is removed rather than added twice.
        if (mFilterTypeList.contains(mArrayListFilterTypes?.get(pos)?.category)) {
            mArrayListFilterTypes?.get(pos)?.category?.let { mFilterTypeList.remove(it) }
        } else {
            val v = mArrayListFilterTypes?.get(pos)?.category?.toInt()
            v?.let { mFilterTypeList.add(it) }
        }
        mPageNo = 1
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick("Saved", 1, "Establishment", mArrayListFilterTypes?.get(pos)?.name, mCityName)
        }
        lifecycleScope.launch {
            callSavedFilterClicksApi()
        }
        mFoodDrinkFilterAdapter?.notifyDataSetChanged()
    }

    /**
     * Opens MapActivity with the coordinates of the active location mode, the city name when the
     * reverse lookup succeeds, and the price and subcategory filters when they are set.
     */
    private fun openMap() {
        val bundle = Bundle()
        // In custom mode, missing custom coordinates are sent as 0.0.
        if (mCustomLocation) {
            bundle.putDouble("lat", mCustomLat ?: 0.0)
            bundle.putDouble("long", mCustomLng ?: 0.0)
            bundle.putBoolean("custom", true)
            try {
                val cityName = Utils.getCityNameFromLatLng(requireActivity(), mCustomLat ?: 0.0, mCustomLng ?: 0.0)
                bundle.putString("FD_CITY_NAME", cityName)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        } else {
            bundle.putDouble("lat", mLat)
            bundle.putDouble("long", mLong)
            try {
                val cityName = Utils.getCityNameFromLatLng(requireActivity(), mLat, mLong)
                bundle.putString("FD_CITY_NAME", cityName)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        bundle.putInt("FD_DEEP_DIVE_VALUE", 162)
        if (prices.isNotEmpty()) bundle.putStringArrayList("FD_PRICES", prices)
        if (mFilterTypeList.isNotEmpty()) bundle.putIntegerArrayList("FD_SUBCATEGORIES", mFilterTypeList)
        val intent = Intent(activity, MapActivity::class.java)
        intent.putExtra("data", bundle)
        startActivity(intent)
    }

    /**
     * When location is refused after the "current location" choice, the label falls back to the
     * city for mLat and mLong. Both lists are reloaded whether or not that choice was pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationDeny(locationDeny: LocationDeny) {
        if (mNearbyClicked) {
            mNearbyClicked = false
            mAllLocation = 0
            mPageNo = 1
            mPageListNo = 1
            try {
                mPlaceName = Utils.getCityNameFromLatLng(requireActivity(), mLat, mLong)
            } catch (e: java.lang.RuntimeException) {
                e.printStackTrace()
            }

            val imgPlaceLocationArrow = requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow)
            imgPlaceLocationArrow.text = mPlaceName
        }
        mToHitBothApis = true
        lifecycleScope.launch {
            hitApi(true)
        }
    }


    /**
     * Applies a change made on a detail screen to the matching grid item. The item is either
     * removed, or its rating and bookmark fields are updated and the adapter is told about that
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: FoodDeepDive) {
        // Local index that shadows the selected-filter field; it has to match the position of f in
        // mBookMarkedItemsList for removeAt and the adapter notification.
        var count = 0
        for (f in mBookMarkedItemsList) {
            if (f is ReviewDataItem) {
                // Items are matched by id. The item's id must equal the id in
                // comingValue.foodDeepDive.
                if (f.id.equals(comingValue.foodDeepDive.id)) {
                    if (comingValue.removeItem) {
                        mBookMarkedItemsList.removeAt(count)
                    } else {
                        val reviewDataItem = mBookMarkedItemsList[count] as ReviewDataItem
                        comingValue.let {
                            reviewDataItem.userRating = it.foodDeepDive.userRating
                            // The bookmark status is refreshed only when the item is not rated. A
                            // rated item keeps its previous bookMarkStatus.
                            if (it.foodDeepDive.isRated == true) {
                                reviewDataItem.isRated = true
                            } else {
                                reviewDataItem.isRated = false
                                reviewDataItem.bookMarkStatus = it.foodDeepDive.isBookmarked == true

                            }
                        }
                        mBookMarkedItemsList[count] = reviewDataItem
                    }
                    if (comingValue.removeItem) {
                        mSaveRateMSBAdapter?.notifyItemRemoved(count)
                    } else {
                        mSaveRateMSBAdapter?.notifyItemChanged(count)
                    }
                    // the list was modified, so the iteration cannot go on
                    if (comingValue.removeItem) break
                }
            }
            count++
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataLoadedOnTabNotifier(filterData: ExploreMSBRBDataLoaded) {
    }

}
