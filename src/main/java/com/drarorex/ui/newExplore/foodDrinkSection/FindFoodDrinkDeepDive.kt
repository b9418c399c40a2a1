/*
 * Shows one full-screen list of food and drink places or lists for a city, chosen by the integer
 * carousel value in its arguments, with category chips and distance, price and exclude-rated
 * filters. The arguments seed the list from a parceled LoadData, a location and a preselected
 * chip. After that, every filter change, location event or scroll to the end resets or advances
 * mPageNo and calls hitApiAccordingToCarousel, which builds a request on an IO coroutine and hands
 * it to MSBExploreModel. Results come back through LiveData observers registered in onCreate. They
 * clear the shared mArrayListData on page 1 and append to it otherwise, then refresh the adapter
 * and the empty-state view. Item actions (bookmark, ignore, and edits arriving over EventBus)
 * change the same list and post FindFoodDrinkRefresh events.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveFilterAdapter
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveItemsAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.FoodDeepDive
import com.drarorex.data.LocationFound
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.discover.LoadData
import com.drarorex.data.foreventbus.FindFoodDrinkRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.dialog.findFoodDrinkFilterDialogs.DistanceFilterDialog
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

/**
 * Implements FindFoodDrinkFilter through onItemClick for the category chips, and
 * FSCDistanceListener through onDistanceSelected and onDistanceUnSelected for the distance filter.
 */
class FindFoodDrinkDeepDive : BaseFragment(), FindFoodDrinkFilter, FSCDistanceListener {

    /**
     * Backing list of the results RecyclerView, handed to the adapter in setAdapter. The
     * observers, the EventBus handler and the cross and save callbacks all change it in place and
     * then notify the adapter. It stays null when no load_data argument was passed; in that case
     * no adapter is created and appends to it do nothing.
     */
    var mArrayListData: MutableList<Any?>? = null
    private var mFoodDrinkFilterAdapter: FindFoodDrinkDeepDiveFilterAdapter? = null
    private var mViewModel: MSBExploreModel? = null
    /**
     * Reference id of the most recent bookmark tap, echoed in SaveSectionApiRefresh once the add
     * or remove response reports status 1.
     */
    private var mReferenceId: String? = null

    /**
     * The three category chips for the grid, rebuilt by setFilterAdapter; openMapScreen reads
     * their clickStatus flags back.
     */
    private var mArrayListFilterTypes: MutableList<GenreFilterDataItem>? = null
    /**
     * Selects the screen variant: the heading text in setHeadingText, the API that
     * hitApiAccordingToCarousel calls, and the filter views that init hides. A value with no case,
     * such as the 0 that a missing argument yields, gets no heading and triggers no fetch.
     */
    var mCarouselValue = 0
    /**
     * Scratch list refilled in openMapScreen from the selected chips; it is created as an
     * ArrayList, which is what lets the cast there succeed.
     */
    private val mSubCategories: MutableList<Int> = ArrayList()
    /**
     * Used for analytics, the search screen and SaveSectionApiRefresh events; the API requests
     * here set category to 1 directly instead.
     */
    var mCategory = 1

    var mFoodDrinkDeepDiveAdapter: FindFoodDrinkDeepDiveItemsAdapter? = null

    var mLatitude = 0.0
    var mLongitude = 0.0
    var mCityName: String? = null
    /**
     * Distance sent with every best-in-place and saved request; it becomes 0.0 after
     * onDistanceUnSelected.
     */
    private var filterDistance = 0.0
    /**
     * Exclude-rated flag sent as removeRated, 0 or 1. setHeadingText forces 0 for carousel 3 and 1
     * for carousels 5 and 6, and setFiltersAtStart styles the chip from it.
     */
    var filterRemoveRated = 1
    /**
     * True until the distance dialog is first opened. While it is true, onDistanceSelected and
     * onDistanceUnSelected only restyle the chip and skip the fetch. This lets setFiltersAtStart
     * apply the default distance without a network call.
     */
    private var mCominFirstTime = true
    /**
     * Price choices as strings, fed back into PriceDialog and passed to the map screen;
     * filterPrices holds the integer form that the requests send.
     */
    var prices = ArrayList<String>()
    private var count = 0
    /**
     * One-based page number for the current query; it is reset to 1 on every filter or location
     * change and incremented by loadMoreDeepDive.
     */
    var mPageNo = 1
    /**
     * Chip category from the FILTER_TYPE argument; the values 11, 12 and 13 preselect a chip in
     * setFilterAdapter.
     */
    private var mFilterType = 0

    var filterPrices = ArrayList<Int>()
    /**
     * Selected chip categories, sent as subCategory; setFilterAdapter and onItemClick keep it in
     * step with the chips' clickStatus flags.
     */
    private var mFilterTypeList = ArrayList<Int>()

    /**
     * Resolved in init; where these nullable colors are used, they fall back to 0.
     */
    var mColorBlack: Int? = 0
    var mColorDarkGrey: Int? = 0
    var mColorWhite: Int? = 0
    private var mColorPurpleBlue: Int? = 0

    /**
     * First page handed over through the load_data argument, so the screen can show data before
     * any fetch.
     */
    private var loadedData: LoadData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // for the fragment's whole life, including while its view is gone.
        EventBus.getDefault().register(this)

        mViewModel = ViewModelProvider(this)[MSBExploreModel::class.java]
        // The observers use the fragment itself as lifecycle owner and are attached once per
        // instance, before any view exists.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_find_food_drink_deep_dive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. init reads the arguments and fills mArrayListData, which setAdapter
        // needs, and it creates mArrayListFilterTypes, which setFilterAdapter fills. The listeners
        // are wired last, once the views and adapters exist.
        init()
        setAdapter()
        setFilterAdapter()

        setListeners()
        setFilterListeners()

    }

    private fun init() {
        // Colors are resolved first because setFiltersAtStart, called below, paints the chips with
        // them.
        context?.let {
            mColorDarkGrey = ContextCompat.getColor(it, R.color.dark_grey)
            mColorBlack = ContextCompat.getColor(it, R.color.black)
            mColorWhite = ContextCompat.getColor(it, R.color.white)
            mColorPurpleBlue = ContextCompat.getColor(it, R.color.purple_blue)
        }

        // Bundle getters return 0, 0.0 or null for missing keys, so an absent argument leaves
        // defaults such as carousel 0.
        arguments?.let { bundle ->
            mCarouselValue = bundle.getInt("FD_DEEP_DIVE_VALUE")
            mLatitude = bundle.getDouble("FD_LATITUDE")
            mLongitude = bundle.getDouble("FD_LONGITUDE")
            mCityName = bundle.getString("FD_CITY_NAME")
            mFilterType = bundle.getInt("FILTER_TYPE")
        }
        // setHeadingText must run before setFiltersAtStart. It sets filterRemoveRated for
        // carousels 3, 5 and 6, and setFiltersAtStart reads that flag to style the exclude-rated
        // chip.
        setHeadingText(mCityName)
        setFiltersAtStart()
        // Carousel 4 hides the whole filter bar and the map button, matching hitPopularListApi,
        // which sends no filters. Carousel 7 keeps the bar but hides the exclude-rated chip and
        // its spacer.
        if (mCarouselValue == 4) {
            requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)?.makeGoneIfVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_map_btn_fd_deep_dive)
                ?.makeGoneIfVisible()
        } else {
            requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)?.makeVisibleIfNot()
            requireView().findViewById<AppCompatImageView>(R.id.img_map_btn_fd_deep_dive)
                ?.makeVisibleIfNot()

            if(mCarouselValue == 7) {
                requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)?.makeGoneIfVisible()
                requireView().findViewById<View>(R.id.space_one)?.makeGoneIfVisible()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)?.makeVisibleIfNot()
                requireView().findViewById<View>(R.id.space_one)?.makeVisibleIfNot()
            }

        }

        // This list must exist before setFilterAdapter adds the three chips to it.
        mArrayListFilterTypes = ArrayList()
        loadedData = arguments?.getParcelable("load_data")

        // Seeds mArrayListData only when a LoadData was passed; otherwise the list remains null.
        loadedData?.let()
        { setLoadedData(loadedData!!) }

    }

    /**
     * Public so that onLocationUpdate can redraw the heading after reverse geocoding. Each case
     * puts a prefix before the city name, which is shown bold in one color and is empty when the
     * name is null. Cases 3, 5 and 6 also reset filterRemoveRated, so calling this again after a
     * location change puts that flag back to its carousel default; carousels 4 and 7 leave the
     * flag as it is.
     */
    fun setHeadingText(cityName: String?) {
        when (mCarouselValue) {
            3 -> {
                filterRemoveRated = 0
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                    TextUtils.concat(
                        "Best places in ",
                        Utils.setSpannableBold(cityName ?: "", context, "#653FEE")
                    )
            }
            4 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                    TextUtils.concat(
                        "Popular lists in ",
                        Utils.setSpannableBold(cityName ?: "", context, "#653FEE")
                    )
            }
            5 -> {
                filterRemoveRated = 1
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                    TextUtils.concat(
                        "Restaurants in ",
                        Utils.setSpannableBold(cityName ?: "", context, "#653FEE")
                    )
            }
            6 -> {
                filterRemoveRated = 1
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                    TextUtils.concat(
                        "Bars in ",
                        Utils.setSpannableBold(cityName ?: "", context, "#653FEE")
                    )
            }
            7 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                    TextUtils.concat(
                        "Saved in ",
                        Utils.setSpannableBold(cityName ?: "", context, "#653FEE")
                    )
            }
        }
    }

    /**
     * Paints the chips to match the current state. The exclude-rated chip follows
     * filterRemoveRated: grey when 0, purple with a cross when 1, and untouched for any other
     * value. The price chip is always grey. The distance chip either gets a default value or is
     * reset to grey.
     */
    private fun setFiltersAtStart() {

        if (filterRemoveRated == 0) {
            requireView().findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
                .makeGoneIfVisible()
            requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
                .setBackgroundResource(R.drawable.bg_rounded_grey)
            context?.let {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                    .setTextColor(ContextCompat.getColor(it, R.color.dark_grey))
            }
        } else if (filterRemoveRated == 1) {
            requireView().findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
                .makeVisible()
            requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
                .setBackgroundResource(R.drawable.background_purple_rounded)
            context?.let {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                    .setTextColor(ContextCompat.getColor(it, R.color.white))
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.filter_price)
            ?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_price)
            ?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(
            mColorBlack ?: 0
        )

        // On the first pass a default distance is applied through onDistanceSelected, picked by
        // the distance_units preference (default 1). Unit 1 gives "9656.06" with the label "6 mi";
        // any other unit gives "10000" with "10 km". Because mCominFirstTime is still true, that
        // call styles the chip and logs analytics but does not fetch.
        if (mCominFirstTime) {
            val unitDistance = Preferences.prefs?.getInt("distance_units", 1)
            if (unitDistance == 1) {
                onDistanceSelected("9656.06", "6 mi")
            } else {
                onDistanceSelected("10000", "10 km")
            }
        } else {
            // After the first pass, the distance chip is reset to grey without touching
            // filterDistance.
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
     * Copies the parceled list into a fresh ArrayList that the screen owns. Before copying, one
     * null entry is removed if present, and that removal happens on carouselData.list itself.
     */
    private fun setLoadedData(carouselData: LoadData) {
        mArrayListData = ArrayList<Any?>()
        carouselData.list?.let {
            if ((it as MutableList<Any?>).contains(null)) {
                (it as MutableList<Any?>).remove(null)
            }
            mArrayListData!!.addAll(it)
        }
    }

    /**
     * Runs only when mArrayListData exists. It builds the items adapter with loadMoreDeepDive and
     * the four item callbacks, then attaches a vertical LinearLayoutManager. It also gives the
     * adapter the same RecyclerView and layout manager for its scroll listener. A null activity
     * leaves the adapter null.
     */
    private fun setAdapter() {
        mArrayListData?.let {
            mFoodDrinkDeepDiveAdapter = lifecycleActivity?.let { activity ->
                FindFoodDrinkDeepDiveItemsAdapter(
                    activity, it, mCarouselValue, loadMoreDeepDive,
                    onItemClickForDetails, onItemRated, onItemSaved, onCrossClick
                )
            }
            val layoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive)?.layoutManager =
                layoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive)?.adapter =
                mFoodDrinkDeepDiveAdapter
            mFoodDrinkDeepDiveAdapter?.setScrollListener(
                requireView().findViewById(R.id.recycler_fd_deep_dive), layoutManager
            )
        }

        // A non-empty seeded list is treated as page 1; an empty or missing one waits for a fetch.
        if (!mArrayListData.isNullOrEmpty()) {
            setComingData()
        }
    }

    /**
     * Builds the chips for categories 11, 12 and 13 (restaurants, bars, cafe) and marks the one
     * matching mFilterType, adding that category to mFilterTypeList. Example: FILTER_TYPE 12 marks
     * bars as clicked and makes mFilterTypeList [12]; any other value leaves all three unselected
     * and the list empty. Both lists are cleared first, so a repeat call does not duplicate chips.
     */
    private fun setFilterAdapter() {
        mArrayListFilterTypes?.clear()
        mFilterTypeList.clear()

        val mArrayGenrePlaceTypeFilter: GenreFilterDataItem = GenreFilterDataItem()
        val mArrayGenrePlayTypeFilter: GenreFilterDataItem = GenreFilterDataItem()
        val mArrayGenreTypeFilter: GenreFilterDataItem = GenreFilterDataItem()

        mArrayGenrePlaceTypeFilter.category = 11
        mArrayGenrePlaceTypeFilter.icon = R.drawable.ic_filter_rest
        mArrayGenrePlaceTypeFilter.name = getString(R.string.restaurants)

        mArrayGenrePlayTypeFilter.category = 12
        mArrayGenrePlayTypeFilter.icon = R.drawable.ic_filter_bars
        mArrayGenrePlayTypeFilter.name = getString(R.string.bars)

        mArrayGenreTypeFilter.category = 13
        mArrayGenreTypeFilter.icon = R.drawable.ic_filters_cafe
        mArrayGenreTypeFilter.name = getString(R.string.cafe)

        when (mFilterType) {
            11 -> {
                mArrayGenrePlaceTypeFilter.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }

            12 -> {
                mArrayGenrePlayTypeFilter.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
            13 -> {
                mArrayGenreTypeFilter.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
        }

        mArrayListFilterTypes?.add(mArrayGenrePlaceTypeFilter)
        mArrayListFilterTypes?.add(mArrayGenrePlayTypeFilter)
        mArrayListFilterTypes?.add(mArrayGenreTypeFilter)

        mArrayListFilterTypes?.let {
            mFoodDrinkFilterAdapter = lifecycleActivity?.let { activity ->
                FindFoodDrinkDeepDiveFilterAdapter(activity, it, this)
            }
            // Three columns, so the three chips sit on one row.
            val layoutManager = GridLayoutManager(lifecycleActivity, 3)
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres)?.layoutManager =
                layoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres)?.adapter =
                mFoodDrinkFilterAdapter
        }
    }

    private fun setListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
            goBack()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_map_btn_fd_deep_dive)
            ?.setOnClickListener(OpenMapClickListener(this))

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.setOnClickListener(LocationClickListener(this))
        requireView().findViewById<AppCompatImageView>(R.id.img_place_location_arrow)?.setOnClickListener(FindFoodDrinkDeepDiveClickListener(this))

        // Opens search in this screen's category and location, flagged as coming from the deep
        // dive.
        requireView().findViewById<AppCompatImageView>(R.id.img_search)?.setOnClickListener {
            val searchBundle = Bundle()
            val mSearchNewExploreFragment = SearchNewExploreFragment()
            searchBundle.putBoolean("from_explore_tab", true)
            searchBundle.putInt("category", mCategory)
            searchBundle.putString("from_rate_category", Utils.getCategoryName(mCategory))
            searchBundle.putDouble("FD_LATITUDE", mLatitude)
            searchBundle.putDouble("FD_LONGITUDE", mLongitude)
            searchBundle.putString("FD_CITY_NAME", mCityName)
            searchBundle.putBoolean("FD_FROM_DEEP_DIVE", true)
            mSearchNewExploreFragment.arguments = searchBundle
            addFragment(
                mSearchNewExploreFragment,
                true,
                false
            )
        }
    }


    private fun setFilterListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
            ?.setOnClickListener(FilterClickListener(this))

        // Opens the distance dialog, which is given this fragment as its listener.
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setOnClickListener {
            showDistanceDialog()
        }

        requireView().findViewById<ConstraintLayout>(R.id.filter_price)?.setOnClickListener {
            showPriceDialog()
        }
    }

    /**
     * Treats the seeded list as page 1. updateLoadMore gets true when the list holds fewer items
     * than Constants.LOAD_MORE_LIMIT; the observers apply the same short-page test to each fetched
     * page.
     */
    private fun setComingData() {
        mPageNo = 1
        mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()

        mFoodDrinkDeepDiveAdapter?.updateLoadMore((mArrayListData?.count() ?: 0) < Constants.LOAD_MORE_LIMIT)

        checkForEmptyList()
    }

    /**
     * Single entry point for fetching the current page with the current filters. Carousels 3, 5
     * and 6 share the best-in-place API, 7 uses the saved API and 4 the popular-list API; any
     * other value does nothing. Callers set mPageNo first, and the result arrives through the
     * matching observer in attachObserver, not as a return value.
     */
    fun hitApiAccordingToCarousel() {
        when (mCarouselValue) {
            3,
            5,
            6 -> {
                uiScope.launch {
                    hitBestInPlaceApi()
                }
            }

            7 -> {
                uiScope.launch {
                    hitYourSavedApi()
                }
            }

            4 -> {
                uiScope.launch {
                    hitPopularListApi()
                }
            }
        }
    }

    /**
     * Shows the empty message only for a list that exists and has size 0; a null list takes the
     * else branch and keeps the RecyclerView visible.
     */
    fun checkForEmptyList() {
        if (mArrayListData != null && mArrayListData?.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive)
                ?.makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg)
                ?.makeVisibleIfNot()
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive)
                ?.makeVisibleIfNot()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg)
                ?.makeGoneIfVisible()
        }
    }

    /**
     * Builds the saved-items request on Dispatchers.IO from the current location, page and
     * filters, then hands it to the view model. Price is sent only when at least one price is
     * selected. Distance, removeRated and subCategory are always sent, even when 0 or empty.
     */
    suspend fun hitYourSavedApi() {
        withContext(Dispatchers.IO) {
            val foodDrinkCarouselRequest = FoodDrinkCarouselRequest()

            foodDrinkCarouselRequest.category = 1
            foodDrinkCarouselRequest.page = mPageNo
            foodDrinkCarouselRequest.shuffle = 1
            foodDrinkCarouselRequest.latLong =
                listOf<Double>(mLatitude, mLongitude)
            foodDrinkCarouselRequest.distanceCalculator = 1
            if (filterPrices.isNotEmpty()) foodDrinkCarouselRequest.price = filterPrices


            foodDrinkCarouselRequest.distance = filterDistance
            foodDrinkCarouselRequest.removeRated = filterRemoveRated
            foodDrinkCarouselRequest.subCategory = mFilterTypeList

            mViewModel?.getSavedItemsOnMap(foodDrinkCarouselRequest)
        }
    }

    /**
     * Sends the same filters as hitYourSavedApi, but with map set to 0 and without the shuffle and
     * distance-calculator flags; carousels 3, 5 and 6 use it.
     */
    suspend fun hitBestInPlaceApi() {
        withContext(Dispatchers.IO) {
            val foodDrinkCarouselRequest = FoodDrinkCarouselRequest()

            foodDrinkCarouselRequest.latLong =
                listOf<Double>(mLatitude, mLongitude)
            foodDrinkCarouselRequest.category = 1
            foodDrinkCarouselRequest.page = mPageNo
            foodDrinkCarouselRequest.map = 0
            if (filterPrices.isNotEmpty()) foodDrinkCarouselRequest.price = filterPrices


            foodDrinkCarouselRequest.distance = filterDistance
            foodDrinkCarouselRequest.removeRated = filterRemoveRated
            foodDrinkCarouselRequest.subCategory = mFilterTypeList

            mViewModel?.getFoodDrinkBestInPlace(foodDrinkCarouselRequest)
        }
    }

    /**
     * Popular lists are queried by location, category and page only, so the filter chips and the
     * distance and price filters have no effect here.
     */
    suspend fun hitPopularListApi() {
        withContext(Dispatchers.IO) {

            val foodDrinkListRequest = FoodDrinkListRequest()

            foodDrinkListRequest.latLong =
                listOf(mLatitude, mLongitude)
            foodDrinkListRequest.category = 1
            foodDrinkListRequest.page = mPageNo

            mViewModel?.getFoodDrinkListCarouselData(foodDrinkListRequest)
        }
    }

    /**
     * All three result observers follow one rule. Page 1 replaces the list; a later page first
     * removes the adapter's loader and then appends. updateLoadMore gets true when the page held
     * fewer than Constants.LOAD_MORE_LIMIT items. Each observer ends with checkForEmptyList, even
     * when the data is null.
     */
    private fun attachObserver() {
        // Bookmark add and remove both post SaveSectionApiRefresh with mReferenceId from the last
        // tap, and only on status 1; only the add also logs analytics.
        mViewModel?.responseAddBookMark?.observe(this) {
            if (it?.status == 1) {
                addBookMarkAnalytics()
                EventBus.getDefault()
                    .post(SaveSectionApiRefresh(mCategory, true, mReferenceId))

            }
        }

        mViewModel?.responseRemoveBookMark?.observe(this) {
            if (it?.status == 1) {
                EventBus.getDefault()
                    .post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
            }
        }

        mViewModel?.responseFoodDrinkBestInPlace?.observe(this) {
            it?.let {  foodDrinkCarouselResponse ->
                foodDrinkCarouselResponse.data?.let { foodDrinkData ->
                    if (mPageNo == 1) {
                        // Example: mPageNo 1 with 8 items returned leaves exactly those 8 in the
                        // list; mPageNo 2 removes the loader and appends the 8 after the earlier
                        // page.
                        mArrayListData?.clear()
                    }
                    if (mPageNo > 1) {
                        mFoodDrinkDeepDiveAdapter?.removeLoader()
                    }


                    mArrayListData?.addAll(foodDrinkData)
                    mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()

                    mFoodDrinkDeepDiveAdapter?.updateLoadMore(foodDrinkData.count() < Constants.LOAD_MORE_LIMIT)

                }

            }

            checkForEmptyList()
        }

        mViewModel?.responseSaved?.observe(this) {
            it?.let {
                if (it.data != null) {
                    if (mPageNo == 1) {
                        mArrayListData?.clear()
                    }
                    if (mPageNo > 1) {
                        mFoodDrinkDeepDiveAdapter?.removeLoader()
                    }
                    mArrayListData?.addAll(it.data!!)
                    mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                    mFoodDrinkDeepDiveAdapter?.updateLoadMore(it.data?.count()!! < Constants.LOAD_MORE_LIMIT)
                }

            }

            checkForEmptyList()
        }

        mViewModel?.responseFoodDrinkListCarouselData?.observe(this) {
            it?.let {  foodDrinkListResponse ->
                foodDrinkListResponse.data?.let { foodDrinkData ->
                    if (mPageNo == 1) {
                        mArrayListData?.clear()
                    }
                    if (mPageNo > 1) {
                        mFoodDrinkDeepDiveAdapter?.removeLoader()
                    }


                    mArrayListData?.addAll(foodDrinkData)
                    mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()

                    mFoodDrinkDeepDiveAdapter?.updateLoadMore(foodDrinkData.count() < Constants.LOAD_MORE_LIMIT)

                }

            }

            checkForEmptyList()
        }

        // apiError messages are shown as they are, while onFailure values are first turned into a
        // message by ApiFailureTypes; both appear as snack bars.
        mViewModel?.apiError?.observe(this) {
            it?.let {
                showSnackBar(it, lifecycleActivity)
            }
        }
        mViewModel?.onFailure?.observe(this) {
            it?.let {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(
                        it,
                        lifecycleActivity
                    ), lifecycleActivity
                )
            }
        }
        mViewModel?.isLoading?.observe(this, NoOpBooleanObserver)
        mViewModel?.removeItemResponse?.observe(this, NoOpIgnoreResponseObserver)
    }
    /**
     * Posts a FindFoodDrinkRefresh event with the carousel, category, list position and item.
     * Callers invoke it before removing an item, so the event still carries that item.
     */
    fun refreshExploreApi(value: Int?, category: Int?, position: Int?, foodDrinkDataItem: FoodDrinkDataItem?) {
        EventBus.getDefault().post(FindFoodDrinkRefresh(value, category, position, foodDrinkDataItem))
    }


    /**
     * Called by the items adapter at the end of the list. It asks the adapter to add a loader,
     * advances to the next page and fetches it; the observers later remove that loader because
     * mPageNo is above 1.
     */
    private val loadMoreDeepDive = {
        mFoodDrinkDeepDiveAdapter?.addLoadMore()
        mPageNo++
        hitApiAccordingToCarousel()
    }

    /**
     * On the first open, the distance is reset to the unit default, so the dialog starts at that
     * value as a string such as "9656.06". Clearing mCominFirstTime afterwards is what lets later
     * distance changes refetch.
     */
    private fun showDistanceDialog() {
        if (mCominFirstTime) {
            val unitDistance = Preferences.prefs?.getInt("distance_units", 1)
            filterDistance = if (unitDistance == 1) {
                9656.06
            } else {
                10000.0
            }
        }
        val mDistanceFilterDialog = DistanceFilterDialog.newInstance(this, filterDistance.toString())
        val ft: FragmentTransaction? = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            mDistanceFilterDialog.show(ft, DistanceFilterDialog::class.java.name)
        }
        mCominFirstTime = false
    }

    /**
     * Passes the existing price choices so the dialog opens with them, and attaches a
     * PriceDialogCallback that holds both this fragment and the dialog, for when the dialog is
     * dismissed.
     */
    private fun showPriceDialog() {
        val dialog = PriceDialog.newInstance()

        if (prices.isNotEmpty()) {
            dialog.setAlreadyComingList(prices)
        }
        val ft: FragmentTransaction? =
            lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            dialog.show(ft, PriceDialog::class.java.name)
        }

        dialog.setListenerOnDismiss(PriceDialogCallback(this, dialog))
    }

    /**
     * Toggles the tapped chip, keeps mFilterTypeList in step with it, then refetches from page 1.
     * Example: with restaurants preselected (mFilterTypeList [11]), tapping restaurants clears its
     * flag and removes 11, leaving subCategory empty; tapping bars instead gives [11, 12].
     * Analytics logging is launched separately and does not delay the fetch.
     */
    override fun onItemClick(pos: Int) {
        if (mArrayListFilterTypes?.get(pos)?.clickStatus == true) {
            mArrayListFilterTypes?.get(pos)?.clickStatus = false
            count--
        } else {
            mArrayListFilterTypes?.get(pos)?.clickStatus = true
            count++
        }
        val selectedTypeId = mArrayListFilterTypes?.get(pos)?.category
        if (mFilterTypeList.contains(selectedTypeId)) {
            mFilterTypeList.remove(selectedTypeId)
        } else {
            mArrayListFilterTypes?.get(pos)?.category?.let { mFilterTypeList.add(it) }
        }
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick(
                "Find",
                mCategory,
                "Establishment",
                Utils.getFoodDrinkEventCarouselName(mCarouselValue),
                mArrayListFilterTypes?.get(pos)?.name,
                mCityName
            )
        }
        mFoodDrinkFilterAdapter?.notifyDataSetChanged()
        mPageNo = 1
        hitApiAccordingToCarousel()
    }

    override fun onDistanceSelected(
        distance: String,
        displayDistance: String
    ) {
        filterDistance = distance.toDouble()
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text =
            displayDistance
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick(
                "Find",
                mCategory,
                "Distance",
                Utils.getFoodDrinkEventCarouselName(mCarouselValue),
                displayDistance,
                mCityName
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
            ?.setBackgroundResource(R.drawable.background_purple_rounded)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
            ?.setTextColor(mColorWhite ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.setColorFilter(
            mColorWhite ?: 0
        )
        if (!mCominFirstTime) {
            mPageNo = 1
            hitApiAccordingToCarousel()
        }
    }

    /**
     * Clears the distance filter to 0.0 and restores the default label and grey styling. It
     * refetches from page 1 unless the distance dialog has never been opened.
     */
    override fun onDistanceUnSelected() {
        filterDistance = 0.0
        val name = getString(R.string.text_distance)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text =
            name
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
            ?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
            ?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.setColorFilter(
            mColorBlack ?: 0
        )
        if (!mCominFirstTime) {
            mPageNo = 1
            hitApiAccordingToCarousel()
        }
    }

    /**
     * Hands the current state to MapActivity: carousel, selected chip categories, string prices,
     * the loaded items, location, city and exclude-rated flag. Prices and subcategories are added
     * only when non-empty. The list is cast to ArrayList<FoodDrinkDataItem> for
     * putParcelableArrayList, and a missing list is sent as an empty one.
     */
    fun openMapScreen() {
        mSubCategories.clear()
        mArrayListFilterTypes?.forEach {
            if (it?.clickStatus == true) {
                it.category?.let { mSubCategories.add(it) }
            }
        }
        val bundle = Bundle()
        bundle.putInt("FD_DEEP_DIVE_VALUE", mCarouselValue)
        if (prices.isNotEmpty()) {
            bundle.putStringArrayList("FD_PRICES", prices)
        }
        if (mSubCategories.isNotEmpty()) {
            bundle.putIntegerArrayList("FD_SUBCATEGORIES", mSubCategories as ArrayList<Int>?)
        }

        Log.i("checkListGoing", mArrayListData.toString())
        bundle.putParcelableArrayList(
            "deepDiveList", (mArrayListData ?: ArrayList<Any?>()) as ArrayList<FoodDrinkDataItem>)
        bundle.putDouble("lat", mLatitude)
        bundle.putDouble("long", mLongitude)

        bundle.putString("FD_CITY_NAME", mCityName)
        bundle.putInt("FD_EXCL_RATED", filterRemoveRated)

        val intent = Intent(lifecycleActivity, MapActivity::class.java)
        intent.putExtra("data", bundle)
        startActivity(intent)
    }

    /**
     * Sends the ignore request only when the network is available; otherwise nothing is sent,
     * though onCrossClick still removes the row locally.
     */
    fun ignoreItem(id: String?) {
        if (Utils.isNetworkAvailable(mContent)) { // check network availability
            mViewModel?.let {
                it.removeItemRequest(false, IgnoreRequest(id))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Applies an item change made on another screen. It finds entries with the same id, removes or
     * replaces each one, notifies the adapter and posts FindFoodDrinkRefresh with the index. Every
     * entry is cast to FoodDrinkDataItem. A replacement does not stop the loop, so every entry
     * with that id is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: FoodDeepDive) {
        Log.i("chcekPosition","recahed hrereee")
        mArrayListData?.let {
            for ((i, value) in it.withIndex()) {

                if ((value as FoodDrinkDataItem).id == comingValue.foodDeepDive.id) {
                    Log.i("chcekPosition",i.toString())

                    if (comingValue.removeItem) {
                        mArrayListData?.removeAt(i)
                        mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                    } else {
                        mArrayListData?.set(i, comingValue.foodDeepDive)
                        mFoodDrinkDeepDiveAdapter?.notifyItemChanged(i)
                    }

                    refreshExploreApi(mCarouselValue, mCategory, i, comingValue.foodDeepDive)

                    // the list was changed structurally, so its iterator can't be used any more
                    if (comingValue.removeItem) {
                        break
                    }
                }
                }
        }
    }


    /**
     * getFromLocation can throw IOException. It is caught, and the fetch below does not run in
     * that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onLocationUpdate(location: LocationFound) {
        // Coordinates are stored before geocoding, so a failed lookup keeps the new coordinates
        // but skips the refetch.
        mLatitude  = location.lat
        mLongitude = location.lng
        val geocoder = Geocoder(
            lifecycleActivity,
            Locale.getDefault()
        )

        // Geocoding runs on Dispatchers.IO inside lifecycleScope, so the follow-up work runs on
        // the main thread and stops if the fragment is destroyed.
        lifecycleScope.launch {
            val addresses: List<Address>? = try {
                withContext(Dispatchers.IO) {
                    geocoder.getFromLocation(mLatitude, mLongitude, 1)
                }
            } catch (e: IOException) {
                return@launch
            }

            if (addresses != null && addresses.isNotEmpty()) {
                // A missing locality becomes an empty string, which still replaces mCityName and
                // leads to the "Enter location" heading; only the literal text "null", in any
                // case, keeps the old name.
                val cityName = addresses[0]?.locality?.toString() ?: ""
                if (!cityName.equals("null", true)) {
                    mCityName = cityName

                    // The view can be gone while the fragment still receives events, so the
                    // heading is touched only when the view exists.
                    if (view != null) {
                        if (mCityName?.isNotEmpty() == true && mCityName != "") {
                            setHeadingText(mCityName)
                        } else {
                            requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                                "Enter location"
                        }
                    }
                }
            }
            // Runs whenever geocoding returned, even with no address, so the list is refetched for
            // the new coordinates from page 1.
            mPageNo = 1
            hitApiAccordingToCarousel()
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; each recognised request code leads to an event
        // posted on the default EventBus for other subscribers.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                298 -> {
                    EventBus.getDefault().post("")
                }
                299 ->
                    EventBus.getDefault().post(data)

            }
        }
    }

    /**
     * Logs the bookmark with the media type from mCategory and a fixed access point; it is
     * launched in lifecycleScope, so it is cancelled with the fragment.
     */
    private fun addBookMarkAnalytics() {
        val data = Bundle()
        data.putString("mediatype", Utils.getEventCategoryName(mCategory))
        data.putString("accesspoint", "circle carousel")


        lifecycleScope.launch {
            logAddBookmarkEvent(data)
        }
    }

    private val onItemClickForDetails =
        OnItemClickForDetails(this)
    private val onItemRated =
        OnItemRated(this)
    /**
     * clickStatus is the item's current saved state. When unsaved, the adapter's bookmark state
     * for that row is set at once and an add request with bookmarkType is sent. When saved on
     * carousel 7, a refresh event carrying the item is posted first; the row is then unmarked and
     * a remove request is sent. mReferenceId is recorded for the response observers, and nothing
     * happens offline.
     */
    private val onItemSaved = { referenceId: String, clickStatus: Boolean, position: Int, bookmarkType: Int ->
        if (Utils.isNetworkAvailable(mContent)) {
            val request = BookmarkRequest()
            request.referenceid = referenceId
            mReferenceId = referenceId
            if (!clickStatus) {
                mFoodDrinkDeepDiveAdapter?.changeBookMark(position, true)

                request.type = bookmarkType
                mViewModel?.addBookMark(request, true)
            } else {
                if(mCarouselValue == 7)
                    refreshExploreApi(mCarouselValue, mCategory, position,
                        mArrayListData?.get(position) as FoodDrinkDataItem?)

                mFoodDrinkDeepDiveAdapter?.changeBookMark(position, false)
                mViewModel?.removeBookMark(request, true)
            }
        }
    }

    /**
     * A null position is treated as 0. An index outside the list skips the removal, but the ignore
     * request and the empty check still run. The refresh event is posted before removeAt, so it
     * carries the removed item.
     */
    private val onCrossClick: (String, Int?) -> Unit = { id, position ->
        ignoreItem(id)

        val index = position ?: 0
        if (index < (mArrayListData?.size ?: 0)) {
            refreshExploreApi(mCarouselValue, mCategory, index,
                mArrayListData?.get(index) as FoodDrinkDataItem)
            mArrayListData?.removeAt(index)
            mFoodDrinkDeepDiveAdapter?.notifyItemRemoved(index)
        }
        checkForEmptyList()

    }
}
