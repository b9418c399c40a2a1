package com.drarorex.ui.mapFragments

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch
import unnamed.Preferences

class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback,
    OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    private var mIsCurrentLocation = false
    private var mViewModel: MSBExploreModel? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mMarkerPos = 0
    private var mMarkerLabel = 0
    private var mLatitude = 0.0
    private var mLongitude = 0.0
    var mFromDetailScreen = false
    private var mComingFromList = false
    private var mPostId: String? = null
    private var mCategoryType: Int? = null
    private var mTitleName: String? = ""
    private var mMarkersPosList: MutableMap<com.google.android.gms.maps.model.Marker?, Int>? = null
    // for custom location
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0
    private lateinit var mRequest: CollectionRequest
    private var mColorBlack: Int? = null
    private var mColorWhite: Int? = null
    private var mColorDarkGrey: Int? = null
    private var mColorPurpleBlue: Int? = null
    private lateinit var bundle: Bundle
    var mCityName: String? = null
    var mRedoClicked: Boolean = false
    var mDistanceRedo: Double? = null
    var prices = ArrayList<String>()
    lateinit var mSubCategories: ArrayList<Int>
    var mDataListFood = ArrayList<FoodDrinkDataItem>()
    var mCarouselValue: Int = 0
    var deepDiveValue: Int? = 0
    var markersWithNames: Boolean = false
    var mGoogleMap: GoogleMap? = null
    var markers = ArrayList<MarkerOptions>()
    var mExclRated: Int = 0


    private var mFromSaved: Boolean = false
    private var hitApiOrNot: Boolean = false
    private var markerList = ArrayList<Marker>()

    /**
     * Must run after the view exists and after bundle and mSubCategories are assigned:
     * requireView() and the lateinit reads throw otherwise.
     */
    private fun init() {
        context?.let {
            mColorDarkGrey = ContextCompat.getColor(it, R.color.nightBlue)
            mColorBlack = ContextCompat.getColor(it, R.color.black)
            mColorWhite = ContextCompat.getColor(it, R.color.white)
            mColorPurpleBlue = ContextCompat.getColor(it, R.color.purple_blue)
        }

        // Carousel value and city come from arguments, while the branch below is chosen from
        // bundle; the two are read independently.
        arguments?.let {
            mCarouselValue = it.getInt("FD_DEEP_DIVE_VALUE")
            mCityName = it.getString("FD_CITY_NAME", "")
        }


        // Without FD_DEEP_DIVE_VALUE the screen takes the single-pin path via mFromDetailScreen
        // instead of any list or request branch.
        if (bundle.containsKey("FD_DEEP_DIVE_VALUE")) {
            deepDiveValue = bundle.getInt("FD_DEEP_DIVE_VALUE")
            when (deepDiveValue) {

                2 -> {
                    hitApiOrNot = true
                    setFilterVisibilty(false)

                }

                161 -> {

                    hitApiOrNot = true
                    mComingFromList = true
                    arguments?.let {
                        mCategoryType = it.getInt("category")
                        mPostId = it.getString("_id")
                        mTitleName = it.getString("POST_NAME")
                    }


                    val txtTitle = requireView().findViewById<SfuiBoldTextView>(R.id.txt_title)
                    txtTitle.text = mTitleName


                    setFilterVisibilty(true)
                }

                // This branch never sets hitApiOrNot, so it always draws from mDataListFood, which
                // stays empty when deepDiveList is absent.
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
                    mExclRated = bundle.getInt("FD_EXCL_RATED")
                }

                162 -> {
                    hitApiOrNot = true
                    mFromSaved = true
                    val mCrossbtn = requireView().findViewById<AppCompatImageView>(R.id.img_card_cross)
                    makeGone(mCrossbtn)

                    // A custom location turns off mIsCurrentLocation; missing lat or long read as
                    // 0.0.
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
                    mExclRated = bundle.getInt("FD_EXCL_RATED")
                }
            }

        } else {
            mTitleName = arguments?.getString("TITLE")

            val txtTitle = requireView().findViewById<SfuiBoldTextView>(R.id.txt_title)
            txtTitle.text = mTitleName
            mFromDetailScreen = true

            setFilterVisibilty(true)
        }


        // Read for every branch; absent keys give 0.0.
        mLatitude = bundle.getDouble("lat")
        mLongitude = bundle.getDouble("long")

        setSelectedListsComingFromBack()

        // current latlng
        currentLatLng()
        // A stored location of exactly 0.0, 0.0 is treated as unset and replaced by the bundle's
        // position. It is saved as Float, so 12.3456789 is kept as about 12.345679.
        if (mLat == 0.0 && mLong == 0.0) {
            mLat = mLatitude
            mLong = mLongitude
            Preferences.prefs?.saveValue("lat", mLat.toFloat())
            Preferences.prefs?.saveValue("long", mLong.toFloat())
        }

        // Fresh insertion-ordered map, created before any marker is built, so marker lookups start
        // empty.
        mMarkersPosList = LinkedHashMap()

        setListner()
        setMap()
        var mSwipeRefrest = requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout)
        mSwipeRefrest.isEnabled = false

        if (!mFromDetailScreen) {

            // Only branch 161 sets mComingFromList; the other request branches are picked by
            // deepDiveValue, with 2 falling through to hitFoodDrinkforMap.
            if (hitApiOrNot) {

                if (mComingFromList) {
                    hitApi()

                } else {
                    when (deepDiveValue) {
                        162 -> {

                            // hitApiForBookmarks is called from a coroutine tied to this
                            // fragment's lifecycle.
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
                // setMap has only requested the map, so mGoogleMap may still be null and the safe
                // call then skips the clear. Counters reset so createMarkersList numbers from 0.
                mGoogleMap?.clear()
                markerList.clear()
                mMarkersPosList?.clear()
                mMarkerPos = 0
                mMarkerLabel = 0

                createMarkersList(mDataListFood, markersWithNames)

            }


        } else {
            hideRedoSearchButton()
            mGoogleMap?.clear()
            markerList.clear()
            mMarkersPosList?.clear()
            mMarkerPos = 0
            mMarkerLabel = 0

            // The single pin is queued in markers rather than added to the map directly.
            val markerOptions = MarkerOptions()
            markerOptions.position(LatLng(mLatitude, mLongitude))
            markerOptions.icon(createMarker(mTitleName.orEmpty(), R.drawable.pin_restaurant, false, true))
            markers.add(markerOptions)


        }

    }


    fun hitApiReviews() {
            hitReviewApi(false, false, false)

    }

    /**
     * Does nothing without a network; each call replaces mRequest. showLoader and pullToRefresh
     * are not read here.
     */
    fun hitReviewApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest = CollectionRequest()
            if (prices.isNotEmpty()) {
                var checkDollarOne = 0
                var checkDollarTwo = 0
                var checkDollarThree = 0
                var checkDollarFour = 0
                // Each price equal to dollar1..dollar4 flags index 0..3; unknown strings and
                // duplicates add nothing.
                for (i in prices) {
                    when {
                        i == context?.getString(R.string.dollar1) -> checkDollarOne = 1
                        i == context?.getString(R.string.dollar2) -> checkDollarTwo = 1
                        i == context?.getString(R.string.dollar3) -> checkDollarThree = 1
                        i == context?.getString(R.string.dollar4) -> checkDollarFour = 1
                    }
                }


                // Indices come out ascending whatever the input order, e.g. prices holding the
                // dollar3 then dollar1 strings give [0, 2]. If context is null nothing matches and
                // price is sent as an empty list.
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
            if (mSubCategories.isNotEmpty()) {
                mRequest.sub_category = mSubCategories
            }

            mRequest.removeRated = null
            if (mIsCurrentLocation){
                mRequest.distanceServer = null
                mRequest.allLocations = 1
            }
            mRequest.map = 1
            // A redo distance is applied first, then cleared below when forCurrentLocation or
            // mIsCurrentLocation holds, so the current-location rule wins.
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
            mRequest.userId = mUserId
            // Coordinates are attached after all other fields are set.
            setLatLngRequest()
        }

    }

    /**
     * Does nothing without a network or when mViewModel is null.
     */
    fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val listDetailRequest = TrendingListDetailRequest()
            listDetailRequest.category = 1
            listDetailRequest.listId = mPostId
            listDetailRequest.distanceCalculator = 1
            listDetailRequest.pausepagination = 1
            listDetailRequest.page = 1

            // Sent as 0.0, 0.0 when the user has no stored longlat.
            var arrayList = listOf<Double>(
                    0.0,
                    0.0
            )
            if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true) {
                // The stored pair is reversed: element 1 goes first, element 0 second. Null
                // elements become 0.0.
                arrayList = listOf<Double>(
                        NavigationManager.getUserInfo()?.data?.longlat?.get(1)
                                ?: 0.0,
                        NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                                ?: 0.0
                )
            }


            listDetailRequest.latLong = arrayList
            mViewModel?.trendingListMap(listDetailRequest, false, true)
        }


    }

    /**
     * The layout must host a TouchableMapFragment at frag_map; the non-null cast throws otherwise.
     * onMapReady on this fragment receives the map later.
     */
    private fun setMap() {
        val supportMapFragment: TouchableMapFragment? =
                childFragmentManager.findFragmentById(R.id.frag_map) as TouchableMapFragment
        mTouchableMapFragment = supportMapFragment
        mTouchableMapFragment?.getMapAsync(this)


    }

}
