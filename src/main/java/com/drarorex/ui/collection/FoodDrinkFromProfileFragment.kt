/*
 * Shows a user's rated food and drink places on a profile as a paged list, with price, distance,
 * establishment-type and location filters and a button that opens the results on a map.
 * onViewCreated runs init, setCategoryListAdapter and setListener. After that, each filter
 * callback changes fragment fields (filterPrices, filterDistance, mFilterTypeList, mAllLocation,
 * the custom coordinates) and calls hitApi, which builds a new CollectionRequest and asks
 * CollectionModel for either reviews or friend posts, depending on Utils.isFromInspirationScreen.
 * Results come back through LiveData observers registered in onCreate and reach showData, which
 * replaces the list on page 1 and appends on later pages. Row callbacks store the tapped position
 * in a field before calling the view model, and the response handlers read that field back.
 * EventBus subscribers registered in onCreate update rows and the location heading when other
 * screens or the location service post events.
 */
package com.drarorex.ui.collection

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.MapActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryItemListAdapter
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveFilterAdapter
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.FoodDeepDive
import com.drarorex.data.Loader
import com.drarorex.data.LocationFound
import com.drarorex.data.MapRequestData
import com.drarorex.data.SearchedLocation
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.findNow.FindNow
import com.drarorex.data.foreventbus.LocationDeny
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.findFoodDrinkFilterDialogs.DistanceFilterDialog
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.ui.newExplore.AskLocationPermissionAtHomeFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.CollectionType
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

/**
 * Implements FindFoodDrinkFilter so the establishment chips can report taps through onItemClick.
 * Implements FSCDistanceListener so DistanceFilterDialog can report through onDistanceSelected and
 * onDistanceUnSelected.
 */
class FoodDrinkFromProfileFragment : BaseMapFragment(), FindFoodDrinkFilter,
    FSCDistanceListener {

    /**
     * Created in setCategoryListAdapter only when an activity is attached, so every use goes
     * through a safe call.
     */
    var mAdapterItemList: CategoryItemListAdapter? = null
    /**
     * setFilterAdapter compares this with 11, 12 and 13 to preselect a chip. With its initial 0,
     * no case matches and no chip starts selected.
     */
    private var mFilterType = 0
    private var mFoodDrinkFilterAdapter: FindFoodDrinkDeepDiveFilterAdapter? = null
    /**
     * Holds the three chip items in display order, so the adapter position passed to onItemClick
     * indexes straight into this list.
     */
    private var mArrayListFilterTypes: MutableList<GenreFilterDataItem>? = null
    /**
     * Holds the selected subcategory codes (11, 12, 13). hitReviewApi sends them as sub_category,
     * or null when the list is empty, and openMap forwards them as FD_SUBCATEGORIES.
     */
    private val mFilterTypeList = arrayListOf<Int>()
    /**
     * Holds the price labels picked in PriceDialog. They are handed back to the dialog so it can
     * preselect them, and openMap forwards them.
     */
    var prices = arrayListOf<String>()
    /**
     * Holds one number per chosen price label, equal to that label's character count; a
     * two-character label becomes 2. hitReviewApi sends this list as price when it is not empty.
     */
    var filterPrices = arrayListOf<Int>()
    /**
     * 0.0 means no distance filter, and hitReviewApi then sends a null distanceServer. Any other
     * value is sent as it stands.
     */
    private var filterDistance = 0.0
    /**
     * Counts the selected chips; onItemClick adds one when a chip turns on and subtracts one when
     * it turns off.
     */
    private var count = 0
    /**
     * Lets only the first LocationFound event trigger a fetch. onCurrentLocationClick sets it back
     * to false so the next fix reloads the list.
     */
    private var mHitApi = false
    var mAccessPoint: String? = null
    private var mCategoryName: String? = null
    var mListType: ListType? = null
    var mColorDarkGrey: Int? = 0
    var mColorWhite: Int? = 0
    private var mColorPurpleBlue: Int? = 0
    /**
     * Page 1 makes showData clear the list and markers before adding rows; loadMoreValues raises
     * it by one for each further page.
     */
    var mPage = 1
    /**
     * Stays true until the distance dialog first opens. While it is true, distance callbacks only
     * restyle the chip without fetching, and setFiltersAtStart applies the default distance.
     */
    private var mCominFirstTime = true

    /**
     * The last request built by onBookMark; onConfirmed reuses it to remove that same bookmark.
     */
    private var mRequestBookmark: BookmarkRequest? = null
    var mCurrentSelectedDataItem: ReviewDataItem? = null
    /**
     * Cleared together with the marker lists whenever page 1 is shown.
     */
    private var mMarkersPosList: MutableMap<Marker, Int>? = null

    /**
     * 1 makes hitReviewApi set allLocations = 1. Picking a place or receiving a location event
     * sets it to 0, so the field is left unset.
     */
    private var mAllLocation = 1
    /**
     * When no custom location is active, setLatLngRequest uses the device coordinates and
     * distanceType 1 only while this is true.
     */
    private var mIsCurrentLocation = true
    private var mMapRequestData: MapRequestData? = null
    var mCityName: String? = "world"
    var mColorBlack: Int? = 0
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mGoogleMap: GoogleMap? = null

    private val markers = ArrayList<MarkerOptions>()
    private val markerList = ArrayList<Marker>()
    /**
     * Set in init to the restaurant marker when the category is RESTAURANT, and to the bar marker
     * otherwise.
     */
    private var coloredIconId: Int = R.drawable.ic_restaurant_map_marker
    /**
     * searchForCustomLocation sets this to null, and cuisineSelected copies it into the request's
     * distanceServer.
     */
    private var mDistanceRedo: Double? = null
    private var mFirstTime = true
    private var mIsNoMoreLoading = true
    /**
     * Set to 1 in init. It is sent as the request category and as the bookmark type.
     */
    private var mCategoryType: Int = 0
    private var mCategory: Category? = null
    /**
     * Set when the user picks current location. The next LocationFound or LocationDeny event
     * clears it, resets paging and rewrites the heading with the city name.
     */
    private var mNearByClicked: Boolean = false
    private var mRedoClicked: Boolean = false
    /**
     * Holds ReviewDataItem rows plus any Loader placeholder added by loadMoreValues, which is why
     * the element type is Any and rows are cast when read.
     */
    var mReviewList: MutableList<Any>? = null
    /**
     * Scoped to this fragment through ViewModelProvider, so it outlives view recreation.
     */
    private var mViewModel: CollectionModel? = null
    private var mUserName: String? = null
    private var imageUrl: String? = null
    /**
     * The request shared by all fetch paths. hitReviewApi replaces it with a new instance on every
     * call, while the other hitApi overloads, hitApiForRedoSearch and loadMoreValues change the
     * current instance in place.
     */
    private var mRequest: CollectionRequest? = null

    /**
     * Set by onCommentClick and read by updateReview to find which row to patch.
     */
    private var mCommentFeedPosition: Int? = null
    //For setting position on map marker click

    private var mMarkerPos = 0

    //For Like/Unlike a comment
    var mLikeCurrentPos = 0

    companion object {
        /**
         * Puts the arguments into a Bundle under the keys that init reads back, with the place
         * data stored as a Parcelable.
         */
        fun newInstance(
            category: Int, userid: String?,
            categoryName: String?, accessPoint: String?,
            mUserName: String, mMapRequestData: MapRequestData?
        ): FoodDrinkFromProfileFragment {
            val fragment = FoodDrinkFromProfileFragment()
            val args = Bundle()
            args.putInt("category_type", category)
            args.putString("_id", userid)
            args.putString("category_name", categoryName)
            args.putString("accesspoint", accessPoint)
            args.putString("user_first_name", mUserName)
            args.putParcelable("place_data", mMapRequestData)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(this)
    }

    /**
     * Observers are registered here with the fragment as owner, so they are added once per
     * fragment instance and not once per view. The EventBus registration here is matched by the
     * unregister call in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_fooddrink_from_profile, container, false)
    }

    /**
     * init must run before setCategoryListAdapter and setListener, because it fills the colors,
     * request and collections those two use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentLatLng()

        // Without location permission, a permission screen is added on top; with it, the host
        // activity starts its location service, which leads to LocationFound events.
        if (!isLocationPermissionGranted())
            addFragment(
                AskLocationPermissionAtHomeFragment(),
                true
            )
        else
            (lifecycleActivity as NavigationActivity).startLocationService()

        init()
        setCategoryListAdapter()
        setListener()
    }


    /**
     * Sets up colors, the shimmer placeholder, collections, arguments, default filters and the
     * custom location taken from the place data. After that, the heading and chips match the
     * initial "everywhere" state.
     */
    private fun init() {
        context?.let {
            // The colors are read before setFiltersAtStart runs; until then they are 0, and a 0
            // tint would be applied.
            mColorDarkGrey = ContextCompat.getColor(it, R.color.dark_grey)
            mColorBlack = ContextCompat.getColor(it, R.color.black)
            mColorWhite = ContextCompat.getColor(it, R.color.white)
            mColorPurpleBlue = ContextCompat.getColor(it, R.color.purple_blue)
        }
        // The heading starts at "the world" to match the initial mAllLocation of 1.
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading_profile)?.text =
            TextUtils.concat(
                "Places in ",
                Utils.setSpannableBold(
                    "the world",
                    context,
                    "#653FEE"
                )
            )

        // The shimmer keeps running until showData receives the first response.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeVisible()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()
        mTaggedIdsList = ArrayList()
        mMarkersPosList = mutableMapOf()
        mRequest = CollectionRequest()
        mArrayListFilterTypes = arrayListOf()
        arguments?.let { bundle ->
            mUserId = bundle.getString("_id")
            mCategoryName = bundle.getString("category_name")
            mAccessPoint = bundle.getString("accesspoint")
            mUserName = bundle.getString("user_first_name")
            imageUrl = bundle.getString("profile_image")
            checkForCurrentUserId()
            mMapRequestData = bundle.getParcelable("place_data")

            // The category is fixed to 1 whatever category_type the arguments carry, and the
            // marker icon follows the category that Utils.getCategory maps it to.
            mCategoryType = 1
            mCategory = Utils.getCategory(mCategoryType)
            coloredIconId = if (mCategory == Category.RESTAURANT)
                R.drawable.ic_restaurant_map_marker else
                R.drawable.ic_bar_map_marker
        }
        setFiltersAtStart()
        requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)?.makeGone()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setColorSchemeResources(
                R.color.colorPrimary
            )

        // With no place data, the custom location is off and both custom coordinates are null.
        mCustomLocation = mMapRequestData?.isCustomLocation ?: false
        mCustomLatitude = mMapRequestData?.customlat
        mCustomLongitude = mMapRequestData?.customLng
        mRequest?.removeRated = 0
        // Copies cuisine, price and distance from the place data into mRequest. A later
        // hitReviewApi call replaces mRequest, so these values only last until the first fetch
        // through that path.
        makeRequestIfFilterSelected()
        setFilterAdapter()

        // A null or empty URL leaves the poster as it is.
        if (imageUrl?.isNotEmpty()==true){
            requireView().findViewById<CircleImageView>(R.id.img_poster)
                ?.loadImageOnProfile(imageUrl?:"", lifecycleActivity)
        }
    }

    /**
     * Passes the previous selection to the dialog. On dismiss it stores the labels, turns each
     * into its length, goes back to page 1 and reloads. Choosing labels of two and four characters
     * sends price [2, 4].
     */
    private fun showPriceDialog() {
        val priceDialog = PriceDialog.newInstance()
        if (prices.isNotEmpty())
            priceDialog.setAlreadyComingList(prices)
        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        transaction?.let { priceDialog.show(it, PriceDialog::class.java.name) }
        priceDialog.setListenerOnDismiss(object : DialogCallbackListenerList {
            override fun onDismissRateDialog(list: ArrayList<String>) {
                prices = list
                filterPrices = ArrayList(list.map { it.length })
                mPage = 1
                hitApi()
            }
        })
    }

    /**
     * Greys out the price chip. On the first run it applies the default distance through
     * onDistanceSelected, which does not fetch because mCominFirstTime is still true.
     */
    private fun setFiltersAtStart() {
        requireView().findViewById<ConstraintLayout>(R.id.filter_price)
            ?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_price)
            ?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_price_select)
            ?.setColorFilter(mColorBlack ?: 0)
        if (mCominFirstTime) {
            //set the distance in units
            val distanceInUnit = Preferences.prefs?.getInt(
                "distance_units", 1
            )
            // A missing preference gives 1 and picks the mile default. If Preferences.prefs is
            // null, distanceInUnit is null, does not equal 1, and the kilometre default is used.
            if (distanceInUnit == 1)
                onDistanceSelected(
                    "9656.06",
                    "6 mi"
                )
            else
                onDistanceSelected(
                    "10000",
                    "10 km"
                )
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
                ?.setBackgroundResource(R.drawable.bg_rounded_grey)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
                ?.setTextColor(mColorDarkGrey ?: 0)
            requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)
                ?.setColorFilter(
                    mColorBlack ?: 0
                )
        }

    }


    /**
     * Builds the Restaurants, Bars and Cafe chips with codes 11, 12 and 13, which become
     * sub_category values. The three-column grid puts them in a single row.
     */
    private fun setFilterAdapter() {
        mArrayListFilterTypes?.clear()

        val mRestaurants = GenreFilterDataItem()
        val mBars = GenreFilterDataItem()
        val mCafe = GenreFilterDataItem()
        mRestaurants.category = 11
        mRestaurants.icon = R.drawable.ic_filter_rest
        mRestaurants.name = getString(R.string.restaurants)

        mBars.category = 12
        mBars.icon = R.drawable.ic_filter_bars
        mBars.name = getString(R.string.bars)

        mCafe.category = 13
        mCafe.icon = R.drawable.ic_filters_cafe
        mCafe.name = getString(R.string.cafe)

        // Only a matching mFilterType marks its chip as clicked and records its code, so the chip
        // state and mFilterTypeList start out in agreement.
        when (mFilterType) {

            11 -> {
                mRestaurants.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
            12 -> {
                mBars.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }

            13 -> {
                mCafe.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
        }

        mArrayListFilterTypes?.add(mRestaurants)
        mArrayListFilterTypes?.add(mBars)
        mArrayListFilterTypes?.add(mCafe)

        // If no activity is attached, the adapter stays null and the grid is shown with no items.
        mArrayListFilterTypes?.let { filterTypes ->
            mFoodDrinkFilterAdapter = lifecycleActivity?.let {
                FindFoodDrinkDeepDiveFilterAdapter(
                    it,
                    filterTypes, this@FoodDrinkFromProfileFragment
                )
            }
            val gridLayoutManager =
                GridLayoutManager(lifecycleActivity, 3)
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres)
                ?.layoutManager = gridLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres)
                ?.adapter = mFoodDrinkFilterAdapter
        }

    }

    /**
     * Copies filters from the place data into mRequest. An empty cuisine or price list is treated
     * the same as a missing one and stored as null.
     */
    private fun makeRequestIfFilterSelected() {

        if (!mMapRequestData?.cuisine.isNullOrEmpty())
            mRequest?.cuisine = mMapRequestData?.cuisine
        else
            mRequest?.cuisine = null

        if (!mMapRequestData?.price.isNullOrEmpty())
            mRequest?.price = mMapRequestData?.price
        else
            mRequest?.price = null

        // A custom location takes filterLatLng from the place data; otherwise it is forced to 1.
        mRequest?.distanceServer = mMapRequestData?.distanceServer
        if (mCustomLocation) {
            mRequest?.filterLatLng = mMapRequestData?.filterLatLng
        } else {
            mRequest?.filterLatLng = 1
        }
    }

    /**
     * The plain reload used by the filter callbacks: no loader, no pull-to-refresh, no page reset
     * beyond what the caller did. It goes through hitReviewApi, which builds a new request from
     * the fragment's filter fields.
     */
    internal fun hitApi() {
        hitReviewApi(false, false, false)

    }


    /**
     * The first time it opens, it sets filterDistance to the same default that setFiltersAtStart
     * applied, so the dialog shows that choice as selected. It then clears mCominFirstTime so
     * later distance changes reload the list.
     */
    private fun showDistanceDialog() {
        var transaction: FragmentTransaction? = null
        if (mCominFirstTime) {
            //set the distance in units
            val distanceInUnit = Preferences.prefs?.getInt(
                "distance_units", 1
            )
            if (distanceInUnit == 1)
                filterDistance =
                    9656.060000

            else
                filterDistance =
                    10000.000000
        }

        // The distance is passed as text; 10000.0 becomes "10000.0".
        val distanceDialog =
            DistanceFilterDialog.newInstance(this, filterDistance.toString())
        transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        transaction?.let { distanceDialog.show(it, DistanceFilterDialog::class.java.name) }
        mCominFirstTime = false
    }

    /**
     * Offers current location, a searched place, or everywhere, and each choice changes which
     * coordinates and scope the next request carries.
     */
    private fun onLocationClick() {
        val fragmentTransaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val locationDialog = LocationDialog.newInstance(true)
        fragmentTransaction?.let { locationDialog.show(it, LocationDialog::class.java.name) }
        locationDialog.setCallBackListener(object : LocationDialog.OnActionListener {
            // Clears mHitApi so the next LocationFound reloads, and sets mNearByClicked so that
            // event also rewrites the heading. The host activity shows its location-enable screen
            // only when it is one of the two listed types.
            override fun onCurrentLocationClick() {

                mHitApi = false
                mNearByClicked = true

                //Switch from the custom location back to the current location
                mCustomLocation = false
                mIsCurrentLocation = true
                when (lifecycleActivity) {
                    is DashboardActivity -> {
                        (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
                    }

                    is NavigationActivity -> {
                        (lifecycleActivity as NavigationActivity).showLocationEnableFragment()

                    }

                }
            }

            override fun onPlacesSelect(searchLocation: SearchedLocation?) {
                locationDialog.dismiss()
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading_profile)?.text =
                    TextUtils.concat(
                        "Places in ",
                        Utils.setSpannableBold(
                            searchLocation?.locationName ?: "",
                            context,
                            "#653FEE"
                        )
                    )
                // The city name is kept only when it is not null and not the text "null" in any
                // case, so "NULL" also leaves mCityName unchanged. mCityName is sent with the
                // filter analytics events.
                if (searchLocation?.locationName != null && !searchLocation.locationName.equals(
                        "null",
                        true
                    )
                )
                    mCityName = searchLocation.locationName!!

                // The fields set here make setLatLngRequest send the picked coordinates with
                // distanceType 0, and make hitReviewApi leave allLocations unset.
                mAllLocation = 0
                mPage = 1
                mCustomLatitude = searchLocation?.lat
                mCustomLongitude = searchLocation?.long
                mCustomLocation = true
                mAllLocation = 0

                mIsCurrentLocation = false

                hitApi()

            }

            // Sets allLocations back to 1 and resets the heading. mCustomLocation is not changed,
            // so setLatLngRequest keeps sending the last custom coordinates alongside
            // allLocations.
            override fun onEverywhereClick() {
                mPage = 1
                mAllLocation = 1
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading_profile)?.text =
                    TextUtils.concat(
                        "Places in ",
                        Utils.setSpannableBold(
                            "the world",
                            context,
                            "#653FEE"
                        )
                    )
                hitApi()
            }
        })
    }

    /**
     * Sends the coordinates in use, the filters and a city name to MapActivity. With a custom
     * location, a null coordinate becomes 0.0 for lat and long.
     */
    private fun openMap() {


        val bundle = Bundle()
        if (mCustomLocation) {
            bundle.putDouble("lat", mCustomLatitude ?: 0.0)
            bundle.putDouble("long", mCustomLongitude ?: 0.0)
            bundle.putBoolean("custom", true)
            // If a custom coordinate is null, the !! throws a NullPointerException. That is a
            // RuntimeException, so it is caught here and only FD_CITY_NAME is left out.
            try {
                bundle.putString(
                    "FD_CITY_NAME",
                    Utils.getCityNameFromLatLng(
                        requireActivity(),
                        mCustomLatitude!!,
                        mCustomLongitude!!
                    )
                )
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        } else {
            bundle.putDouble("lat", mLat)
            bundle.putDouble("long", mLong)
            try {
                bundle.putString(
                    "FD_CITY_NAME",
                    Utils.getCityNameFromLatLng(requireActivity(), mLat, mLong)
                )
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
        bundle.putInt("FD_DEEP_DIVE_VALUE", 163)
        // Prices and subcategories are added only when they are not empty, so the map receives no
        // key at all for an unused filter.
        if (prices.isNotEmpty())
            bundle.putStringArrayList("FD_PRICES", prices)
        if (mFilterTypeList.isNotEmpty()) {
            bundle.putIntegerArrayList(
                "FD_SUBCATEGORIES",
                mFilterTypeList
            )
        }

        val intent1 = Intent(lifecycleActivity, MapActivity::class.java)
        intent1.putExtra("data", bundle)
        startActivity(intent1)

    }

    /**
     * The poster image and the back icon both call the activity's back handling. Swiping down
     * triggers pullToRefreshApi.
     */
    private fun setListener() {
        requireView().findViewById<CircleImageView>(R.id.img_poster)?.setOnClickListener {
            (lifecycleActivity as NavigationActivity).onBackPressed()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_map_btn_fd_deep_dive)?.setOnClickListener {
            openMap()
        }

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading_profile)
            ?.setOnClickListener {
                onLocationClick()
            }

        requireView().findViewById<AppCompatImageView>(R.id.imgBack)?.setOnClickListener {
            (lifecycleActivity as NavigationActivity).onBackPressed()
        }

        requireView().findViewById<ConstraintLayout>(R.id.filter_price)?.setOnClickListener {
            showPriceDialog()
        }

        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setOnClickListener {
            showDistanceDialog()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            pullToRefreshApi()
        }
    }

    /**
     * When offline, the spinner is stopped at once because no request will finish it. When online,
     * the list goes back to page 1.
     */
    private fun pullToRefreshApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.distanceServer = null
            mRequest?.filterLatLng = 1
            // Without a custom location, hitReviewApi builds a new request, so the distanceServer
            // and filterLatLng values set just above are replaced. The custom branch reuses
            // mRequest, so those two values are sent.
            if (!mCustomLocation) {
                hitReviewApi(false, true, false)
            } else {
                hitApi(false, true, mCustomLatitude ?: 0.0, mCustomLongitude ?: 0.0)
            }
        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        }
    }


    /**
     * Clears the redo distance so the next cuisineSelected sends no distance, and sets
     * filterLatLng to 1.
     */
    fun searchForCustomLocation() {
        mDistanceRedo = null
        mRequest?.filterLatLng = 1
        mRequest?.distanceServer = mDistanceRedo
    }

    fun removeFilterLAtLng() {
        mRequest?.filterLatLng = null
    }

    /**
     * Type 1 shows the message asking to pick a location; any other value shows the no-records
     * text.
     */
    fun setEmptyMsgForTypeLocation(msgType: Int) {
        if (msgType == 1)
            requireView().findViewById<SfuiRegularTextView>(R.id.text_empty)
                ?.text = getString(R.string.please_select_loc)
        else requireView().findViewById<SfuiRegularTextView>(R.id.text_empty)
            ?.text = getString(R.string.no_records_found)
    }

    /**
     * The adapter gets the user name, the user id from the arguments and all the row callbacks
     * defined below. The fragment changes mReviewList and then notifies the adapter.
     */
    private fun setCategoryListAdapter() {
        mReviewList = arrayListOf()
        val userId = arguments?.getString("_id")

        lifecycleActivity?.let {
            mAdapterItemList =
                CategoryItemListAdapter(
                    mUserName ?: "",
                    mReviewList,
                    onItemAction,
                    it,
                    onPostShare,
                    onRate,
                    loadMoreValues,
                    onBookMark,
                    userId ?: "",
                    0,
                    onSpanClicked,
                    onCrossClicked,
                    onCommentClick,
                    onLikeUnlikeClick
                )
            val mLinearLayoutManager = LinearLayoutManager(
                lifecycleActivity, RecyclerView.VERTICAL, false
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items)?.layoutManager =
                mLinearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items)?.adapter =
                mAdapterItemList
            mAdapterItemList?.setRecyclerView(
                mLinearLayoutManager,
                requireView().findViewById(R.id.recycler_view_items)
            )
        }
        mAdapterItemList?.setProfileImg(getProfileImg())
    }

    /**
     * A logged-out user is sent to login. Otherwise the row position and list type are stored for
     * updateReview before the reply dialog opens.
     */
    private val onCommentClick =
        { data: ReviewDataItem?, pos: Int, isBookMarkCategory: Boolean, listType: ListType ->
            if (isUserLoggedIn()) {
                mCommentFeedPosition = pos
                mListType = listType
                openReplyOnCommentDialog(data, isBookMarkCategory)
            } else
                NavigationManager.goToLoginScreen(lifecycleActivity, "friendprofile")

        }


    /**
     * Both branches pick Recom for recommendation lists and Bookmark for anything else. For
     * bookmark categories the user reference goes in the fourth argument with a converted type;
     * otherwise it goes in the first argument with the raw type, 0 when the type is null.
     */
    private fun openReplyOnCommentDialog(data: ReviewDataItem?, isBookMarkCategory: Boolean) {

        val userRef = data?.user_reccid ?: ""

        val replyOnReviewDialog: ReplyOnReviewDialog =
            if (isBookMarkCategory) {
                val activityType =
                    if (mListType == ListType.LISTRECOMMENDATION)
                        LikeOnActivityType.Recom
                    else
                        LikeOnActivityType.Bookmark
                ReplyOnReviewDialog.newInstance(
                    null,
                    "",
                    "",
                    userRef,
                    "For_Rating",
                    activityType.type,
                    Utils.getActivityTypeConverted(data?.type ?: 0).type
                )
            } else {
                val activityType =
                    if (mListType == ListType.LISTRECOMMENDATION)
                        LikeOnActivityType.Recom
                    else
                        LikeOnActivityType.Bookmark
                ReplyOnReviewDialog.newInstance(
                    userRef,
                    "",
                    "",
                    null,
                    "For_Rating",
                    activityType.type,
                    data?.type ?: 0
                )
            }


        val fragmentTransaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.let { replyOnReviewDialog.show(it, ReplyOnReviewDialog::class.java.name) }
    }

    /**
     * Builds one LikeDislikeRequest from the row's id, type and user reference, and records the
     * position and list type before acting. The like type then decides between toggling the like
     * and opening the likes list.
     */
    private val onLikeUnlikeClick: (ReviewDataItem?, Int, LikeType, ListType) -> Unit = { item: ReviewDataItem?, pos: Int, likeType: LikeType, listType: ListType ->

        mLikeCurrentPos = pos
        mListType = listType
        val request = LikeDislikeRequest()
        request.activity_id = item?.user_reccid
        request.post_id = item?.id
        request.post_type = item?.type

        val activityType =
            if (listType == ListType.LISTRECOMMENDATION)
                LikeOnActivityType.Recom
            else
                LikeOnActivityType.Bookmark
        request.activity_type = activityType.type
        when (likeType) {
            LikeType.LIKEDISLIKED -> {
                //Remove the like if the post is already liked, otherwise like it
                if (item?.isLiked == 1) {
                    mViewModel?.deletePostLike(request)
                } else {
                    mViewModel?.likePost(request)
                }
            }

            LikeType.LIKESLIST -> {
                //Open like list screen
                val bundle = Bundle()
                bundle.putParcelable("data", request)
                val fragment = LikesListFragment()
                fragment.arguments = bundle
                addFragment(fragment, true)
            }

            else -> {}
        }
    }

    private var mItemPos: Int = -1

    /**
     * Stores the position so the mIgnoreUser observer can remove that row once the server reports
     * success.
     */
    private val onCrossClicked = { it: ReviewDataItem, pos: Int ->
        mItemPos = pos
        ignorePost(it.id)
    }


    /**
     * When offline, nothing is sent and the row stays.
     */
    private fun ignorePost(postId: String?) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.ignoreRequest(false, true, IgnoreRequest(postId))
        }
    }


    /**
     * mTaggedIdsList holds the tagged ids of the clicked row only, and the first entry whose
     * spaceless text equals the tag wins.
     */
    private val onSpanClicked = { tagual: String, position: Int? ->

        if (mUserId != null) {
            // A null position leaves the tagged-id list empty, so nothing happens.
            val item =
                if (position != null)
                    mReviewList?.get(position) as? ReviewDataItem
                else null
            mTaggedIdsList?.clear()
            item?.taggedIdsList?.let {
                mTaggedIdsList?.addAll(it)
            }
            if (mTaggedIdsList?.isNotEmpty() == true) {
                try {
                    // first throws NoSuchElementException when no tag matches. The catch below
                    // logs it, so an unmatched tag does nothing.
                    val tagItem = mTaggedIdsList?.first {
                        it?.text?.replace(" ", "") ==
                            tagual
                    }
                    navigateToUserProfile(tagItem)

                } catch (ex: Exception) {
                    Log.e("Exception", ex.toString())
                }
            }
        }

    }

    /**
     * A null tag does nothing; otherwise a profile screen opens for the tagged id.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        tagItem?.let {
            val intent =
                Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", tagItem.id)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    /**
     * Shared by onBookMark, onItemAction and onRate. The bookmark handlers and updateRating act on
     * whichever row set it last.
     */
    internal var mPos = 0
    /**
     * The row is cast directly to ReviewDataItem. Bookmark is added when bookMarkStatus is false
     * on the inspiration screen, or when myBookmarkStatus is 0; otherwise it is removed. With
     * bookMarkStatus false, myBookmarkStatus 1 and not the inspiration screen, the request removes
     * the bookmark.
     */
    private val onBookMark = { it: Int ->
        mPos = it
        if (Utils.isNetworkAvailable(mContent)) {
            val item = mReviewList?.get(it) as ReviewDataItem
            mRequestBookmark = BookmarkRequest()
            mRequestBookmark?.referenceid = item.id
            mRequestBookmark?.type = mCategoryType
            if (item.bookMarkStatus == false && Utils.isFromInspirationScreen()) {
                mRequestBookmark?.let { mViewModel?.addBookMark(it) }

            } else if (item.myBookmarkStatus == 0) {
                mRequestBookmark?.let { mViewModel?.addBookMark(it) }

            } else mRequestBookmark?.let { mViewModel?.removeBookMark(it) }

        }
    }
    /**
     * Sends removal for the request last built in onBookMark; if none was built, nothing is sent.
     */
    private val onConfirmed = {
        mRequestBookmark?.let { mViewModel?.removeBookMark(it) }
    }


    /**
     * Opens the detail screen with the row id, category, access point and first image. Movies,
     * series, books and podcasts get fragment_type 101, restaurants and bars get 102, and any
     * other category gets no fragment_type.
     */
    private val onItemAction = { it: ReviewDataItem, pos: Int ->
        mPos = pos
        mCurrentSelectedDataItem = it
        val bundle = Bundle()
        bundle.putString("referenceId", it.id)
        bundle.putInt("category", it.type ?: 0)
        bundle.putString("accesspoint", mAccessPoint)
        bundle.putString("detail_image", it.image?.firstOrNull())
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        when (Utils.getCategory(it.type ?: 0)) {
            Category.MOVIE,
            Category.SERIES,
            Category.BOOK,
            Category.PODCAST
            -> {
                intent.putExtra("fragment_type", 101)
            }
            Category.RESTAURANT,
            Category.BAR
            -> {
                intent.putExtra("fragment_type", 102)

            }
            else -> {}
        }

        NavigationManager.showDetails(lifecycleActivity, intent)

    }

    /**
     * Stores the row and position, then hands the rate action to ReviewRateAction along with this
     * fragment.
     */
    private val onRate: (ReviewDataItem, Int) -> Unit = { it: ReviewDataItem, pos: Int ->
        mPos = pos
        mCurrentSelectedDataItem = it
        ReviewRateAction(this)(it, pos)
    }


    /**
     * The share text is set before either path. An existing link is shared at once; otherwise
     * sharePost asks the server, and the responseDeepLinkPost observer adds the link and shares.
     * When offline, nothing is shared.
     */
    private val onPostShare = { item: ReviewDataItem? ->
        val postLink = if (item?.postLink?.isNotEmpty() == true) item.postLink else null
        mShareText =
            ("Check out " + item?.title + " on Drarorex! ")
        mCurrentSelectedDataItem = item
        if (Utils.isNetworkAvailable(mContent)) {
            if (postLink == null)
                mViewModel?.sharePost(
                    item?.id ?: "",
                    item?.type ?: 0
                )
            else {
                mShareText += " $postLink"
                NavigationManager.share(
                    lifecycleActivity,
                    getString(R.string.view_post),
                    mShareText ?: "", mCategoryName
                )
            }
        }
    }
    /**
     * Adds a Loader row so the adapter can show progress, then asks for the next page with the
     * filters already in mRequest. The response goes through showData, which appends rows because
     * mPage is above 1.
     */
    private val loadMoreValues: () -> Unit = {
        mReviewList?.add(Loader())
        mAdapterItemList?.notifyItemInserted(mReviewList?.size?.minus(1) ?: 0)
        mPage++
        mRequest?.page = mPage
        if (!Utils.isFromInspirationScreen())
            mRequest?.let { mViewModel?.getReview(it, false, false) }
        else
            mRequest?.let { mViewModel?.getFriendEveryonePosts(it, false,false) }


    }


    /**
     * Stops the shimmer whatever the response. A null response stops there. A null data list sets
     * mIsNoMoreLoading and leaves the rows untouched.
     */
    private fun showData(data: ResponseReview?) {

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
        data?.let {
            mIsNoMoreLoading = it.data?.isEmpty() ?: true
            it.data?.let { list ->
                if (mPage == 1) {
                    mReviewList?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                }
                // An empty page tells the adapter there is nothing more to load.
                if (list.isEmpty())
                    mAdapterItemList?.checkMoreLoading(true)
                else
                    mAdapterItemList?.checkMoreLoading(false)

                mReviewList?.addAll(list)
            }
            // The map button is hidden when there are no rows and shown otherwise, opposite to the
            // empty-state text.
            if (mReviewList?.size == 0) {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_empty)?.makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_map_btn_fd_deep_dive)?.makeGone()
            }
            else {
                requireView().findViewById<AppCompatImageView>(R.id.img_map_btn_fd_deep_dive)?.makeVisible()
                requireView().findViewById<SfuiRegularTextView>(R.id.text_empty)?.makeGone()
            }
            mAdapterItemList?.notifyDataSetChanged()
            // A missing count is reported as 0.
            updateCollectionCategoryTotalCount(
                it.count ?: 0,
                CollectionType.REVIEW
            )
        }
    }

    /**
     * Sets both bookmark flags on the row at mPos, so the next onBookMark tap on it sends a
     * removal.
     */
    private fun addBookMark() {
        updateUserLibraryData()
        val item = (mReviewList?.get(mPos) as ReviewDataItem).apply {
            bookMarkStatus = true
            myBookmarkStatus = 1
        }
        mAdapterItemList?.notifyItemChanged(mPos)

    }

    /**
     * Clears both flags on the row at mPos, so the next onBookMark tap on it sends an add.
     */
    private fun removeBookMark() {
        updateUserLibraryData()

        val item = (mReviewList?.get(mPos) as ReviewDataItem).apply {
            bookMarkStatus = false
            myBookmarkStatus = 0

        }
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    /**
     * Connects every view-model result to the screen. Reviews and friend posts both go to
     * showData, bookmark responses change the row at mPos, and errors hide the loader and show a
     * snackbar.
     */
    private fun attachObserver() {

        mViewModel?.responseLiked?.observe(this, ReviewLikeObserver(this))
        mViewModel?.responseUnliked?.observe(this, ReviewUnlikeObserver(this))

        mViewModel?.responseReviews?.observe(this, {
            showData(it)
        })
        mViewModel?.responsePosts?.observe(this, {
            showData(it)
        })
        mViewModel?.responseAddBookMark?.observe(
            this,
            {
                // A null value is ignored, so only a real response updates the row.
                if (it != null) {
                    addBookMark()
                }
            }
        )
        mViewModel?.responseRemoveBookMark?.observe(
            this,
            {
                if (it != null) {
                    removeBookMark()
                }
            }
        )

        mViewModel?.responseDeepLinkPost?.observe(
            this,
            {
                if (it != null) {
                    // Adds the server link to the text prepared in onPostShare, then opens the
                    // share sheet.
                    mShareText += " ${it.link}"
                    NavigationManager.share(
                        lifecycleActivity,
                        getString(R.string.view_post),
                        mShareText ?: "", mCategoryName
                    )
                }
            }
        )

        mViewModel?.apiError?.observe(
            this,
            {
                showLoading(false)
                it?.let { msg ->
                    showSnackBar(msg, lifecycleActivity)
                }
            }
        )
        mViewModel?.isLoading()?.observe(
            this,
            {
                it?.let { isLoading ->
                    showLoading(isLoading)
                }
            }
        )

        mViewModel?.isPullToRefreshLoading()?.observe(
            this,
            {
               it?.let {
                   // Drives the swipe spinner, so a pull-to-refresh fetch clears it when the view
                   // model reports loading has ended.
                   requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = it

               }
            }
        )

        mViewModel?.onFailure?.observe(
            this,
            {
                showLoading(false)
                it?.let { e ->
                    val msg = ApiFailureTypes().getFailureMessage(e, lifecycleActivity)
                    showSnackBar(msg, lifecycleActivity)
                }
            }
        )

        mViewModel?.mIgnoreUser?.observe(
            this,
            {
                it?.let { response ->
                    if (response.status == 1) {
                        // Status 1 removes the row at mItemPos. The -1 start value means nothing
                        // is removed before any cross tap.
                        if (mItemPos >= 0) {
                            mReviewList?.removeAt(mItemPos)
                            mAdapterItemList?.notifyItemRemoved(mItemPos)
                        }
                    }
                }
            }
        )


    }

    /**
     * An empty list sends null cuisine. The list goes back to page 1 and reloads around the redo
     * coordinates, using mDistanceRedo as distanceServer.
     */
    fun cuisineSelected(cuisineList: List<String>) {

        mRequest?.distanceServer = mDistanceRedo
        if (cuisineList.isNotEmpty())
            mRequest?.cuisine = cuisineList
        else
            mRequest?.cuisine = null


        mPage = 1
        // isPageFromStart is false, so hitApiForRedoSearch keeps the distanceServer set above.
        hitApiForRedoSearch(false, true, false)
    }

    /**
     * Matches the register call in onCreate, so the destroyed fragment stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Finds the row with the same id in a copy of the list, then either removes it or updates its
     * rating and flags. When nothing matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: FoodDeepDive) {
        Log.i("chcekPosition", "recahed hrereee")
        Log.i("chcekPosition", mReviewList.toString())
        val mNewList: MutableList<Any?> = mutableListOf<Any?>().apply {
            mReviewList?.let { addAll(it) }
        }
        val mRequiredResult = mNewList.firstOrNull { (it as? ReviewDataItem)?.id == comingValue.foodDeepDive.id }
        mRequiredResult?.let { dataItem ->
            Log.i("checkObje", dataItem.toString())
            val pos = mNewList.indexOf(dataItem)
            Log.i("checkObje", pos.toString())
            if (comingValue.removeItem) {
                Log.i("checkObje", "ysssssssss")
                mReviewList?.removeAt(pos)
                mAdapterItemList?.notifyDataSetChanged()

            } else {

                val item = (mReviewList?.get(pos) as ReviewDataItem).apply {
                    if (comingValue.foodDeepDive != null) {
                        userRating = comingValue.foodDeepDive.userRating

                        // The bookmark flag changes only when the item is not rated. A null
                        // isRated counts as not rated; with isBookmarked true, bookMarkStatus
                        // becomes true.
                        if (comingValue.foodDeepDive.isRated == true)
                            isRated = true
                        else {
                            isRated = false
                            //Check if you want to show bookmark as selected or not
                            if (comingValue.foodDeepDive.isBookmarked == true) {
                                bookMarkStatus = true
                            } else {
                                Log.i("comeLast","1")
                                bookMarkStatus = false

                            }
                        }
                    }


                }
                Log.i("checksetObje", item.toString())
                mReviewList?.set(pos, item)
                mAdapterItemList?.notifyItemChanged(pos)

            }

        }


    }

    /**
     * Passes the current request and the posted filter to NavigationManager.filterRB, then reloads
     * page 1 with the two-argument hitApi. That overload keeps the existing mRequest instead of
     * building a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        mPage = 1
        NavigationManager.filterRB(mRequest, filterData)
        hitApi(false, false)
    }

    /**
     * Recalculates the overall rating on the row at mPos from the detail-screen result.
     */
    private fun updateRating(item: ReviewBookmarkCountManage) {
        calculateEveryoneRating(mReviewList?.get(mPos) as ReviewDataItem, item)
        mAdapterItemList?.notifyDataSetChanged()


    }

    private fun checkUserRating(item: ReviewBookmarkCountManage) {
        updateRating(item)
    }

    /**
     * Review given, updated or deleted recalculates the rating, and bookmarked adds the flag. Any
     * other action type removes the bookmark from the row at mPos.
     */
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {

        when (item.type) {

            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED, ReveiwBookmarActionType.REVIEWDELETED -> {
                checkUserRating(item)
            }
            ReveiwBookmarActionType.BOOKMARKED -> {
                addBookMark()
            }
            else -> {
                removeBookMark()
            }
        }
    }

    private fun showList() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.makeVisible()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_items)?.makeVisible()
    }

    /**
     * Picks the coordinates in order: a custom location, then the device location, then the stored
     * user location. Only the device location sends distanceType 1.
     */
    private fun setLatLngRequest() {
        if (mCustomLocation) {
            mRequest?.distanceType = 0
            mRequest?.latLong = getLatLng(mCustomLatitude, mCustomLongitude)
        } else if (mIsCurrentLocation) {
            mRequest?.distanceType = 1
            mRequest?.latLong = getLatLng(mLat, mLong)
        } else {
            mRequest?.distanceType = 0
            // longlat index 1 goes in the first getLatLng argument and index 0 in the second. A
            // null or empty list falls back to 0.0, 0.0.
            if (!NavigationManager.userInfo?.data?.longlat.isNullOrEmpty())
                mRequest?.latLong = getLatLng(
                    NavigationManager.userInfo?.data?.longlat?.get(1),
                    NavigationManager.userInfo?.data?.longlat?.get(0)
                )
            else
                mRequest?.latLong = getLatLng(
                    0.0,
                    0.0
                )
        }
    }

    /**
     * Reuses mRequest with page 1, the category and the user id. When offline, nothing is sent and
     * the page is not reset.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            setLatLngRequest()
            if (!Utils.isFromInspirationScreen())
                mRequest?.let {
                    mViewModel?.getReview(
                        it,
                        showLoader,
                        pullToRefresh
                    )
                }
            else
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader,pullToRefresh) }


        }
    }

    /**
     * Builds a new request from the fragment's filter fields, so values placed on the old mRequest
     * elsewhere are dropped.
     */
    fun hitReviewApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest = CollectionRequest()
            // The distanceServer null set here is replaced below by the filterDistance check, so
            // forCurrentLocation only resets the page.
            if (forCurrentLocation) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            if (filterPrices.isNotEmpty())
                mRequest?.price = filterPrices

            if (mAllLocation == 1)
                mRequest?.allLocations = 1

            if (mFilterTypeList.size > 0)
                mRequest?.sub_category = mFilterTypeList
            else
                mRequest?.sub_category = null
            mRequest?.removeRated = null
            val distance = filterDistance
            // filterDistance 10000.0 sends 10000.0, and 0.0 sends null.
            if (distance != 0.0)
                mRequest?.distanceServer = distance
            else
                mRequest?.distanceServer = null

            // Map is 0 and category is 1, whatever mCategoryType holds.
            mRequest?.map = 0
            mRequest?.category = 1
            mRequest?.page = mPage
            mRequest?.userId = mUserId

            setLatLngRequest()
            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let {
                    mViewModel?.getReview(
                        it,
                        showLoader,
                        pullToRefresh
                    )
                }
            } else {
                // The friend-posts call also sets friends = 1.
                mRequest?.friends = 1
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader,pullToRefresh) }
            }
        }

    }

    /**
     * The coordinates are stored even when offline, so a later openMap or pull-to-refresh uses
     * them. Online, it sends them with distanceType 0 on the existing request.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean, lat: Double, lng: Double) {
        mCustomLatitude = lat
        mCustomLongitude = lng
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            mRequest?.distanceType = 0
            mRequest?.latLong = getLatLng(lat, lng)
            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let {
                    mViewModel?.getReview(
                        it,
                        showLoader,
                        pullToRefresh
                    )
                }
            } else {
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader,pullToRefresh) }
            }
        }

    }

    /**
     * Lets code outside this class trigger the same next-page load that the adapter uses.
     */
    fun getLoadMoreValues(): () -> Unit {
        return loadMoreValues
    }

    /**
     * Counts every row, including a Loader placeholder if one is present.
     */
    fun getTileSize(): Int {
        return mReviewList?.size ?: 0
    }

    /**
     * Fetches around mRedoLat and mRedoLng on the current request. Only isPageFromStart resets the
     * page and clears the distance.
     */
    private fun hitApiForRedoSearch(
        showLoader: Boolean, isPullToRefresh: Boolean,
        isPageFromStart: Boolean
    ) {
        if (Utils.isNetworkAvailable(mContent)) {
            if (isPageFromStart) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            mRequest?.category = mCategoryType
            mRequest?.page = mPage
            mRequest?.userId = mUserId
            mRequest?.latLong = getLatLng(mRedoLat, mRedoLng)
            if (!Utils.isFromInspirationScreen())
                mRequest?.let {
                    mViewModel?.getReview(
                        it,
                        showLoader,
                        isPullToRefresh
                    )
                }
            else {
                mRequest?.friends = 1
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader,isPullToRefresh) }
            }
        }


    }

    /**
     * Changes the adapter's bookmark state before the request is sent. The type is set only when
     * adding. When offline, both the row and the server stay unchanged.
     */
    fun saveBookMark(
        referenceId: String,
        mIsBookMarked: Boolean, pos: Int
    ) {
        if (Utils.isNetworkAvailable(mContent)) {

            val requestBookmark = BookmarkRequest()
            requestBookmark.referenceid = referenceId

            if (!mIsBookMarked) {
                mAdapterItemList?.changeBookMark(pos, true)

                requestBookmark.type = mCategoryType
                mViewModel?.addBookMark(requestBookmark)
            } else {
                mAdapterItemList?.changeBookMark(pos, false)
                mViewModel?.removeBookMark(requestBookmark)

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReview(review: FindNow) {
        // Patches the row recorded in onCommentClick with counts returned from the comment
        // screen. Nothing is patched when no such row exists.
        val pos = mCommentFeedPosition ?: return
        // The row is put back at the same index after its counts are patched, and a full refresh
        // redraws it.
        val item = (mReviewList?.getOrNull(pos) as? ReviewDataItem)?.apply {
            commentCount = review.count ?: 0
            likeCount = review.likeCount ?: 0
            isLiked = review.isLiked() ?: 0

        } ?: return
        mReviewList?.removeAt(
            pos
        )
        mReviewList?.add(
            pos,
            item
        )
        view?.findViewById<RecyclerView>(R.id.recycler_view_items)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Toggles the chip and its code in step. Tapping Bars once gives clickStatus true, count 1 and
     * codes [12]; tapping it again gives false, 0 and [].
     */
    override fun onItemClick(pos: Int) {

        if (mArrayListFilterTypes?.get(pos)?.clickStatus == true) {
            mArrayListFilterTypes?.get(pos)?.clickStatus = false
            count--
        } else {
            mArrayListFilterTypes?.get(pos)?.clickStatus = true
            count++
        }
        if (mFilterTypeList.contains(mArrayListFilterTypes?.get(pos)?.category)) {
            mFilterTypeList.remove(mArrayListFilterTypes?.get(pos)?.category)

        } else {
            mArrayListFilterTypes?.get(pos)?.category?.let { mFilterTypeList.add(it) }
        }
        mPage = 1

        // Logs the chip name and current city as an analytics event without holding up the reload
        // below.
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick(
                "profile",
                1,
                "Establishment",
                mArrayListFilterTypes?.get(pos)?.name,
                mCityName
            )
        }

        lifecycleScope.launch {
            hitApi()
        }

        // Redraws every chip so the toggled state shows.
        mFoodDrinkFilterAdapter?.notifyDataSetChanged()
    }


    /**
     * distance must parse as a number; "10000" becomes 10000.0. The chip turns purple with white
     * text and tint, and the label shows displayDistance.
     */
    override fun onDistanceSelected(distance: String, displayDistance: String) {
        filterDistance = (distance.toDouble())
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text = displayDistance
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
            ?.setBackgroundResource(R.drawable.background_purple_rounded)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
            ?.setTextColor(mColorWhite ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)
            ?.setColorFilter(mColorWhite ?: 0)

        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick(
                "profile",
                1,
                "Distance",
                displayDistance,
                mCityName
            )
        }

        // While the first-time default is being applied, only the chip changes and no fetch
        // starts.
        if (!mCominFirstTime) {
            lifecycleScope.launch {
                hitApi()
            }
        }
    }

    /**
     * 0.0 makes hitReviewApi send a null distance, and the chip returns to its grey, unselected
     * style.
     */
    override fun onDistanceUnSelected() {
        filterDistance = (0.0)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text =
            getString(R.string.text_distance)
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
            ?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
            ?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)
            ?.setColorFilter(mColorBlack ?: 0)
        if (!mCominFirstTime) {
            lifecycleScope.launch {
                hitApi()
            }
        }
    }

    /**
     * When current location was chosen but denied, it switches off everywhere mode and shows the
     * city for the last known coordinates. It reloads whether or not that choice was made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationDeny(locationDeny: LocationDeny) {
        Log.i("checkHEre", "1")
        if (mNearByClicked) {
            mNearByClicked = false
            mAllLocation = 0
            mPage = 1
            try {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading_profile)?.text =
                    TextUtils.concat(
                        "Places in ",
                        Utils.setSpannableBold(
                            Utils.getCityNameFromLatLng(
                                requireActivity(),
                                mLat,
                                mLong
                            ) ?: "",
                            context,
                            "#653FEE"
                        )
                    )
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
        lifecycleScope.launch {
            hitApi()
        }
    }

    /**
     * Always stores the new coordinates. A pending current-location choice also updates the
     * heading, and only the first event after mHitApi was cleared triggers a fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(location: LocationFound) {
        Log.i("checkCalll", "yeeeeeeeeeeee")
        mLat = location.lat
        mLong = location.lng
        if (mNearByClicked) {
            mPage = 1
            mAllLocation = 0
            mNearByClicked = false
            try {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading_profile)?.text =
                    TextUtils.concat(
                        "Places in ",
                        Utils.setSpannableBold(
                            Utils.getCityNameFromLatLng(
                                requireActivity(),
                                mLat,
                                mLong
                            )?:"",
                            context,
                            "#653FEE"
                        )
                    )
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
        if (!mHitApi) {
            mHitApi = true
            hitApi()
        }
    }


}
