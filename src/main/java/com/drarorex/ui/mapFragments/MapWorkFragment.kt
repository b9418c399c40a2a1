/*
 * Shows food and drink places as markers on a Google Map, fills an info card below the map for the
 * tapped place, and lets the user bookmark, rate, hide or filter those places. Setup is split over
 * two callbacks: onCreate gets the view model, attaches the LiveData observers and registers with
 * EventBus, then onViewCreated runs init. init reads the deep-dive mode from the arguments, styles
 * the filters and either sends the request for that mode or draws a list passed in the arguments.
 * Each response observer clears the map, refills mDataListFood and calls createMarkersList, which
 * turns items into MarkerOptions in markers; setMarkers puts them on the map only once mGoogleMap
 * is set, so onMapReady draws whatever was built before the map arrived. Markers are built one per
 * item in list order, so an index in markerList, a value in mMarkersPosList and an index in
 * mDataListFood name the same place, and the selection, bookmark and rating code depends on
 * mSelectedPos staying in step with them.
 */
package com.drarorex.ui.mapFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Locale
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import unnamed.Preferences
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.FoodDeepDive
import android.util.Log
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.LinearLayout
import com.drarorex.utils.Category
import com.drarorex.utils.PlainTimeAgo
import com.drarorex.utils.loadImgWithCenterCrop
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FDRecommendUsersItem
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.view.animation.BounceInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.cardview.widget.CardView
import com.drarorex.activities.MapActivity
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.google.android.material.chip.Chip
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


/**
 * Registers itself as the map-ready, marker-click, camera-move-started and carousel-snap listener,
 * so every map event funnels into the shared fields declared below. The chip, price, rated-filter,
 * redo and map-ready helper classes are built with this fragment as a constructor argument, and
 * many fields are internal or public, so the state here can be reached from those classes as well
 * as from the methods of this class.
 */
class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * True only in mode 161. It makes init send hitApi instead of the other requests, keeps the
     * redo-search button hidden during camera moves, shows the rated label in the card when
     * userRating is above zero, and lets a rating result write the new rating and an unbookmarked
     * state onto the selected place.
     */
    private var mComingFromList: Boolean = false
    /**
     * Read from FD_CITY_NAME in init with an empty-string default; in the code shown it is only
     * passed to the pin-load analytics call in setMarkers, where a null becomes an empty string.
     */
    internal var mCityName: String? = null

    /**
     * Set for modes 7 and 162. It sends createMarkersList and updateMarkers down the saved branch,
     * where only the first 20 items can get category pins, makes hitFoodDrinkforMap call
     * getSavedItemsOnMap, makes removing a bookmark also remove the place from the map, and makes
     * the info card show the saved time instead of recommenders.
     */
    private var mFromSaved: Boolean = false
    /**
     * mLatitude and mLongitude come from the bundle keys lat and long, which read as 0.0 when
     * absent. They are the search centre in hitFoodDrinkforMap when no redo is active, the camera
     * target for modes 162 and 163 and the detail screen, and the fallback for mLat and mLong when
     * no current location is known.
     */
    private var mLatitude: Double = 0.0
    private var mLongitude: Double = 0.0
    /**
     * Becomes true on the first gesture camera move; while it is true, programmatic camera
     * animations also show the redo-search button. hideRedoSearchButton is the only method here
     * that sets it back to false.
     */
    private var mMapTouched: Boolean = false
    private var mPos: Int = 0
    private var mCategoryType: Int? = null
    /**
     * The places currently on the map. Position i here matches markerList[i] and the value stored
     * for that marker in mMarkersPosList, so any removal has to be followed by a full marker
     * rebuild, as the observers and rating handlers do, or taps and highlights would point at the
     * wrong place.
     */
    var mDataListFood: ArrayList<FoodDrinkDataItem> = arrayListOf()
    /**
     * Records which centre the last hitFoodDrinkforMap request used: true for the map centre after
     * a redo search, false for mLatitude and mLongitude from the arguments.
     */
    internal var mPlacedwithMapLatLng = false
    /**
     * One-shot flag for a redo search. While it is true, requests use mDistanceRedo and the map
     * centre; setMarkers clears it after drawing and skips moveMap that time, so the camera stays
     * where the user left it.
     */
    var mRedoClicked: Boolean = false
    /**
     * One-shot flag set by the card cross button; the next moveMap call clears it and leaves the
     * camera where it is instead of fitting it to the rebuilt markers.
     */
    var mCrossClicked: Boolean = false
    /**
     * One-shot flag read by moveMap the same way as mCrossClicked: when it is set, the next marker
     * refresh keeps the camera still and the flag is cleared.
     */
    var mCLickedFilter: Boolean = false
    /**
     * Index into mDataListFood and markerList of the place shown in the info card. setSelectedIcon
     * writes it, and the bookmark and rating handlers write mSelectedItem back at this index, so
     * it must still point at that place when their responses arrive; a rebuild in between can
     * leave it pointing at a different place.
     */
    private var mSelectedPos: Int = 0
    /**
     * Read from the _id argument in mode 161 and sent as listId by hitApi.
     */
    private var mPostId: String? = null
    /**
     * Title shown at the top of the screen: POST_NAME in mode 161 and TITLE on the detail screen,
     * where it is also the text given to the single pin.
     */
    private var mTitleName: String? = null

    /**
     * Value of FD_DEEP_DIVE_VALUE, or null when the key is missing, which is the detail-screen
     * path. Besides choosing the branch in init it picks the request in init and setLatLngRequest,
     * the camera zoom in moveMap, the rating source in the info card, and numbered purple dots for
     * mode 7.
     */
    internal var deepDiveValue: Int? = null
    /**
     * When true, the next list response looks up the place whose id equals mSelectedItem's id,
     * selects it again, shows it in the card and clears the flag.
     */
    var fromRate = false
    /**
     * A value of 1 asks the server to drop rated places (sent as removeRated), makes a local
     * rating remove the place and rebuild the markers, and styles the rated filter as active in
     * setSelectedListsComingFromBack. A value of 0 keeps rated places.
     */
    var mExclRated: Int = 0
    /**
     * Read from FD_DEEP_DIVE_VALUE in init; getInt gives 0 when the key is missing.
     */
    var mCarouselValue: Int = 0
    /**
     * True when the arguments have no FD_DEEP_DIVE_VALUE. Then init builds one pin at lat and long
     * with the title, sends no request and hides redo search, marker taps are ignored, the redo
     * button never shows, and moveMap centres on the place at zoom 12.
     */
    internal var mFromDetailScreen = false

    /**
     * Null until onMapReady. setMarkers does nothing while it is null and every
     * mGoogleMap?.clear() call is skipped then, so options built early wait in markers until
     * onMapReady draws them.
     */
    internal var mGoogleMap: GoogleMap? = null
    /**
     * Set when a marker is tapped; the next gesture camera move hides the info card, resets every
     * icon through updateMarkers(-1) and clears the flag.
     */
    private var mIsAnyMarkerZoomed: Boolean = false

    // Parent Markers Properties
    private var mMarkerLabel: Int = 0
    /**
     * Running index handed to each added Marker in setMarkers and stored as its value in
     * mMarkersPosList; it is reset to 0 before each rebuild so the first marker gets index 0.
     */
    private var mMarkerPos: Int = 0
    /**
     * Maps each Marker on the map to its index in markerList; onMarkerClick looks up the tapped
     * marker here and falls back to 0 when it is missing. It stays null until init creates it, so
     * clear calls made before then do nothing.
     */
    private var mMarkersPosList: MutableMap<com.google.android.gms.maps.model.Marker?, Int>? = null
    /**
     * Set by setMap; onMapReady passes it on with !!, so it has to be found before the map reports
     * ready.
     */
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mViewModel: MSBExploreModel? = null
    /**
     * Markers actually on the map, in the order they were added; updateMarkers, setSelectedIcon
     * and animateToMarker all index into it with positions taken from mDataListFood.
     */
    private val markerList: ArrayList<Marker> = arrayListOf()
    /**
     * mColorDarkGrey, mColorWhite and mColorBlack are read from resources in init and used by
     * changeBackgroundOfClickedButtons, which substitutes 0 while a colour is still null.
     */
    private var mColorDarkGrey: Int? = null
    private var mColorWhite: Int? = null
    private var mColorBlack: Int? = null
    /**
     * Built fresh by hitReviewApi and hitApiForBookmarks and then read by setLatLngRequest;
     * because it is lateinit, calling setLatLngRequest before either of them has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRequest: CollectionRequest
    /**
     * rest, bar and cafe start as off, and hitFoodDrinkforMap turns each on when mSubCategories
     * holds 11, 12 or 13; in the code shown they are only passed to the pin-load analytics call in
     * setMarkers.
     */
    var rest: String = "off"
    var bar: String = "off"
    var cafe: String = "off"
    /**
     * True by default; modes 162 and 163 set it false when the custom argument is true.
     * setLatLngRequest then sends mCustomLat and mCustomLng instead of mLat and mLong, and the
     * review and bookmark request builders stop clearing distanceServer.
     */
    private var mIsCurrentLocation: Boolean = true
    /**
     * mMapLat and mMapLng are the map centre used instead of mLatitude and mLongitude when a redo
     * search runs, both for the request in hitFoodDrinkforMap and for the analytics call in
     * setMarkers.
     */
    internal var mMapLat: Double = 0.0
    internal var mMapLng: Double = 0.0
    /**
     * Replaced by the fragment arguments in onCreate; when there are none it stays an empty
     * Bundle, so its getDouble and getInt calls return 0 and containsKey returns false.
     */
    var bundle: Bundle = Bundle()
    /**
     * Selected price labels. The request builders compare each against the dollar1 to dollar4
     * string resources and send the matches as levels 0 to 3; a label that matches none of them is
     * dropped from the request.
     */
    internal var prices: ArrayList<String> = ArrayList()

    /**
     * These are the selected sub-category ids. Their count picks the icon rule: 1 uses the selection
     * alone, 2 mixes the selection with the item's flags, and 0 or 3 uses the item's flags only.
     */
    var mSubCategories: ArrayList<Int> = ArrayList()
    private var mColorPurpleBlue: Int? = null

    /**
     * The view model has to be assigned before attachObserver, because every observer is attached
     * through mViewModel?. and would be skipped while it is null. Observers use the fragment
     * itself as lifecycle owner, so they outlive a recreated view, and their handlers reach the
     * view with view!! or requireView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Places is set up once per process; later instances see isInitialized true and skip it.
        // Without an attached activity the set-up is skipped as well.
        if (!Places.isInitialized())
            lifecycleActivity?.let {
                Places.initialize(it, "YOUR_PLACES_API_KEY", Locale.getDefault())
            }
        // Scoped to this fragment, so each instance of the screen gets its own view model and its
        // own LiveData streams.
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        attachObserver()
        // Needed for the @Subscribe method updateBookMarkAndRated; onDestroy unregisters it.
        // EventBus throws if the same object is registered twice, so this must stay the only
        // registration.
        EventBus.getDefault().register(this)
        // Keeps the arguments so init can read the mode and lists; without arguments bundle stays
        // empty and init takes the detail-screen path.
        arguments?.let {
            bundle = it
        }
    }

    /**
     * The layout must contain the map child fragment at frag_map and every view id that init,
     * setListner and the card methods look up, since those lookups are not null-checked.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_map_work, container, false)
    }

    /**
     * init needs requireView and the child map fragment, so it runs here and not in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    /**
     * Becomes true on the first tap of the price filter and stays true; it only feeds the active
     * styling of the price button in that click handler.
     */
    private var mPriceBoolean: Boolean = false
    // for custom location
    private var mCustomLat: Double? = 0.0
    /**
     * mCustomLat and mCustomLng hold the custom search centre read from lat and long in modes 162
     * and 163; setLatLngRequest sends them when mCustomLocation is set and current location is
     * off.
     */
    private var mCustomLng: Double? = null
    /**
     * Distance sent with redo searches, as distance in hitFoodDrinkforMap and as distanceServer in
     * the collection requests. It starts null, and no method of this class assigns it.
     */
    internal var mDistanceRedo: Double? = null
    /**
     * Zoom level saved when the card cross button is tapped, at the same moment the ignore request
     * goes out.
     */
    var mCrossZoom: Float? = null
    /**
     * Options the markers were built from. moveMap reads the camera bounds from here.
     */
    var markers = ArrayList<MarkerOptions>()
    /**
     * When true, createMarker draws icons from the custom_marker layout with the place name;
     * onMarkerClick turns it on above zoom 14 and off at 14 or below, and it is passed to every
     * createMarkersList call.
     */
    var markersWithNames: Boolean = false
    /**
     * True means init sends a request for the mode; false means init draws the deepDiveList from
     * the arguments. onMapReady sets it true after drawing that list, so the argument branch there
     * runs at most once.
     */
    private var hitApiOrNot: Boolean = false
    /**
     * The place in the info card. setSelectedIcon takes it straight from mDataListFood, so it is
     * the same object as the list entry and changes made through it also change that entry.
     */
    private var mSelectedItem: FoodDrinkDataItem? = null


    /**
     * Reads the mode from the arguments, shows or hides the filter bar, restores chip and price
     * styling, seeds the saved location, wires the click listeners, asks for the map, and finally
     * sends the request for the mode or draws the argument list. Each mode branch below fills the
     * fields the dispatch at the end relies on, so a new mode needs both a branch here and a route
     * in that dispatch.
     */
    private fun init() {
        context?.let {
            mColorDarkGrey = ContextCompat.getColor(it, R.color.nightBlue)
            mColorBlack = ContextCompat.getColor(it, R.color.black)
            mColorWhite = ContextCompat.getColor(it, R.color.white)
            mColorPurpleBlue = ContextCompat.getColor(it, R.color.purple_blue)
        }

        // mCarouselValue and mCityName are read from the arguments here; getInt gives 0 when the
        // key is missing.
        arguments?.let {
            mCarouselValue = it.getInt("FD_DEEP_DIVE_VALUE")
            mCityName = it.getString("FD_CITY_NAME", "")
        }


        // The presence of FD_DEEP_DIVE_VALUE splits the two paths: with it, the value picks one of
        // the modes below; without it, the screen shows a single place and sends no request.
        if (bundle.containsKey("FD_DEEP_DIVE_VALUE")) {
            deepDiveValue = bundle.getInt("FD_DEEP_DIVE_VALUE")
            when (deepDiveValue) {

                // Mode 2 sends a request and shows the filter bar; since mComingFromList stays
                // false and the value is neither 162 nor 163, the dispatch at the end of init
                // calls hitFoodDrinkforMap.
                2 -> {
                    hitApiOrNot = true
                    setFilterVisibilty(false)

                }

                // Mode 161 shows the places of one list: it reads the list id, category and name,
                // shows the name as the title, hides the filters, and sets mComingFromList so the
                // dispatch below calls hitApi.
                161 -> {

                    hitApiOrNot = true
                    mComingFromList = true
                    arguments?.let {
                        mCategoryType = it.getInt("category")
                        mPostId = it.getString("_id")
                        mTitleName = it.getString("POST_NAME")
                    }


                    val txtTitle = requireView().findViewById<SfuiBoldTextView>(R.id.txt_title)
                    // A missing POST_NAME leaves mTitleName null, which shows an empty title.
                    txtTitle.text = mTitleName


                    setFilterVisibilty(true)
                }

                // Mode 7 draws a saved list passed in the arguments. hitApiOrNot is not set true
                // in this branch, so no request is sent; when deepDiveList is absent mDataListFood
                // stays empty and no markers are drawn.
                7 -> {
                    setFilterVisibilty(false)
                    val relativeLayout = requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                    makeGone(relativeLayout)
                    mFromSaved = true

                    if (bundle.containsKey("deepDiveList")) {
                        hitApiOrNot = false
                        mDataListFood.clear()
                        val list = bundle.getParcelableArrayList<FoodDrinkDataItem>("deepDiveList") as ArrayList<FoodDrinkDataItem>
                        mDataListFood.addAll(list)
                    }

                    // Saved sub-category and price filters are appended to the lists, so they add
                    // to whatever those lists already hold.
                    if (bundle.containsKey("FD_SUBCATEGORIES")) {
                        val data = bundle.getIntegerArrayList("FD_SUBCATEGORIES")
                        if (data != null) {
                            mSubCategories.addAll(data)
                        }
                    }
                    if (bundle.containsKey("FD_PRICES")) {
                        val data = bundle.getStringArrayList("FD_PRICES")
                        if (data != null) {
                            prices.addAll(data)
                        }
                    }
                    // FD_EXCL_RATED reads as 0 when missing, which keeps rated places on the map.
                    mExclRated = bundle.getInt("FD_EXCL_RATED")
                }

                // Mode 162 loads bookmarks through hitApiForBookmarks. It hides the card cross
                // button and the rated filter, turns on saved mode, and reads an optional custom
                // search centre.
                162 -> {
                    hitApiOrNot = true
                    mFromSaved = true
                    val mCrossbtn = requireView().findViewById<AppCompatImageView>(R.id.img_card_cross)
                    makeGone(mCrossbtn)

                    // When custom is true, lat and long from the bundle become the search centre
                    // and mIsCurrentLocation goes false, so setLatLngRequest takes its
                    // custom-location branch; otherwise the current location is used.
                    mCustomLocation = bundle.getBoolean("custom", false)
                    if (mCustomLocation) {
                        mIsCurrentLocation = false
                        mCustomLat = bundle.getDouble("lat")
                        mCustomLng = bundle.getDouble("long")
                    }

                    val relativeLayout = requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                    makeGone(relativeLayout)

                    if (bundle.containsKey("FD_SUBCATEGORIES")) {
                        val data = bundle.getIntegerArrayList("FD_SUBCATEGORIES")
                        if (data != null) {
                            mSubCategories.addAll(data)
                        }
                    }
                    if (bundle.containsKey("FD_PRICES")) {
                        val data = bundle.getStringArrayList("FD_PRICES")
                        if (data != null) {
                            prices.addAll(data)
                        }
                    }
                }

                // Mode 163 loads reviews through hitApiReviews. setFilterVisibilty(false) shows
                // the filter bar, then the cross button and rated filter are hidden again, and
                // saved and list modes stay off, so icons follow the top-20 and bookmark rules.
                163 -> {
                    setFilterVisibilty(false)
                    hitApiOrNot = true
                    mFromSaved = false
                    mComingFromList = false
                    val mCrossbtn = requireView().findViewById<AppCompatImageView>(R.id.img_card_cross)
                    makeGone(mCrossbtn)

                    mCustomLocation = bundle.getBoolean("custom", false)
                    if (mCustomLocation) {
                        mIsCurrentLocation = false
                        mCustomLat = bundle.getDouble("lat")
                        mCustomLng = bundle.getDouble("long")
                    }

                    val relativeLayout = requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                    makeGone(relativeLayout)

                    if (bundle.containsKey("FD_SUBCATEGORIES")) {
                        val data = bundle.getIntegerArrayList("FD_SUBCATEGORIES")
                        if (data != null) {
                            mSubCategories.addAll(data)
                        }
                    }
                    if (bundle.containsKey("FD_PRICES")) {
                        val data = bundle.getStringArrayList("FD_PRICES")
                        if (data != null) {
                            prices.addAll(data)
                        }
                    }
                }

                else -> {
                    setFilterVisibilty(false)
                    hitApiOrNot = false
                    mDataListFood.clear()
                    val list = bundle.getParcelableArrayList<FoodDrinkDataItem>("deepDiveList") as ArrayList<FoodDrinkDataItem>
                    mDataListFood.addAll(list)

                    if (bundle.containsKey("FD_SUBCATEGORIES")) {
                        val data = bundle.getIntegerArrayList("FD_SUBCATEGORIES")
                        if (data != null) {
                            mSubCategories.addAll(data)
                        }
                    }
                    if (bundle.containsKey("FD_PRICES")) {
                        val data = bundle.getStringArrayList("FD_PRICES")
                        if (data != null) {
                            prices.addAll(data)
                        }
                    }
                    // Same rated-exclusion read as mode 7, 0 when missing.
                    mExclRated = bundle.getInt("FD_EXCL_RATED")
                }
            }

        } else {
            // Detail-screen path: the title comes from TITLE, and setFilterVisibilty(true) shows
            // it while hiding the chips, filters and cross button.
            mTitleName = arguments?.getString("TITLE")

            val txtTitle = requireView().findViewById<SfuiBoldTextView>(R.id.txt_title)
            txtTitle.text = mTitleName
            mFromDetailScreen = true

            setFilterVisibilty(true)
        }


        // Both read as 0.0 when the keys are missing, which puts a detail pin or a search centre
        // at 0,0.
        mLatitude = bundle.getDouble("lat")
        mLongitude = bundle.getDouble("long")

        // Must run after the mode branches have filled mSubCategories and prices, and before
        // setListner, so checking the chips here doesn't fire the chip listeners attached there.
        setSelectedListsComingFromBack()

        // current latlng
        currentLatLng()
        // currentLatLng fills mLat and mLong; if both are still 0.0 the place coordinates are used
        // instead and saved to preferences as floats, which keep about seven significant digits,
        // so 12.3456789 comes back as roughly 12.345679.
        if (mLat == 0.0 && mLong == 0.0) {
            mLat = mLatitude
            mLong = mLongitude
            Preferences.prefs?.saveValue("lat", mLat.toFloat())
            Preferences.prefs?.saveValue("long", mLong.toFloat())
        }

        // Created before any drawing below; until now the ?. calls made on it in the observers do
        // nothing.
        mMarkersPosList = LinkedHashMap()

        // setListner uses view!!, and setMap asks for the map asynchronously with this fragment as
        // callback, so onMapReady picks up any options built below while the map wasn't ready.
        setListner()
        setMap()
        // Pull-to-refresh is turned off; the layout only serves as the loading spinner driven by
        // the isLoading observer.
        var mSwipeRefrest = requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout)
        mSwipeRefrest.isEnabled = false

        // Dispatch for request modes: 161 goes to hitApi through mComingFromList, 162 to
        // hitApiForBookmarks, 163 to hitApiReviews, and any other requesting mode, such as 2, to
        // hitFoodDrinkforMap. Modes that don't request draw mDataListFood right away.
        if (!mFromDetailScreen) {

            if (hitApiOrNot) {

                if (mComingFromList) {
                    hitApi()

                } else {
                    when (deepDiveValue) {
                        162 -> {

                            // hitApiForBookmarks is a suspend function, so it runs inside a
                            // coroutine tied to the fragment's lifecycle.
                            lifecycleScope.launch {
                                hitApiForBookmarks()
                            }

                        }

                        163 -> {
                            hitApiReviews()

                        }
                        else -> {
                            hitFoodDrinkforMap()
                        }

                    }

                }
            } else {
                // Counters and marker collections are reset so the argument list draws with
                // indexes from 0 and labels from 1. If the map isn't ready yet, the map calls do
                // nothing and the setMarkers call inside createMarkersList leaves the options for
                // onMapReady.
                mGoogleMap?.clear()
                markerList.clear()
                mMarkersPosList?.clear()
                mMarkerPos = 0
                mMarkerLabel = 0

                createMarkersList(mDataListFood, markersWithNames)

            }


        } else {
            // The single detail pin goes into markers only; setMarkers isn't called here, so
            // onMapReady adds it through its markers.isNotEmpty() branch.
            hideRedoSearchButton()
            mGoogleMap?.clear()
            markerList.clear()
            mMarkersPosList?.clear()
            mMarkerPos = 0
            mMarkerLabel = 0

            val markerOptions = MarkerOptions()
            markerOptions.position(LatLng(mLatitude, mLongitude))
            // drawIconsWithLabel stays false, so the pin is the plain pin_restaurant image and the
            // title isn't drawn on it.
            markerOptions.icon(createMarker(mTitleName.orEmpty(), R.drawable.pin_restaurant, false, true))
            markers.add(markerOptions)


        }

    }


    /**
     * Review mode entry; every flag passed is false, so the request isn't forced to drop
     * distanceServer for the current location.
     */
    fun hitApiReviews() {
            hitReviewApi(false, false, false)

    }

    /**
     * Builds a CollectionRequest for reviews and hands it to setLatLngRequest, which adds the
     * location and sends it; offline nothing is built or sent. Traced for distanceServer: with
     * mIsCurrentLocation true it ends null; otherwise it becomes mDistanceRedo when mRedoClicked
     * is true and forCurrentLocation false, null when forCurrentLocation is true, and keeps its
     * default when neither flag is set.
     */
    fun hitReviewApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest = CollectionRequest()
            if (prices.isNotEmpty()) {
                var checkDollarOne = 0
                var checkDollarTwo = 0
                var checkDollarThree = 0
                var checkDollarFour = 0
                // Each label is compared with the four price strings and a match only sets a flag,
                // so a label picked twice counts once and selection order doesn't matter.
                for (i in prices) {
                    when {
                        i == context?.getString(R.string.dollar1) -> checkDollarOne = 1
                        i == context?.getString(R.string.dollar2) -> checkDollarTwo = 1
                        i == context?.getString(R.string.dollar3) -> checkDollarThree = 1
                        i == context?.getString(R.string.dollar4) -> checkDollarFour = 1
                    }
                }


                // Levels go in ascending order regardless of selection order: labels for dollar3
                // and dollar1 produce [0, 2].
                val mArray = ArrayList<Int>()
                when {
                    checkDollarOne == 1 -> mArray.add(0)
                }
                when {
                    checkDollarTwo == 1 -> mArray.add(1)
                }
                when {
                    checkDollarThree == 1 -> mArray.add(2)
                }
                when {
                    checkDollarFour == 1 -> mArray.add(3)
                }

                mRequest.price = mArray

            }
            // Sent only when the user picked sub-categories, leaving the request field at its
            // default otherwise.
            if (mSubCategories.isNotEmpty()) {
                mRequest.sub_category = mSubCategories
            }

            // After the lines below the final values are removeRated null, map 1, page 1 and
            // category 1, and distanceServer is null whenever mIsCurrentLocation is true, because
            // that check runs after the redo assignment.
            mRequest.removeRated = null
            if (mIsCurrentLocation){
                mRequest.distanceServer = null
                mRequest.allLocations = 1
            }
            mRequest.map = 1
            if (mRedoClicked) {
                mRequest.distanceServer = mDistanceRedo
            }
            mRequest.page = 1
            mRequest.category = 1
            if (forCurrentLocation) {
                mRequest.distanceServer = null
            }
            mRequest.removeRated = null
            if (mIsCurrentLocation) {
                mRequest.distanceServer = null
            }
            mRequest.map = 1
            mRequest.category = 1
            mRequest.page = 1
            // The user id goes with the request; setLatLngRequest then adds the coordinates and,
            // since this is mode 163, sends it through getReview.
            mRequest.userId = mUserId
            setLatLngRequest()
        }

    }

    /**
     * Requests the places of list mPostId for the map, page 1, with pagination paused and
     * distances calculated. Offline nothing is sent.
     */
    fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val listDetailRequest = TrendingListDetailRequest()
            listDetailRequest.category = 1
            listDetailRequest.listId = mPostId
            listDetailRequest.distanceCalculator = 1
            listDetailRequest.pausepagination = 1
            listDetailRequest.page = 1

            var arrayList = listOf<Double>(
                    0.0,
                    0.0
            )
            // The user's stored longlat is sent in reverse order, index 1 first and index 0
            // second, so [a, b] becomes [b, a]; without stored coordinates it sends [0.0, 0.0].
            if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true) {
                arrayList = listOf<Double>(
                        NavigationManager.getUserInfo()?.data?.longlat?.get(1)
                                ?: 0.0,
                        NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                                ?: 0.0
                )
            }


            listDetailRequest.latLong = arrayList
            // The second and third arguments are false and true; the result comes back through the
            // view-model streams observed in attachObserver.
            mViewModel?.trendingListMap(listDetailRequest, false, true)
        }


    }

    /**
     * Finds the map child fragment and asks for the map with this fragment as callback. The cast
     * isn't a safe cast, so the layout must hold a TouchableMapFragment at frag_map or this
     * throws.
     */
    private fun setMap() {
        val supportMapFragment: TouchableMapFragment? =
                childFragmentManager.findFragmentById(R.id.frag_map) as TouchableMapFragment
        mTouchableMapFragment = supportMapFragment
        mTouchableMapFragment?.getMapAsync(this)


    }



    /**
     * Sends the carousel request for food and drink places on the map: category 1, sub-categories,
     * page 1, map 1, price levels, removeRated and a centre that depends on redo search. Saved
     * mode goes to getSavedItemsOnMap and every other mode to getFoodDrinkBestInPlace; offline
     * nothing is sent.
     */
    internal fun hitFoodDrinkforMap() {
        val foodDrinkCarouselRequest = FoodDrinkCarouselRequest()
        if (Utils.isNetworkAvailable(mContent)) {

            foodDrinkCarouselRequest.category = 1

            if (mSubCategories.isNotEmpty()) {
                foodDrinkCarouselRequest.subCategory = mSubCategories
            }
            // This method only switches these flags on, so a later call without a sub-category
            // leaves an earlier on in place.
            if (mSubCategories.contains(11)) {
                rest = "on"
            }
            if (mSubCategories.contains(12)) {
                bar = "on"
            }
            if (mSubCategories.contains(13)) {
                cafe = "on"
            }
            foodDrinkCarouselRequest.page = 1
            foodDrinkCarouselRequest.map = 1
            // Rated places are dropped by the server when mExclRated is 1; saved mode overrides
            // this below.
            foodDrinkCarouselRequest.removeRated = mExclRated

            // Redo search sends the map centre with mDistanceRedo and records that in
            // mPlacedwithMapLatLng; otherwise the place centre from the arguments is sent and no
            // distance is set here.
            if (mRedoClicked) {
                mPlacedwithMapLatLng = true
                foodDrinkCarouselRequest.distance = mDistanceRedo
                foodDrinkCarouselRequest.latLong = mutableListOf(mMapLat, mMapLng)
            } else {
                mPlacedwithMapLatLng = false
                foodDrinkCarouselRequest.latLong = mutableListOf(mLatitude, mLongitude)
            }
            // Same label-to-level conversion as in hitReviewApi: dollar4 and dollar2 labels give
            // [1, 3].
            if(prices.isNotEmpty()) {
                var dollar1 = 0
                var dollar2 = 0
                var dollar3 = 0
                var dollar4 = 0
                for(s in prices){
                    if(s == context?.getString(R.string.dollar1)){
                        dollar1 =1
                    }
                    else if(s == context?.getString(R.string.dollar2)){
                        dollar2 =1
                    }
                    else if(s == context?.getString(R.string.dollar3)){
                        dollar3 =1
                    }
                    else if(s == context?.getString(R.string.dollar4)){
                        dollar4 =1
                    }
                }
                // Selected price labels are sent as zero-based price levels
                val p = ArrayList<Int>()
                if(dollar1 == 1){
                    p.add(0)
                }
                if(dollar2 == 1){
                    p.add(1)
                }
                if(dollar3 == 1){
                    p.add(2)
                }
                if(dollar4 == 1){
                    p.add(3)
                }
                foodDrinkCarouselRequest.price = p
            }

            if (mFromSaved) {
                foodDrinkCarouselRequest.distanceCalculator =1
                // Saved mode asks for distances and forces removeRated to 1, replacing the
                // mExclRated value set earlier in this method.
                foodDrinkCarouselRequest.removeRated =1
                mViewModel?.getSavedItemsOnMap(foodDrinkCarouselRequest)
            } else {
                mViewModel?.getFoodDrinkBestInPlace(foodDrinkCarouselRequest)
            }
        }
    }


    /**
     * Attaches one observer per view-model stream. Observers are owned by the fragment and not its
     * view, and most handlers reach the view with view!! or requireView, so they expect the view
     * to exist whenever a value arrives.
     */
    private fun attachObserver() {
        // Saved-list responses: a null response or null data is ignored, and null entries are
        // dropped before drawing.
        mViewModel?.responseSavedListMap?.observe(this) { t ->
            if (t != null && t.data != null) {
                // Everything tied to marker indexes is reset before the new list is drawn; leaving
                // old options in markers would draw them again and shift every index away from
                // mDataListFood.
                markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
                0;mMarkerLabel = 0

                mDataListFood.clear()
                mDataListFood.addAll(t.data!!.filterNotNull())

                // Every place gets top20 = 1, so outside saved mode each one takes the top-20
                // branch in createMarkersList and gets a category pin rather than a purple dot.
                var i = 0;
                for (foodDeepDive in mDataListFood) {
                    foodDeepDive.top20 =
                        1;mDataListFood[i] = foodDeepDive;i++
                }

                createMarkersList(mDataListFood, markersWithNames)

                // After a rating, the place with the same id as mSelectedItem is found in the new
                // list, reselected and shown in the card; if several match, each is selected in
                // turn and the last one stays selected, and if none match nothing is selected.
                if (fromRate) {
                    fromRate = false;var k = 0
                    for (foodDeepDive in mDataListFood) {
                        if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                            mSelectedPos = k
                            setItemBoxBelow(mSelectedPos)
                            setSelectedIcon(k)
                        }
                        k++
                    }
                }
            }
        }

        // List responses: places come from listData, a null listData leaves the map empty, and
        // every place is forced to top20 as in the saved-list observer.
        mViewModel?.mInfoResponseFood?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            t.data?.listData?.let { mDataListFood.addAll(it) }

            var i = 0;
            for (foodDeepDive in mDataListFood) {
                foodDeepDive.top20 = 1;mDataListFood[i] = foodDeepDive;i++
            }

            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        // Response to the ignore request sent by the card cross button: the card is hidden, the
        // selected place is removed, markers are rebuilt from the shorter list, and a FoodDeepDive
        // carrying true is posted.
        mViewModel?.removeItemResponse?.observe(this) { t ->
            if (t != null) {
                val marker: View = view!!.findViewById(R.id.markerClickIT)
                marker.makeGone()

                // Position of the last item matching the selected one, 0 if none matches
                var k = 0;var i = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) k = i;i++
                }

                // Removing shifts later places down by one, which is why the markers are rebuilt
                // instead of removing a single marker.
                mDataListFood.removeAt(k)

                markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
                0;mMarkerLabel = 0
                createMarkersList(mDataListFood, markersWithNames)

                EventBus.getDefault().post(if (mSelectedItem != null) FoodDeepDive(
                    mSelectedItem!!, true
                ) else null)
            }
        }

        // Bookmark added with status 1: logs analytics, marks the selected place bookmarked,
        // writes it back at mSelectedPos and redraws the card and the selected icon. Any other
        // status leaves everything as it was.
        mViewModel?.responseAddBookMark?.observe(this) { t ->
            if (t.status == 1) {
                addBookMarkAnalytics();mSelectedItem?.apply { isBookmarked = true };mSelectedItem?.let {
                    mDataListFood[mSelectedPos] = it
                }

                setItemBoxBelow(mSelectedPos)
                setSelectedIcon(mSelectedPos)

                EventBus.getDefault().post(if (mSelectedItem != null) FoodDeepDive(
                    mSelectedItem!!, false
                ) else null)
            }
        }

        // Bookmark removed with status 1: in saved mode the place leaves the map and markers are
        // rebuilt; otherwise it stays, unbookmarked, with card and icon redrawn. The posted event
        // carries mFromSaved as its second value.
        mViewModel?.responseRemoveBookMark?.observe(this) { t ->
            if (t.status == 1) {
                if (mFromSaved) {
                    val marker: View = view!!.findViewById(R.id.markerClickIT)
                    marker.makeGone()

                    // Position of the last item matching the selected one, 0 if none matches
                    var k = 0;var i = 0
                    for (foodDeepDive in mDataListFood) {
                        if (foodDeepDive.id.equals(mSelectedItem?.id)) k = i;i++
                    }
                    mDataListFood.removeAt(k)

                    markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
                    0;mMarkerLabel = 0
                    createMarkersList(mDataListFood, markersWithNames)
                } else {
                    mSelectedItem?.apply { isBookmarked = false }
                    mSelectedItem?.let { mDataListFood[mSelectedPos] = it }

                    setItemBoxBelow(mSelectedPos)
                    setSelectedIcon(mSelectedPos)
                }

                EventBus.getDefault().post(if (mSelectedItem != null) FoodDeepDive(
                    mSelectedItem!!, mFromSaved
                ) else null)
            }
        }

        // Saved-places response: drawn as sent, with top20 left as the server set it.
        mViewModel?.responseSaved?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            mDataListFood.addAll(t.data!!)
            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        // Review response: only places whose userRating is above 7 get top20 = 1. A rating of 8
        // gets a category pin, while 7 or a missing rating keeps the server's top20, which gives a
        // purple dot unless that value is 1 or the place is bookmarked.
        mViewModel?.responseReviews?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            t.data?.let { mDataListFood.addAll(it) }

            var i = 0;
            for (foodDeepDive in mDataListFood) {
                if (foodDeepDive.userRating ?: 0 > 7) {
                    foodDeepDive.top20 = 1;mDataListFood[i] = foodDeepDive
                }
                i++
            }

            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        // Carousel response: the server's top20 values decide which places get category pins and
        // which become purple dots.
        mViewModel?.responseFoodDrinkBestInPlace?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            mDataListFood.addAll(t.data!!)

            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        // Drives the refresh spinner from the loading state; pull-to-refresh itself is disabled in
        // init.
        mViewModel?.isLoading()?.observe(this) { t ->
            if (t != null) {
                val s: SwipeRefreshLayout = view!!.findViewById(R.id.map_container_SwipeRefreshLayout)
                s.isRefreshing = t
            }
        }

        // Shows the error in a snackbar and stops the spinner directly.
        mViewModel?.apiError?.observe(this) { t ->
            if (t != null) {
                showSnackBar(t, lifecycleActivity)

                val s: SwipeRefreshLayout = view!!.findViewById(R.id.map_container_SwipeRefreshLayout)
                s.isRefreshing = false
            }
        }
    }

    /**
     * In saved mode only items at index 0 to 19 can get category pins; updateMarkers uses the
     * literal 20 for the same limit, so both have to change together.
     */
    private val LIMIT_TO_SHOW_GPS_MARKER = 20
    /**
     * ID_CAFE holds 11, the id that also checks the restCP chip and switches the rest flag; with
     * it selected the icon rules pick restaurant pins. ID_BREWERY holds 12, tied to the barsCB
     * chip, and picks bar pins.
     */
    private val ID_CAFE = 11
    private val ID_BREWERY = 12 //BAR

    // Builds a marker for each item; its icon depends on saved state, the top-20 flag,
    // the item's category and the selected sub-categories.
    fun createMarkersList(
        list: List<FoodDrinkDataItem>,
        drawIconsWithLabel: Boolean = false
    ) {
        // Options built here are appended to markers, so callers clear it first; this method
        // doesn't.
        Log.e("MARKERS", "createMarkersList " + list.size)
        // Any exception, such as a location list with a single entry, ends the loop; the options
        // built before it are kept and still drawn below.
        try {
            for (i in list.indices) {
                // mMarkerLabel counts on from the value left by the last reset, so after a reset
                // the first item is 1. In mode 7 it becomes the number on purple dots: items at
                // index 20 to 24 of a 25-item list show 21 to 25.
                mMarkerLabel = mMarkerLabel + 1
                // location[0] is passed as LatLng's first argument and location[1] as the second;
                // a missing location puts the marker at 0,0.
                val latLng =
                    LatLng(list[i].location?.get(0) ?: 0.0, list[i].location?.get(1) ?: 0.0)
                val marker = MarkerOptions()
                marker.position(latLng)
                var placeName: String? = list[i].title;
                if (placeName == null) {
                    placeName = "";
                }

                // MARKER IMAGE DRAW ON BASIS OF SAVED LIST DATA
                if (mFromSaved) {
                    // In saved mode the first 20 items get category pins only when bookmarked; an
                    // unbookmarked item among them gets no icon call and shows the library's
                    // default marker.
                    if (i < LIMIT_TO_SHOW_GPS_MARKER) {
                        if (list[i].isBookmarked == true) {
                            // With no sub-category selected the item's flags are checked in a
                            // fixed order, restaurant, bar, nightclub, cafe, bakery, and the first
                            // set flag wins: an item that is both bar and cafe gets pin_saved_bar.
                            // No flag set leaves the default marker.
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                // With one sub-category selected the item's flags aren't read:
                                // [12] gives pin_saved_bar and [13] gives pin_saved_cafe whatever
                                // the place is.
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    // With two selected and 11 among them the item's flags decide,
                                    // in the same order as with none selected.
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        // With two selected, 12 among them but not 11, the
                                        // restaurant flag isn't checked, so a place that is only a
                                        // restaurant keeps the default marker; with neither 11 nor
                                        // 12, as in [13, 14], every place gets pin_saved_cafe.
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // Past the first 20 saved items, mode 7 shows numbered purple dots; other
                        // saved modes give bookmarked places category pins and the rest purple
                        // dots carrying their names.
                        if (deepDiveValue?.toInt() == 7) {
                            marker.icon(
                                createMarkerForPurpleDot(
                                    mMarkerLabel.toString(),
                                    R.drawable.marker_circle
                                )
                            )
                        } else {
                            if (list[i].isBookmarked == true) {
                                if (mSubCategories.size == 0) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        // In this branch a place with no flag set falls back to
                                        // pin_saved_restaurant, unlike the first-20 branch above,
                                        // which leaves the default marker.
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else {
                                    // Size rules match the first-20 branch: one selection decides
                                    // alone, two combine the selection with flags.
                                    if (mSubCategories.size == 1) {
                                        if (mSubCategories.contains(ID_CAFE)) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (mSubCategories.contains(ID_BREWERY)) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else if (mSubCategories.size == 2) {
                                        if (mSubCategories.contains(ID_CAFE)) {
                                            if (list[i].isRestaurant == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_restaurant,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            if (mSubCategories.contains(ID_BREWERY)) {
                                                if (list[i].isBar == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                } else if (list[i].isNightClub == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                } else if (list[i].isCafe == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                } else if (list[i].isBakery == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                }
                                            } else {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        }
                                    } else if (mSubCategories.size == 3) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else {
                                            // Same restaurant fallback when three sub-categories
                                            // are selected.
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Outside saved mode the top20 flag splits the rules: top-20 places get plain
                    // category pins, or saved pins when bookmarked; other places get saved pins
                    // only when bookmarked.
                    if (list[i].top20 == 1) {
                        //SHOWING LIMIT PINS
                        if (list[i].isBookmarked == true) {
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                // Bookmarked top-20 places follow the same size rules as in saved
                                // mode, using the pin_saved_* images.
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Unbookmarked top-20 places get the plain pin_* images, chosen by the
                            // same size and flag rules as the saved pins; no flag set with no
                            // selection leaves the default marker.
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                // One selection decides alone here too: [11] gives pin_restaurant
                                // for every top-20 place.
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }

                        }
                    } else {
                        // Bookmarked places outside the top 20 get saved category pins by the same
                        // size and flag rules.
                        if (list[i].isBookmarked == true) {
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Places that are neither top-20 nor bookmarked become purple dots
                            // carrying the place name, which shows even when markersWithNames is
                            // off, because createMarkerForPurpleDot always draws the label layout.
                            marker.icon(
                                createMarkerForPurpleDot(
                                    placeName,
                                    R.drawable.marker_circle
                                )
                            )
                        }
                    }
                }

                // An options entry is added for every item even when no icon was set, keeping
                // markers, markerList and mDataListFood index-aligned.
                markers.add(marker)
            }
        } catch (e: Exception) {
            Log.i("marker", e.toString())
        }

 Log.e("MARKERS", "MARKERS ABOUT TO ADD " + markers.size)
        // With an empty list nothing is drawn and the camera doesn't move; the callers have
        // already cleared the map.
        if (markers.isNotEmpty()) {
            setMarkers()
        }
    }


    // Sets each marker's icon from its item's saved state, top-20 flag and category flags
    // (sub-category 11 is restaurants, 12 is bars), then highlights the selected one again.
    private fun updateMarkers(position: Int) {
        // Recomputes icons for markers already on the map instead of rebuilding them, so marker
        // objects and their indexes survive; markers past the end of mDataListFood are skipped.
        for ((i, currentMarker) in markerList.withIndex()) {
            if (mDataListFood.isNotEmpty() && i < mDataListFood.size) {
                val food_drinkDataItem = mDataListFood[i]
                val markerName = food_drinkDataItem.title ?: ""
                if (food_drinkDataItem is FoodDrinkDataItem) {
                    if (mFromSaved) {
                        // Saved-mode limit, the same as LIMIT_TO_SHOW_GPS_MARKER. An unbookmarked
                        // item in the first 20 gets no setIcon call here and keeps whatever icon
                        // it already has, including a selected icon.
                        if (i < 20) {
                            if (food_drinkDataItem.isBookmarked == true) {
                                // Unlike createMarkersList, sizes 0 and 3 share one flag-based
                                // rule here, and a place with no flag set keeps its current icon.
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                // With two selected and neither 11 nor 12, every
                                                // bookmarked place gets pin_saved_cafe, as in
                                                // createMarkersList.
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // Mode 7 past the first 20 gets purple dots labelled with the place
                            // name here, whereas createMarkersList labels them with a running
                            // number.
                            if (deepDiveValue != null && deepDiveValue!! == 7) {
                                currentMarker.setIcon(createMarkerForPurpleDot(markerName, R.drawable.marker_circle))

                            } else {
                                if (food_drinkDataItem.isBookmarked == true) {
                                    when (mSubCategories.size) {
                                        1 -> {
                                            when {
                                                mSubCategories.contains(11) -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                                mSubCategories.contains(12) -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                                else -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        2 -> {
                                            when {
                                                mSubCategories.contains(11) -> {
                                                    if (food_drinkDataItem.isRestaurant == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_restaurant,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isBar == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isNightClub == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isCafe == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isBakery == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    }
                                                }
                                                mSubCategories.contains(12) -> {
                                                    if (food_drinkDataItem.isBar == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isNightClub == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isCafe == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isBakery == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                drawIconsWithLabel = markersWithNames
                                                            )
                                                        )
                                                    }
                                                }
                                                else -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        0, 3 -> {
                                            if (food_drinkDataItem.isRestaurant == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isBar == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isNightClub == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isCafe == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isBakery == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    // Unbookmarked saved places past the first 20 become purple
                                    // dots with their names.
                                    currentMarker.setIcon(
                                        createMarkerForPurpleDot(
                                            markerName,
                                            R.drawable.marker_circle
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Outside saved mode: top-20 bookmarked places get saved pins, other
                        // top-20 places plain pins, non-top-20 bookmarked places saved pins, and
                        // the rest purple dots.
                        if (food_drinkDataItem.top20 == 1) {
                            if (food_drinkDataItem.isBookmarked == true) {
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_restaurant,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_bar,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_restaurant,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_restaurant,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }

                            }
                        } else {
                            if (food_drinkDataItem.isBookmarked == true) {
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                // Non-top-20 unbookmarked places return to purple dots, which also
                                // removes a selected icon from them.
                                currentMarker.setIcon(
                                    createMarkerForPurpleDot(
                                        markerName,
                                        R.drawable.marker_circle
                                    )
                                )
                            }
                        }

                    }
                }
            }
        }
        // A negative position, as sent by the gesture handler, only resets icons; otherwise the
        // chosen place is highlighted, shown in the card and centred.
        if (position >= 0 && mDataListFood.isNotEmpty())
            setSelectedIcon(position)
    }

    /**
     * Animate or move camera to marker location..
     * */
    private fun animateToMarker(position: Int) {
        // Positions at or past the end of markerList are ignored, so a stale index after the list
        // shrinks does not move the camera.
        if (markerList.isNotEmpty()) {
            if (position < markerList.size) {
                val markerPos = markerList[position].position
                // The camera moves to the marker at the current mZoom level instead of zooming in.
                val cameraPosition =
                    mZoom?.let {
                        CameraPosition
                            .Builder()
                            .target(markerPos)
                            .zoom(it) // Sets the zoom
                            .build() // Creates a CameraPosition from the builder
                    }

                mGoogleMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition),
                )
            }
        }
    }

    /**
     * Set selected item marker icon..
     * */
    private fun setSelectedIcon(position: Int) {
        // mSelectedPos is updated even when no icon changes, and the bookmark and rating handlers
        // use this position afterwards.
        mSelectedPos = position
        // Only the lower bound is checked, so position has to be below the sizes of both
        // markerList and mDataListFood.
        if (markerList.isNotEmpty() && position >= 0) {
            val currentMarker = markerList[position]
            // mSelectedItem is the list entry itself, so later edits through it show up in
            // mDataListFood.
            mSelectedItem = mDataListFood[position]
            val tittle = mDataListFood[position].title.orEmpty()

            // Sub-category 11 picks restaurant icons, 12 picks bar icons
            if (mDataListFood[position].isBookmarked == true) {
                // Bookmarked places get the ic_save_click_* images, unbookmarked ones the
                // ic_rated_*_click images. Bars and nightclubs share the bar image, cafes and
                // bakeries the cafe image.
                when (mSubCategories.size) {
                    0, 3 -> {
                        if (mDataListFood[position].isRestaurant == 1 ||
                            mDataListFood[position].isBar == 1 ||
                            mDataListFood[position].isNightClub == 1 ||
                            mDataListFood[position].isCafe == 1 ||
                            mDataListFood[position].isBakery == 1
                        ) {
                            if (mDataListFood[position].isRestaurant == 1) {
                                // createMarker doesn't read its third argument, and
                                // drawIconsWithLabel defaults to false, so selected icons are
                                // plain images without the name even when markersWithNames is on.
                                currentMarker.setIcon(createMarker(tittle, R.drawable.ic_save_click_rest, true))
                            } else if (mDataListFood[position].isBar == 1 || mDataListFood[position].isNightClub == 1) {
                                currentMarker.setIcon(
                                    createMarker(
                                        tittle,
                                        R.drawable.ic_save_click_bars,
                                        true,
                                    ),
                                )
                            } else if (mDataListFood[position].isCafe == 1 || mDataListFood[position].isBakery == 1) {
                                currentMarker.setIcon(
                                    createMarker(
                                        tittle,
                                        R.drawable.ic_save_click_cafe,
                                        true,
                                    ),
                                )
                            }
                        }
                    }

                    // One selected sub-category decides alone: 11 gives the restaurant image, 12
                    // the bar image, anything else the cafe image.
                    1 -> {
                        if (mSubCategories.contains(11)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_rest,
                                    true,
                                ),
                            )
                        } else if (mSubCategories.contains(12)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_bars,
                                    true,
                                ),
                            )
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_cafe,
                                    true,
                                ),
                            )
                        }
                    }

                    // With 11 among two selections, the place's own flags choose the image; no
                    // flag set keeps the current icon.
                    2 -> {
                        if (mSubCategories.contains(11)) {
                            if (mDataListFood[position].isRestaurant == 1 ||
                                mDataListFood[position].isBar == 1 ||
                                mDataListFood[position].isNightClub == 1 ||
                                mDataListFood[position].isCafe == 1 ||
                                mDataListFood[position].isBakery == 1
                            ) {
                                if (mDataListFood[position].isRestaurant == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_rest,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isBar == 1 || mDataListFood[position].isNightClub == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_bars,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe == 1 || mDataListFood[position].isBakery == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_cafe,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else if (mSubCategories.contains(12)) {
                            // With 12 selected but not 11, a place that is only a restaurant keeps
                            // its current icon.
                            if (mDataListFood[position].isBar == 1 ||
                                mDataListFood[position].isNightClub == 1 ||
                                mDataListFood[position].isCafe == 1 ||
                                mDataListFood[position].isBakery == 1
                            ) {
                                if (mDataListFood[position].isBar == 1 || mDataListFood[position].isNightClub == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_bars,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe == 1 || mDataListFood[position].isBakery == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_cafe,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_cafe,
                                    true,
                                ),
                            )
                        }
                    }
                }
            } else {
                // Unbookmarked with no or three sub-categories: a place with no flag set still
                // gets the restaurant image.
                when (mSubCategories.size) {
                    0, 3 -> {
                        if (mDataListFood[position].isRestaurant == 1) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_click_rest,
                                    true,
                                ),
                            )
                        } else if (mDataListFood[position].isBar == 1 || mDataListFood[position].isNightClub == 1) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_bar_click,
                                    true,
                                ),
                            )
                        } else if (mDataListFood[position].isCafe == 1 || mDataListFood[position].isBakery == 1) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_cafe_click,
                                    true,
                                ),
                            )
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_click_rest,
                                    true,
                                ),
                            )
                        }
                    }
                    1 -> {
                        if (mSubCategories.contains(11)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_click_rest,
                                    true,
                                ),
                            )
                        } else if (mSubCategories.contains(12)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_bar_click,
                                    true,
                                ),
                            )
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_cafe_click,
                                    true,
                                ),
                            )
                        }
                    }
                    2 -> {
                        if (mSubCategories.contains(11)) {
                            if (mDataListFood[position].isRestaurant == 1 ||
                                mDataListFood[position].isBar == 1 ||
                                mDataListFood[position].isNightClub == 1 ||
                                mDataListFood[position].isCafe == 1 ||
                                mDataListFood[position].isBakery == 1
                            ) {
                                if (mDataListFood[position].isRestaurant == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_click_rest,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isBar == 1 || mDataListFood[position].isNightClub == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_bar_click,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe == 1 || mDataListFood[position].isBakery == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_cafe_click,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else if (mSubCategories.contains(12)) {
                            if (mDataListFood[position].isBar == 1 ||
                                mDataListFood[position].isNightClub == 1 ||
                                mDataListFood[position].isCafe == 1 ||
                                mDataListFood[position].isBakery == 1
                            ) {
                                if (mDataListFood[position].isBar == 1 || mDataListFood[position].isNightClub == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_bar_click,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe == 1 || mDataListFood[position].isBakery == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_cafe_click,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_cafe_click,
                                    true,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // The card and the camera follow even when the icon doesn't change; both index with
        // position, so it has to be valid for mDataListFood too.
        setItemBoxBelow(position)
        animateToMarker(position)
    }

    // Binds a food or drink item to the info box below the map: image, title, rating, bookmark state and details.
    @SuppressLint("SetTextI18n")
    fun setItemBoxBelow(position: FoodDrinkDataItem) {
        val rating = position.userRating

        // Every "size" in the first image URL becomes "800x800", so "img_size.jpg" becomes
        // "img_800x800.jpg". A null first entry gives a single space and an empty or null list
        // gives an empty string.
        val imageUrl = if (!position.image.isNullOrEmpty()) position.image?.get(0)?.replace("size", "800x800") ?: " " else ""

        // lifecycleActivity!! means the fragment has to be attached when this runs.
        loadImgWithCenterCrop(requireView().findViewById(R.id.img_poster_friend_everyone), imageUrl, lifecycleActivity!!)

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text =
            position.title.toString()

        makeVisible(requireView().findViewById(R.id.markerClickIT))

        // A rated place swaps the rate and save buttons for the rated label. This overload has no
        // branch that shows the buttons again, so for an unrated place they keep the state the
        // previous place left.
        if (position.isRated == true) {
            makeGone(requireView().findViewById<LinearLayout>(R.id.layout_rate_circle))
            makeGone(requireView().findViewById<LinearLayout>(R.id.layout_save_circle))
            makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked))
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.coral_red)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setText(getString(R.string.rated))
        } else {
            if (mComingFromList) {
                if ((position.userRating ?: 0) > 0) {
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_rate_circle))
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_save_circle))
                    makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked))
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.coral_red)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setText(getString(R.string.rated))
                }

            } else if (deepDiveValue == 162 || deepDiveValue == 163) {
                if ((position.userRating ?: 0) > 0) {
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_rate_circle))
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_save_circle))
                    makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked))
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.coral_red)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setText(getString(R.string.rated))
                }
            }

            // The save button shows the filled bookmark image on bg_save_btn when bookmarked and
            // the outline image on bg_white_btn otherwise; rated places skip this.
            if (position.isBookmarked == true) {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_bookmark_white)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle).background =
                    ContextCompat.getDrawable(lifecycleActivity!!, R.drawable.bg_save_btn)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_not_bookmark_new)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle).background =
                    ContextCompat.getDrawable(lifecycleActivity!!, R.drawable.bg_white_btn)
            }

        }
        // Subtitle from getDetailsAboutResBar, empty for types other than restaurant and bar.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone).text =
            getDetailsAboutResBar(position)

        // Outside mode 163 the card shows highAvgRatng and hides the rating when it is 0; in mode
        // 163 it shows the user's own rating, hidden when it is 0 or missing.
        if (deepDiveValue != 163) {
            if ((position.highAvgRatng ?: 0.0).toDouble() != 0.0) {
                Utils.getFormattedRating(position.friendsRating ?: 0f.toFloat())
                makeVisible(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                    Utils.getFormattedRating((position.highAvgRatng ?: 0.0).toFloat())
            } else {
                makeGone(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))
            }
        } else {
            if ((position.userRating ?: 0) != 0) {
                Utils.getFormattedRating(position.friendsRating ?: 0f.toFloat())
                makeVisible(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                    Utils.getFormattedRating((position.userRating ?: 0).toFloat())
            } else {
                makeGone(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))

            }
        }

        // Runs after the rating block on purpose: in saved mode the rating text set above is
        // replaced with drarorexRating. It only sets text, so if the block above hid the rating
        // view, it stays hidden.
        if (mFromSaved) {
            makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone))
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)

                ?.text = Utils.getFormattedRating(position.drarorexRating?.toFloat())
            // The saved time is taken from ratedAt and shown after the saved_ string.
            val timeAgo = PlainTimeAgo.getTimeAgo(position.ratedAt)
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.setText(TextUtils.concat(getString(R.string.saved_), " ", timeAgo.toString()))
        } else {
            // No recommenders means the status line isn't touched here.
            position.recommendUsers?.let { recommendUsers ->
                val count = position.friendsRecommendationCount
                getReasonString(recommendUsers.filterNotNull(), count ?: 0)
            }
        }

    }


    @SuppressLint("SetTextI18n")
    private fun getDetailsAboutResBar(dataItem: Any?): String {
        Log.e("print_data", dataItem.toString())
        var type = 0
        var distance = 0.0
        var cities = ""
        var priceTier = 0
        var cuisines: List<String> = emptyList<String>()
        var listCuisines: List<String>
        when (dataItem) {
            is FoodDrinkDataItem -> {
                type = dataItem.type ?: 0
                distance = dataItem.distance ?: 0.0
                cities = dataItem.city ?: ""
                priceTier = dataItem.priceTier ?: 0
                // Null cuisine entries are dropped; a null cuisine list leaves cuisines empty.
                dataItem.cuisine?.let {
                    listCuisines = it.filterNotNull()
                    cuisines = listCuisines
                }
            }
        }

        // Example: distance 1.5, city Town, cuisines [Thai, Indian] and tier 2 give the distance
        // text, then " · Town · Thai, Indian · " and the tier symbols; with no cuisines that part
        // and its separator are left out.
        return if (type == Utils.getCategoryInteger(Category.RESTAURANT) || type == Utils.getCategoryInteger(
                Category.BAR
            )
        ) {
            // Both distance branches produce the same strings, so a negative distance is formatted
            // the same way as a positive one.
            if (distance >= 0.0) {
                if (cities.isNotEmpty()) {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities), " · ",Utils.getPriceTierWithSymbol( priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities)
                            ).toString()
                        }
                    }
                 } else {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(
                                    priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                )
                            ).toString()
                        }
                    }
                }
            } else {
                if (cities.isNotEmpty()) {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities), " · ",Utils.getPriceTierWithSymbol( priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", getCity(cities)
                            ).toString()
                        }
                    }
                } else {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(
                                    priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                )
                            ).toString()
                        }
                    }
                }
            }

        } else {
            ""
        }
    }


    /**
     * Index version used by selection, bookmark and rating code; it reads mDataListFood[position],
     * so position has to be in range. Unlike the object version it shows the rate and save buttons
     * again for unrated places, except that list mode and modes 162 and 163 show the rated label
     * when userRating is above 0.
     */
    private fun setItemBoxBelow(position: Int) {
        val data = mDataListFood[position]
        // Same URL rule as the other overload: "size" becomes "800x800", a null first image gives
        // " " and no images gives "".
        val url = if (data.image.isNullOrEmpty()) "" else
            data.image?.first()?.replace("size", "800x800") ?: " "

        // Without an activity the image keeps what the previous place left.
        activity?.let { activity1 ->
            requireView().findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                .loadImgWithCenterCrop(url, activity1)
        }

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text =
            data.title.toString()
        requireView().findViewById<View>(R.id.markerClickIT).makeVisible()
        if (data.isRated == true) {
            requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
            requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                .makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                .setBackgroundResource(R.color.coral_red)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                getString(R.string.rated)
        } else {
            if(mComingFromList) {
                if(data.userRating ?: 0 >0){
                    requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
                    requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeGone()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .makeVisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .setBackgroundResource(R.color.coral_red)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                        getString(R.string.rated)

                }else {
                    requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                    requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .makeGone()
                }
            } else {
                // These deep dive modes show the user's own rating state
                if(deepDiveValue == 162 || deepDiveValue == 163) {
                    if (data.userRating ?: 0 > 0) {
                        requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
                        requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeGone()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                            .makeVisible()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                            .setBackgroundResource(R.color.coral_red)
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                            getString(R.string.rated)

                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                        requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                            .makeGone()
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                    requireView().findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeGone()
                }
            }

            // The bookmark button is refreshed only for unrated places; a rated place shows the
            // rated label instead.
            if (data.isBookmarked == true) {

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_bookmark_white)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle)!!.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_save_btn)
            } else {

                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_not_bookmark_new)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle)!!.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_white_btn)
            }
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone).text =
            getDetailsAboutResBar(data)

        // Rating source as in the object version: highAvgRatng when no mode is set or the mode
        // isn't 163, the user's own rating in mode 163.
        if(deepDiveValue==null || deepDiveValue!= 163 ) {
            val highAvgRating = data.highAvgRatng ?: 0.0
            if (highAvgRating != 0.0) {

                Utils.getFormattedRating(data.friendsRating ?: 0f)
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.let {
                    // The Double goes through its string form to a Float, so 4.25 becomes 4.25f.
                    it.text = Utils.getFormattedRating(highAvgRating.toString().toFloat())
                }
            } else {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeGone()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeGone()
            }
        } else {

            if ((data.userRating ?: 0) != 0) {

                Utils.getFormattedRating(data.friendsRating ?: 0f)
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.let {
                    it.text = Utils.getFormattedRating(data.userRating?.toFloat())
                }
            } else {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).makeGone()
                requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    .makeGone()
            }
        }
        // Saved mode overwrites the rating text set above with drarorexRating and shows the
        // saved time. When not saved and recommendUsers is null, the status view keeps whatever
        // the previous item left in it.
        if (mFromSaved) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.let {
                it.text = Utils.getFormattedRating(data.drarorexRating?.toFloat())
            }
            val time = PlainTimeAgo.getTimeAgo(data.ratedAt)
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone).makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)?.text =
                TextUtils.concat(getString(R.string.saved_), " ", time.toString())
        } else if (data.recommendUsers != null) {
            // Null recommender entries are dropped; the count, not the list size, decides the
            // wording.
            getReasonString(data.recommendUsers!!.filterNotNull(), data.friendsRecommendationCount ?: 0)
        }

    }
    /**
     * Writes "Rated by " and the recommender names into the status line, or hides it when there is
     * no text. Example: a count of 1 gives the first user's name, 2 gives the first and last users
     * joined with "and", and 5 gives the first user's name followed by "and 4 other friends".
     */
    private fun getReasonString(recommendedUser: List<FDRecommendUsersItem>, friendRecommentionCount: Int) {
        var buffer = StringBuffer()
        // For a count of 1 or more the list needs at least one entry, since first() throws on an
        // empty list.
        if (friendRecommentionCount == 1) {
            val reca = recommendedUser.first()
            buffer.append((reca.firstName ?: "") + " " + (reca.lastName ?:""))

        } else if (friendRecommentionCount == 2) {
            val reca1 = recommendedUser.first()
            val reca2 = recommendedUser.last()
            buffer.append((reca1.firstName ?: "") + " " + (reca1.lastName ?: ""))
            buffer.append(" and " + (reca2.firstName ?: "") + " " + (reca2.lastName ?: ""))

        } else if (friendRecommentionCount > 2) {
            val reca1 = recommendedUser.first()
            buffer.append((reca1.firstName ?: "") + " " + (reca1.lastName ?: ""))
            buffer.append(" and " + (friendRecommentionCount - 1) + " other friends")
        }
        // A user with neither first nor last name leaves only a space, which is blank, so the line
        // is hidden; a count of 0 or less hides it too.
        if (!buffer.isBlank()) {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.text = TextUtils.concat("Rated by ", buffer.toString())
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.makeGone()
        }
    }

    /**
     * Puts every built option on the map, centred on its position, and records each Marker with
     * its index. It does nothing while the map is null, which is why onMapReady calls it again.
     */
    private fun setMarkers() {
        if (mGoogleMap != null) {
            mGoogleMap?.clear()
            markerList.clear()
            mMarkersPosList?.clear()
            mMarkerPos = 0

            markers.forEach { marker ->
                mGoogleMap?.addMarker(marker.anchor(0.5f, 0.5f))?.let {
                    markerList.add(it)
                    mMarkersPosList?.put(it, mMarkerPos)
                    mMarkerPos+=1
                }
            }
            // A normal load fits the camera through moveMap and logs the place centre; a redo
            // search clears mRedoClicked, keeps the camera and logs the map centre.
            if (!mRedoClicked) {
                lifecycleScope.launch {
                    activity?.let { activity ->
                        MixPanelUtils.pinLoadOnMap(markerList.size, mCityName ?: "", mLatitude, mLongitude, mZoom, rest, bar, cafe, prices, activity, mExclRated)
                    }
                }

                moveMap()
            } else {
                mRedoClicked = false
                lifecycleScope.launch {
                    activity?.let { activity ->
                        MixPanelUtils.pinLoadOnMap(markerList.size, mCityName ?: "", mMapLat, mMapLng, mZoom, rest, bar, cafe, prices, activity, mExclRated)

                    }
                }
            }
        }

    }


    /**
     * Chooses the camera after markers load. A pending cross or filter flag skips the move once;
     * mode 163 centres on the place at zoom 13.6, mode 162 and the detail screen at zoom 12, and
     * other modes fit all markers with 100 px padding. With no markers it centres at zoom 12.
     */
    private fun moveMap() {
        val b = LatLngBounds.Builder()
        if (markers.isNotEmpty()) {
            for (m in markers) {
                b.include(m.position)
            }
            if (mCrossClicked) {
                mCrossClicked = false
            } else {
                if (mCLickedFilter) {
                    mCLickedFilter = false
                } else {
                    if (deepDiveValue == 163) {
                        val mCurrentLocationCamera = LatLng(mLatitude, mLongitude)
                        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(mCurrentLocationCamera, 13.6f)
                        mGoogleMap?.animateCamera(cameraUpdate)
                    } else if (deepDiveValue == 162 || mFromDetailScreen) {
                        val mCurrentLocationCamera = LatLng(mLatitude, mLongitude)
                        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(mCurrentLocationCamera, 12f)
                        mGoogleMap?.animateCamera(cameraUpdate)
                    } else {
                        // The bounds fit uses the screen size in pixels, so the 100 px padding is
                        // measured against the whole screen.
                        val bounds = b.build()
                        val width = resources.displayMetrics.widthPixels
                        val height = resources.displayMetrics.heightPixels
                        val padding = 100 // offset from edges of the map in pixels
                        val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
                        mGoogleMap?.animateCamera(cu)
                    }
                    // The bounds builder is shared through Utils only when the food tab is
                    // selected.
                    if (Utils.mCurrentSelectedTabInFoodAndDrinks == Constants.EATANDBAR.FOOD) {
                        Utils.latLngbuilder = b
                    }
                }

            }
        } else {
            val mCurrentLocationCamera = LatLng(mLatitude, mLongitude)
            val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(mCurrentLocationCamera, 12f)
            mGoogleMap?.animateCamera(cameraUpdate)
        }
    }


    /**
     * With labels, the custom_marker layout is inflated with the text and image and drawn into a
     * bitmap; without, the drawable resource becomes the icon directly. The label path needs an
     * attached activity, since the cast of a null inflater fails.
     */
    private fun createMarker(txt: String, markerImg: Int, isSelected: Boolean = false, drawIconsWithLabel: Boolean = false) : BitmapDescriptor{
        val marker : BitmapDescriptor
        if (drawIconsWithLabel) {
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val marker_layout = inflater.inflate(R.layout.custom_marker, null)
            val markerTxt = marker_layout.findViewById<View>(R.id.num_txt) as TextView
            val markerImage = marker_layout.findViewById<View>(R.id.img_marker) as ImageView
            markerTxt.text = txt
            markerImage.setImageResource(markerImg)
            marker = BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(this.context, marker_layout))
        } else {
            marker = BitmapDescriptorFactory.fromResource(markerImg)
        }
        return marker
    }

    /**
     * Same layout as labelled markers, with the text view showing txt.
     */
    private fun createMarkerForPurpleDot(txt: String, markerImg: Int, isSelected: Boolean = false) : BitmapDescriptor{
        // Unlike createMarker, this always inflates the label layout and renders a new bitmap, so
        // each purple dot costs one inflation and one bitmap.
        val marker : BitmapDescriptor
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val marker_layout = inflater.inflate(R.layout.custom_marker, null)
        val markerTxt = marker_layout.findViewById<View>(R.id.num_txt) as TextView
        markerTxt.text = txt
        val markerImage = marker_layout.findViewById<View>(R.id.img_marker) as ImageView
        markerImage.setImageResource(markerImg)
        marker = BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(this.context, marker_layout))
        return marker
    }

    /**
     * Also clears mMapTouched, so programmatic camera moves stop showing the button until the next
     * gesture.
     */
    internal fun hideRedoSearchButton() {
        mMapTouched = false
        val mRedoSearch = view!!.findViewById(R.id.txt_redo_search_main) as SfuiRegularTextView
        mRedoSearch.makeGone()
    }

    /**
     * Hands the start time, a bounce interpolator, a 1500 ms duration, the marker and the handler
     * to DropPinEffectRunnable and posts it once.
     */
    private fun dropPinEffect(marker: Marker) {
        // Handler allows us to repeat a code block after a specified delay
        val handler = Handler()

        val start = SystemClock.uptimeMillis()
        val duration: Long = 1500

        val interpolator: Interpolator = BounceInterpolator()

        handler.post(DropPinEffectRunnable(start, interpolator, duration, marker, handler))
    }

    /**
     * Opens the rating dialog for the selected place. When a rating arrives, list mode stores it
     * and clears the bookmark, the place becomes rated and is written back at mSelectedPos, and
     * card and icon are redrawn; with mExclRated 1 the place then leaves the map.
     */
    private fun openRateDialog() {
        val foodId = mSelectedItem?.id?:""
        val type = mSelectedItem?.type?:0
        val foodName = mSelectedItem?.title?:""
        var foodUrl = ""
        mSelectedItem?.image?.firstOrNull()?.let{
            foodUrl = it
        }
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        val dialog = ShowRatingDialog.newInstance(foodId,type, "circle map", foodUrl, foodName)
        // Without an activity the dialog isn't shown, but the listener is still attached.
        transaction?.let { dialog.show(it, ShowRatingDialog::class.java.name) }
        dialog.setOnboardDilaogListenr(object: ShowRatingDialog.DialogOnBoardRatedListener{
            override fun onRated(rating: Int) {
                if (mComingFromList){
                    mSelectedItem?.userRating = rating
                    mSelectedItem?.isBookmarked = false
                }
                mSelectedItem?.isRated = true
                mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
                setItemBoxBelow(mSelectedPos)
                    setSelectedIcon(mSelectedPos)
                    showKettiAnimation()

                // Card and icon are drawn first and then removed with the place, so the selection
                // shown just above is discarded when rated places are excluded.
                if (mExclRated == 1) {
                    mSelectedItem?.let { mDataListFood.remove(it) }
                    view!!.findViewById<View>(R.id.markerClickIT).makeGone()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                    mMarkerLabel = 0
                    createMarkersList(mDataListFood, markersWithNames)
                }
                // Posts null when no place is selected.
                EventBus.getDefault().post(mSelectedItem?.let { FoodDeepDive(it, false) })
            }
        })
    }
    /**
     * Wires the card, filter, redo, back and chip views. It uses view!!, so it runs after
     * onCreateView, and init calls it after setSelectedListsComingFromBack so chips checked there
     * don't fire these listeners.
     */
    private fun setListner() {
        // Sends an ignore request for the selected place; the response observer removes it, and
        // mCrossClicked makes the rebuild keep the camera still.
        view!!.findViewById<AppCompatImageView>(R.id.img_card_cross).setOnClickListener {
            mCrossClicked = true
            mCrossZoom = mZoom
            mViewModel?.removeItemRequest(
                false,
                IgnoreRequest(mSelectedItem?.id)
            )
        }
        // Opens the detail screen for the selected place; the host activity has to be a
        // MapActivity, since the cast isn't safe.
        view!!.findViewById<CardView>(R.id.layout_top).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("referenceId", mSelectedItem?.id)
            bundle.putInt(
                "category",
                mSelectedItem?.type ?: 0
            )
            bundle.putInt(
                "FD_DEEP_DIVE_VALUE",
                deepDiveValue ?: 0
            )

            bundle.putString("accesspoint", "map")
            bundle.putString("detail_image", mSelectedItem?.image?.firstOrNull())
            (lifecycleActivity as MapActivity).openDetailsFragment(bundle)
        }
        // Sends 1 when the place is bookmarked, so saveBookMark removes it, and 0 otherwise, so it
        // adds; no selected id means no request.
        view!!.findViewById<LinearLayout>(R.id.layout_save_circle).setOnClickListener {
            val isBookmarked = if (mSelectedItem?.isBookmarked == true) 1 else 0
            mSelectedItem?.id?.let { id ->
                saveBookMark(id, isBookmarked)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
            openRateDialog()
        }

        view!!.findViewById<ConstraintLayout>(R.id.filter_rated).setOnClickListener(RatedFilterClickListener(this))
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main).setOnClickListener(RedoSearchClickListener(this))
        // The price button is styled active before the dialog opens, whatever the user then picks.
        view!!.findViewById<ConstraintLayout>(R.id.filter_price).setOnClickListener {
            if (!mPriceBoolean)
                mPriceBoolean = true

            changeBackgroundOfClickedButtons(mPriceBoolean, view!!.findViewById<SfuiRegularTextView>(R.id.txt_price))
            showPriceDialog()
        }
        // Back closes the whole host activity.
        view!!.findViewById<AppCompatImageView>(R.id.imgBack_Map).setOnClickListener {
            lifecycleActivity?.finish()
        }


        view!!.findViewById<Chip>(R.id.restCP).setOnCheckedChangeListener(RestChipListener(this))
        view!!.findViewById<Chip>(R.id.barsCB).setOnCheckedChangeListener(BarsCheckedChangeListener(this))
        view!!.findViewById<Chip>(R.id.cafeCP).setOnCheckedChangeListener(CafeFilterCheckedListener(this))


    }

    /**
     * Checked chips get white text on purple_color, unchecked ones nightBlue text on white. Needs
     * an attached activity.
     */
    fun setBackgrounds(chip: Chip, checked: Boolean) {
        if (checked) {
            chip.apply {
                setTextColor(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.white
                    )
                )
                chipBackgroundColor = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.purple_color
                    )
                )
            }
        } else {
            chip.apply {
                setTextColor(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.nightBlue
                    )
                )
                chipBackgroundColor = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.white
                    )
                )
            }
        }
    }

    /**
     * Shows the location dot without the built-in locate button; onMapReady checks permission
     * first, since enabling it without location permission throws a SecurityException.
     */
    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
        mGoogleMap?.isMyLocationEnabled = true
    }

    /**
     * Stores the map, styles and centres it, attaches the click and camera listeners, then draws
     * any options built earlier. A list from the arguments is drawn in a coroutine and hitApiOrNot
     * becomes true; otherwise pending options in markers, such as the detail pin, are drawn.
     */
    override fun onMapReady(googlemap: GoogleMap?) {
        mGoogleMap = googlemap
        setStyleToMap(googlemap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setOnCameraMoveStartedListener(this)
        if (mDataListFood.isNotEmpty() && !hitApiOrNot && !mFromDetailScreen) {
            hitApiOrNot = true
            lifecycleScope.launch {
                setMarkers()
            }
        } else if (markers.isNotEmpty()) {
            setMarkers()
        }
        if (isLocationPermissionGranted())
            enableCurrentLocationOnMap()
        // Bottom padding keeps the map's controls and camera centre clear of the card area.
        mGoogleMap?.setPadding(0, 0, 0, Utils.convertPixelsToDp(120, context))
        // googlemap!! throws when the map arrives as null.
        MapReadyStateListener(this, googlemap!!, googlemap, mTouchableMapFragment!!, lifecycleActivity!!)
    }

    /**
     * Passes the current price labels to the dialog when there are any, and hands the dialog to
     * PriceDialogCallback for the dismiss event.
     */
    private fun showPriceDialog() {
        val dialog = PriceDialog.newInstance()
        if (prices!!.isNotEmpty()) {
                dialog.setAlreadyComingList(prices!!)
        }
        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        transaction?.let { dialog.show(it, PriceDialog::class.java.name) }
        dialog.setListenerOnDismiss(PriceDialogCallback(this, dialog))
    }

    /**
     * Active styling is the purple rounded background with white text and icon; inactive restores
     * the white background with dark grey text and black icon. A colour not yet loaded falls back
     * to 0, which is fully transparent.
     */
    internal fun changeBackgroundOfClickedButtons(active: Boolean, txtPrice: TextView?) {
        if (active) {
            view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.background_purple_rounded)
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(mColorWhite ?: 0)
            view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(mColorWhite ?: 0)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.bg_rounded_white)
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(mColorDarkGrey ?: 0)
            view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(mColorBlack ?: 0)

        }
    }

    /**
     * Tints every non-null compound drawable of the text view; SRC_IN keeps each drawable's shape
     * and replaces its colour.
     */
    private fun setTextViewDrawableColor(textView: TextView, color: Int) {
        for (drawable in textView.compoundDrawables) {
            if (drawable != null) {
                drawable.colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(
                            textView.context,
                            color
                        ), PorterDuff.Mode.SRC_IN
                    )
            }
        }
    }

    /**
     * Snapping the carousel to a position recolours every marker and highlights that place,
     * showing it in the card and centring the camera.
     */
    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }


    /**
     * Switches icon labels on above zoom 14 and off at 14 or below, then highlights the tapped
     * place. Returning false lets the map also run its default marker behaviour. Taps do nothing
     * on the detail screen.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (!mFromDetailScreen) {
            marker?.let {
                // Switch between named and plain markers depending on the zoom level
                if (mZoom!! > 14) {
                    if (!markersWithNames) {
                        markersWithNames = true
                        markers.clear()
                    }
                } else {
                    if (markersWithNames) {
                        markers.clear()
                        markersWithNames = false
                    }
                }
                // The tapped marker's index comes from mMarkersPosList; a marker missing from it
                // selects index 0.
                updateMarkers(mMarkersPosList?.get(marker) ?: 0)
                mIsAnyMarkerZoomed = true

            }
        }
        return false
    }

    /**
     * Programmatic moves place the redo button with margin 4 and show it only after an earlier
     * gesture; gesture moves place it with 75, show it, and deselect a tapped place. Nothing
     * happens once the fragment has no context.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if (context != null)
            when (reason) {
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                    setMargin(0, 4, 0, view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main))
                    if (!mComingFromList && !mFromDetailScreen && mMapTouched) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main).makeVisible()
                    }
                }
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                    mMapTouched = true
                    setMargin(0, 75, 0, view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main))
                    if (!mComingFromList && !mFromDetailScreen) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main).makeVisible()
                    }
                    if (mIsAnyMarkerZoomed) {
                        view!!.findViewById<View>(R.id.markerClickIT).makeGone()
                        mIsAnyMarkerZoomed = false
                        updateMarkers(-1)
                    }
                }
            }
    }

    /**
     * Returns the city, or an empty string for null or empty input.
     */
    private fun getCity(city: String?): String {
        return if (city != null && city.isNotEmpty()) {
            city
        } else
            ""
    }

    /**
     * mIsBookMarked 0 adds a bookmark with type 1; any other value removes it. Results come back
     * through responseAddBookMark and responseRemoveBookMark. Offline nothing is sent.
     */
    fun saveBookMark(referenceId: String, mIsBookMarked: Int) {
        if(Utils.isNetworkAvailable(mContent)){
            val mBookmarkRequest = BookmarkRequest()
            mBookmarkRequest.referenceid = referenceId
            if (mIsBookMarked == 0) {
                mBookmarkRequest.type = 1
                mViewModel?.addBookMark(mBookmarkRequest,false)
            } else {
                mViewModel?.removeBookMark(mBookmarkRequest,false)
            }
        }

    }


    /**
     * Receives place updates on the main thread and applies them to mSelectedItem at mSelectedPos.
     * The bookmark part below always runs and posts an event, and the rating part can post a
     * second one, so one call may post FoodDeepDive twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBookMarkAndRated(updateComment : FoodDrinkDataItem){

        if (updateComment.isBookmarked == true){
            mSelectedItem?.isBookmarked = true
            mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
            setItemBoxBelow(mSelectedPos)
            setSelectedIcon(mSelectedPos)
            EventBus.getDefault().post(
                    mSelectedItem?.let {
                        FoodDeepDive(
                                it,
                                false
                        )
                    }
            )
        }else{
            mSelectedItem?.isBookmarked = false
            // In list mode an unrated update also copies the received rating onto the selected
            // place, 0 when it is missing.
            if (mComingFromList) {
                if (updateComment.isRated == false) {
                    mSelectedItem?.isRated = false
                    mSelectedItem?.userRating = (updateComment.userRating ?: 0)
                }
            }
            mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
            setItemBoxBelow(mSelectedPos)
            setSelectedIcon(mSelectedPos)
            EventBus.getDefault().post(
                    mSelectedItem?.let {
                        FoodDeepDive(
                                it,
                                mFromSaved
                        )
                    }
            )
        }

        // A rated update marks the selected place rated; in list mode the received object, not
        // mSelectedItem, gets userRating 7.
        if (updateComment.isRated == true) {
            if (mComingFromList) {
                updateComment.userRating = 7
            }
            mSelectedItem?.isRated = true
            mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }

            // With rated places excluded the place leaves the list and markers are rebuilt;
            // otherwise card and icon are redrawn.
            if (mExclRated == 1) {
                mSelectedItem?.let { mDataListFood.remove(it) }
                makeGone(requireView().findViewById(R.id.markerClickIT))
                markers.clear()
                mGoogleMap?.clear()
                markerList.clear()
                mMarkersPosList?.clear()
                mMarkerPos = 0
                mMarkerLabel = 0

                createMarkersList(mDataListFood, markersWithNames)
            } else {
                setItemBoxBelow(mSelectedPos)
                setSelectedIcon(mSelectedPos)
            }


            EventBus.getDefault().post(
                    mSelectedItem?.let {
                        FoodDeepDive(
                                it,
                                false
                        )
                    }
            )
        } else {
            // Not rated: in list mode a positive rating on the received object still counts as
            // rated and follows the same exclusion rule, without posting an event.
            if (mComingFromList) {
                if ((updateComment.userRating ?: 0)>0) {
                    mSelectedItem?.isRated = true
                    mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }

                    if (mExclRated == 1) {
                        mSelectedItem?.let { mDataListFood.remove(it) }
                        makeGone(requireView().findViewById(R.id.markerClickIT))
                        markers.clear()
                        mGoogleMap?.clear()
                        markerList.clear()
                        mMarkersPosList?.clear()
                        mMarkerPos = 0
                        mMarkerLabel = 0

                        createMarkersList(mDataListFood, markersWithNames)
                    } else {
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(mSelectedPos)
                    }
                }
            } else if(deepDiveValue==163){
                    if (updateComment.isRated==false) {
                        mSelectedItem?.let { mDataListFood.remove(it) }
                        makeGone(requireView().findViewById(R.id.markerClickIT))
                        markers.clear()
                        mGoogleMap?.clear()
                        markerList.clear()
                        mMarkersPosList?.clear()
                        mMarkerPos = 0
                        mMarkerLabel = 0
                        createMarkersList(mDataListFood,markersWithNames)
                    } else {
                        mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(mSelectedPos)
                    }

                EventBus.getDefault().post(
                        mSelectedItem?.let {
                            FoodDeepDive(
                                    it,
                                    updateComment.isRated == false
                            )
                        }
                )

            }
        }

    }

    /**
     * Pairs with the registration in onCreate, so EventBus stops delivering to this fragment once
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reflects filters restored from the arguments: chips for 11, 12 and 13 are checked and
     * styled, the price text summarises the selection, and the rated filter is styled when
     * mExclRated is 1.
     */
    private fun setSelectedListsComingFromBack() {

        if (mSubCategories.isNotEmpty()) {
            if (mSubCategories.contains(11)) {
                requireView().findViewById<Chip>(R.id.restCP).chipIcon = ContextCompat.getDrawable(getLifecycleActivity()!!, R.drawable.ic_inactive_rest)
                requireView().findViewById<Chip>(R.id.restCP).isChecked = true
                setBackgrounds(requireView().findViewById(R.id.restCP), true)
            }

            if (mSubCategories.contains(12)) {
                requireView().findViewById<Chip>(R.id.barsCB).chipIcon = ContextCompat.getDrawable(getLifecycleActivity()!!, R.drawable.ic_inactive_bars)
                requireView().findViewById<Chip>(R.id.barsCB).isChecked = true
                setBackgrounds(requireView().findViewById(R.id.barsCB), true)
            }
            if (mSubCategories.contains(13)) {
                requireView().findViewById<Chip>(R.id.cafeCP).chipIcon = ContextCompat.getDrawable(getLifecycleActivity()!!, R.drawable.ic_inactive_cafes)
                requireView().findViewById<Chip>(R.id.cafeCP).isChecked = true
                setBackgrounds(requireView().findViewById(R.id.cafeCP), true)
            }


        }

        if (prices.isNotEmpty()) {
            // One label shows as is and two as "a,b"; three and four use fixed strings. Five or
            // more leave the text unchanged but still style the button active.
            when (prices.size) {
                1 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = prices[0]
                }
                2 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = TextUtils.concat(prices[0], ",", prices[1])
                }
                3 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = getString(R.string.selcted_3)
                }
                4 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = getString(R.string.selc_4)
                }
            }

            changeBackgroundOfClickedButtons(true, requireView().findViewById(R.id.txt_price))
        }

        when(mExclRated) {
            1 -> {
                requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                    .setBackground(
                        ContextCompat.getDrawable(
                            getLifecycleActivity()!!,
                            R.drawable.bg_btn
                        )
                    )

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(
                    ContextCompat.getColor(getLifecycleActivity()!!, R.color.white)
                )
            }
        }

    }

    /**
     * Logs a bookmark event for the restaurant category from the circle map access point through
     * uiScope.
     */
    private fun addBookMarkAnalytics() {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(Utils.getCategoryInteger(Category.RESTAURANT)))
        bundle.putString("accesspoint", "circle map")
        uiScope.launch {
            Utils.logAnalyticsEvent(bundle)
        }
    }

    /**
     * true shows the title and hides the chips, rated and price filters and the cross button;
     * false does the reverse.
     */
    private fun setFilterVisibilty(list: Boolean) {

        if (list) {
            makeVisible(requireView().findViewById(R.id.txt_title))
            makeGone(requireView().findViewById(R.id.chipGroup))
            makeGone(requireView().findViewById(R.id.filter_rated))
            makeGone(requireView().findViewById(R.id.filter_price))
            makeGone(requireView().findViewById(R.id.img_card_cross))
            
        } else {
            makeGone(requireView().findViewById(R.id.txt_title))
            makeVisible(requireView().findViewById(R.id.chipGroup))
            makeVisible(requireView().findViewById(R.id.img_card_cross))
            makeVisible(requireView().findViewById(R.id.filter_rated))
            makeVisible(requireView().findViewById(R.id.filter_price))
            
        }
    }

    /**
     * Builds the bookmark request on the IO dispatcher, then setLatLngRequest sends it; outside
     * mode 163 that goes to getBookmarksMap. Unlike hitReviewApi, sub_category is set even when
     * empty and there is no network check.
     */
    suspend fun hitApiForBookmarks() {
        withContext(Dispatchers.IO) {
            mRequest = CollectionRequest()
            if (prices.isNotEmpty()) {
                var dollar1 = 0
                var dollar2 = 0
                var dollar3 = 0
                var dollar4 = 0
                prices.forEach {
                    if (it == getContext()?.getString(R.string.dollar1)) {
                        dollar1 = 1
                    } else if (it == getContext()?.getString(R.string.dollar2)) {
                        dollar2 = 1
                    } else if (it == getContext()?.getString(R.string.dollar3)) {
                        dollar3 = 1
                    } else if (it == getContext()?.getString(R.string.dollar4)) {
                        dollar4 = 1
                    }
                }

                val pricesRange = ArrayList<Int>()
                if (dollar1 == 1) {
                    pricesRange.add(0)
                }
                if (dollar2 == 1) {
                    pricesRange.add(1)
                }
                if (dollar3 == 1) {
                    pricesRange.add(2)
                }
                if (dollar4 == 1) {
                    pricesRange.add(3)
                }

                mRequest.price = pricesRange
            }

            // Set unconditionally, so an empty selection sends an empty list instead of leaving
            // the field at its default.
            mRequest.sub_category = mSubCategories
            mRequest.removeRated = null
            if (mIsCurrentLocation)
                mRequest.distanceServer = null
            mRequest.map = 1
            if (mRedoClicked) {
                mRequest.distanceServer = mDistanceRedo
            }
            mRequest.page = 1
            mRequest.category = 1
            setLatLngRequest()
        }

    }


    /**
     * Adds the search centre to mRequest and sends it. Current location uses mLat and mLong with
     * allLocations 1; a custom location uses the custom coordinates with filterLatLng 1; otherwise
     * the stored longlat goes out reversed, or 0,0 without one.
     */
    private fun setLatLngRequest() {
        if (mIsCurrentLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mLat, mLong)
            mRequest.allLocations = 1
            mRequest.filterLatLng = null
        } else if (mCustomLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mCustomLat, mCustomLng)
            mRequest.filterLatLng = 1
        } else {
            mRequest.distanceType = 1
            mRequest.latLong =

                if (!NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()) {
                    getLatLng(
                        NavigationManager.getUserInfo()?.data?.longlat?.get(
                            1
                        ),
                        NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                    )
                } else {
                    getLatLng(0.0, 0.0)
                }
            (NavigationManager.getUserInfo()?.data?.longlat?.getOrNull(1))
        }

        // Mode 163 goes to getReview; other modes, including 162, go to getBookmarksMap in a
        // coroutine.
        if (deepDiveValue == 163) {
            mViewModel?.getReview(mRequest, false, false)
        } else {
            lifecycleScope.launch {
                mViewModel?.getBookmarksMap(mRequest)
            }
        }

    }
}
