/*
 * Shows a paged list of food and drink places around a latitude and longitude, filtered by
 * sub-category chips, a distance radius, price and an exclude-rated toggle. Fragment arguments
 * supply the coordinates, the city and an optional preselected sub-category. onViewCreated builds
 * the views and adapters, then requests page 1 through hitBestInPlaceApi, which copies the current
 * filter fields into a FoodDrinkCarouselRequest for MSBExploreModel. LiveData observers registered
 * in onCreate replace or extend mArrayListData and switch the empty-state message. Every filter
 * change resets mPageNo to 1 and requests again, while reaching the end of the list moves to the
 * next page; EventBus brings location changes and item edits from other screens between onCreate
 * and onDestroy.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.dialog.findFoodDrinkFilterDialogs.DistanceFilterDialog
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import java.io.IOException
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

class FindFoodDrinkFindNowFragment : BaseFragment(), FindFoodDrinkFilter, FSCDistanceListener {


    /**
     * Fragment-scoped view model, created in onCreate before attachObserver so the observers have
     * a target to attach to.
     */
    private var mViewModel: MSBExploreModel? = null
    /**
     * Sub-category code read from FILTER_TYPE; 11, 12 or 13 preselects the matching chip in
     * setFilterAdapter, and any other value selects none.
     */
    private var mFilterType: Int = 0
    private var mReferenceId: String? = null
    /**
     * Rebuilt in openMapScreen from the chips whose clickStatus is true, then passed to the map
     * screen.
     */
    private var mSubCategories = arrayListOf<Int>()
    /**
     * Sub-category codes sent as subCategory in every request; setFilterAdapter and onItemClick
     * keep it matched to the chips' clickStatus flags.
     */
    private var mFilterTypeList = arrayListOf<Int>()
    private var mFoodDrinkFilterAdapter: FindFoodDrinkDeepDiveFilterAdapter? = null
    private var mArrayListFilterTypes: MutableList<GenreFilterDataItem>? = null
    var mFoodDrinkDeepDiveAdapter: FindFoodDrinkDeepDiveItemsAdapter? = null
    /**
     * The same list instance is handed to the items adapter, so changing it and then calling a
     * notify method is how the rows change.
     */
    var mArrayListData: MutableList<Any?>? = null
    var mCityName: String? = null
    private var mPosition: Int? = null
    /**
     * Radius sent with every request; set from the string given to onDistanceSelected and reset to
     * 0.0 by onDistanceUnSelected.
     */
    private var filterDistance = 0.0
    private var count = 0
    /**
     * 0 or 1; chooses the exclude-rated chip style in setFiltersAtStart and is sent as
     * removeRated.
     */
    var filterRemoveRated = 0
    /**
     * prices holds the strings given back to PriceDialog and to the map screen, while filterPrices
     * holds the integer codes added to the request only when it is non-empty.
     */
    var prices = arrayListOf<String>()
    var filterPrices = arrayListOf<Int>()
    var mColorDarkGrey: Int? = null
    var mColorBlack: Int? = null
    var mColorWhite: Int? = null
    /**
     * Page to request next; when a response arrives, page 1 replaces the list and any higher page
     * appends to it.
     */
    var mPageNo = 1
    /**
     * True until the distance dialog is first opened; while it is true, onDistanceSelected and
     * onDistanceUnSelected restyle the chip without requesting, so the default distance set during
     * init does not send a second request next to the one from onViewCreated.
     */
    private var mCominFirstTime = true
    /**
     * Used for search arguments and analytics only; hitBestInPlaceApi always sends category 1.
     */
    var mCategory = 1
    var mLatitude = 0.0
    var mLongitude = 0.0


    /**
     * Load-more callback for the items adapter; the page is raised before the request so the
     * observer appends, e.g. from page 1 the call asks for page 2.
     */
    private val loadMoreDeepDive: () -> Unit = {
        ++mPageNo
        uiScope.launch {
            hitBestInPlaceApi()
        }
    }
    /**
     * Needs an attached activity; when offline it shows a snackbar, otherwise it only records the
     * item id.
     */
    private val onItemClickForDetails: (Any?, Int) -> Unit = { data: Any?, _: Int ->
        if (data is FoodDrinkDataItem) {
            activity?.let {
                if (!Utils.isNetworkAvailable(mContent)) {
                    Utils.showSnackBar(
                        resources.getString(R.string.no_internet),
                        it,
                        true
                    )
                } else {
                    mReferenceId = data.id
                }
            }
        }
    }
    /**
     * Rating callback delegated to ItemRatedAction, which is given this fragment.
     */
    private val onItemRated: (Any?, Int) -> Unit = ItemRatedAction(this)

    /**
     * Flips the adapter's bookmark icon at position before asking the view model, so the icon
     * changes before any response; the type is set only when adding, and nothing happens while
     * offline.
     */
    private val onItemSaved = { id: String, isSaved: Boolean, position: Int, type: Int ->
        if (Utils.isNetworkAvailable(mContent)) {
            val bookmarkRequest = BookmarkRequest()
            bookmarkRequest.referenceid = id
            mReferenceId = id
            if (!isSaved) {
                mFoodDrinkDeepDiveAdapter?.changeBookMark(position, true)
                bookmarkRequest.type = type
                mViewModel?.addBookMark(bookmarkRequest, true)
            } else {
                mFoodDrinkDeepDiveAdapter?.changeBookMark(position, false)
                mViewModel?.removeBookMark(bookmarkRequest, true)
            }
        }
    }

    /**
     * Asks the backend to ignore the item, then removes its row locally; a null position counts as
     * 0, an out-of-range position skips the removal, and the empty check runs either way.
     */
    private val onCrossClick = { referenceId: String?, position: Int? ->
        ignoreItem(referenceId)
       val posit =  position ?: 0
        val size = mArrayListData?.size ?: 0
        if (posit < size) {
            mArrayListData?.removeAt(posit)
            mFoodDrinkDeepDiveAdapter?.notifyItemRemoved(posit)
        }
        checkForEmptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, including while the view is gone.
        EventBus.getDefault().register(this)
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        attachObserver()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_find_food_drink_deep_dive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must come first because it creates the lists that setAdapter and setFilterAdapter
        // wrap, and the listeners expect the adapters to exist.
        init()
        setAdapter()
        setFilterAdapter()
        setListeners()
        setFilterListeners()
        mPageNo = 1
        uiScope.launch {
            hitBestInPlaceApi()
        }

    }

    /**
     * Colours are read before setFiltersAtStart because its chip styling uses them; missing
     * argument keys leave 0, 0.0 or null.
     */
    private fun init() {
        mColorDarkGrey = context?.let { ContextCompat.getColor(it, R.color.dark_grey) }
        mColorBlack = context?.let { ContextCompat.getColor(it, R.color.black) }
        mColorWhite = context?.let { ContextCompat.getColor(it, R.color.white) }
        val bundle = arguments
        bundle?.let {
            mFilterType = it.getInt("FILTER_TYPE")
            mLatitude = it.getDouble("FD_LATITUDE")
            mLongitude = it.getDouble("FD_LONGITUDE")
            mCityName = it.getString("FD_CITY_NAME")

        }
        // Can call onDistanceSelected for the default radius; mCominFirstTime is still true here,
        // so that call sends no request.
        setFiltersAtStart()
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.apply {
            text = TextUtils.concat(
                "Places in ",
                Utils.setSpannableBold(mCityName ?: "", this@FindFoodDrinkFindNowFragment.context, ("#653FEE"))
            )
        }
        // New lists on every view creation, so results and chip states from an earlier view are
        // not carried over.
        mArrayListFilterTypes = arrayListOf()
        mArrayListData = arrayListOf()
        filterPrices.clear()
    }

    /**
     * Applies the starting look of the three filter chips; price always starts unselected, while
     * distance starts selected with a default only on the first pass.
     */
    private fun setFiltersAtStart() {
        /**exclude rated*/
        if (filterRemoveRated == 0) {
            val imgCross =
                requireView().findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
            makeGoneIfVisible(imgCross)
            val filterRateProd =
                requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
            filterRateProd.setBackgroundResource(R.drawable.bg_rounded_grey)
            context?.let {
                val txtRateName =
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                txtRateName.setTextColor(
                    ContextCompat.getColor(it, R.color.dark_grey)
                )
            }
        } else if (filterRemoveRated == 1) {
            val imgCross =
                requireView().findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
            makeVisible(imgCross)
            val filterRateProd =
                requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
            filterRateProd.setBackgroundResource(R.drawable.background_purple_rounded)
            context?.let {
                val txtRateName =
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                txtRateName.setTextColor(
                    ContextCompat.getColor(it, R.color.white)
                )
            }
        }
        /**price filter*/
        requireView().findViewById<ConstraintLayout>(R.id.filter_price)
            ?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_price)
            ?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_price_select)
            ?.setColorFilter(mColorBlack ?: 0)
        /**distance filter*/
        if (mCominFirstTime) {
            val prefs = Preferences.getPrefs()
            when (prefs?.getInt("distance_units", 1)) {
                1 -> onDistanceSelected("9656.06", "6 mi")
                else -> onDistanceSelected("10000", "10 km")
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
                ?.setBackgroundResource(R.drawable.bg_rounded_grey)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
                ?.setTextColor(mColorDarkGrey ?: 0)
            requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)
                ?.setColorFilter(mColorBlack ?: 0)
        }
    }

    private fun setListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.img_map_btn_fd_deep_dive)
            .setOnClickListener(FindNowOpenMapClickListener(this))

        // goBack is called from an anonymous listener, so the button closes the screen through the
        // base fragment.
        requireView().findViewById<AppCompatImageView>(R.id.img_back)?.let {
            it.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    goBack()
                }
            })
        }
        // ChangeLocationClickListener is given this fragment so that it can act on it when the
        // heading is tapped.
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)
            ?.setOnClickListener(ChangeLocationClickListener(this))

        // Forwards to the heading's click, so the arrow and the heading open the same
        // change-location flow.
        requireView().findViewById<AppCompatImageView>(R.id.img_place_location_arrow)
            ?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.performClick()
                }

            })

        // Opens search with the current category, coordinates and city, and marks that it came
        // from this screen.
        requireView().findViewById<AppCompatImageView>(R.id.img_search)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                val searchNewExploreFragment = SearchNewExploreFragment()
                bundle.putBoolean("from_explore_tab", true)
                bundle.putInt("category", mCategory)
                bundle.putString("from_rate_category", Utils.getCategoryName(mCategory))
                bundle.putDouble("FD_LATITUDE", mLatitude)
                bundle.putDouble("FD_LONGITUDE", mLongitude)
                bundle.putString("FD_CITY_NAME", mCityName)
                bundle.putBoolean("FD_FROM_DEEP_DIVE", true)
                searchNewExploreFragment.arguments = bundle
                addFragment(searchNewExploreFragment, true, false)
            }

        })

    }

    /**
     * Builds the items adapter over mArrayListData with the value 20 and the five callbacks above;
     * without an activity no adapter is made and the list stays empty.
     */
    private fun setAdapter() {
        mArrayListData?.let {

            mFoodDrinkDeepDiveAdapter = lifecycleActivity?.let { ctx ->
                FindFoodDrinkDeepDiveItemsAdapter(
                    ctx,
                    it,
                    20,
                    loadMoreDeepDive,
                    onItemClickForDetails,
                    onItemRated,
                    onItemSaved,
                    onCrossClick
                )
            }
            val linearLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive).layoutManager =
                linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive).adapter =
                mFoodDrinkDeepDiveAdapter
            // The adapter gets the recycler and its layout manager so it can watch scrolling and
            // call loadMoreDeepDive.
            mFoodDrinkDeepDiveAdapter?.setScrollListener(requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive),linearLayoutManager )

        }
    }

    /**
     * Builds three chips with codes 11 (restaurants), 12 (bars) and 13 (cafes); only the chip
     * matching mFilterType starts selected and is put into mFilterTypeList.
     */
    private fun setFilterAdapter() {
        Log.e("mFilterType", mFilterType.toString())
        mArrayListFilterTypes?.clear()
        mFilterTypeList.clear()
        val genreFilterRestaurants = GenreFilterDataItem()
        val genreFilterBars = GenreFilterDataItem()
        val genreFilterCafe = GenreFilterDataItem()
        genreFilterRestaurants.category = 11
        genreFilterRestaurants.icon = R.drawable.ic_filter_rest
        genreFilterRestaurants.name = getString(R.string.restaurants)
        genreFilterBars.category = 12
        genreFilterBars.icon = R.drawable.ic_filter_bars
        genreFilterBars.name = getString(R.string.bars)
        genreFilterCafe.category = 13
        genreFilterCafe.icon = R.drawable.ic_filters_cafe
        genreFilterCafe.name = getString(R.string.cafe)
        when (mFilterType) {
            11 -> {
                genreFilterRestaurants.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
            12 -> {
                genreFilterBars.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
            13 -> {
                genreFilterCafe.clickStatus = true
                mFilterTypeList.add(mFilterType)
            }
        }
        mArrayListFilterTypes?.add(genreFilterRestaurants)
        mArrayListFilterTypes?.add(genreFilterBars)
        mArrayListFilterTypes?.add(genreFilterCafe)
        mArrayListFilterTypes?.let {
            mFoodDrinkFilterAdapter = lifecycleActivity?.let { ctx ->
                FindFoodDrinkDeepDiveFilterAdapter(
                    ctx,
                    it,
                    this
                )
            }
            // Three-column grid, so the three chips sit in one row.
            val linearLayoutManager = GridLayoutManager(lifecycleActivity, 3)
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres).layoutManager =
                linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres).adapter =
                mFoodDrinkFilterAdapter
        }

    }

    /**
     * Exclude-rated taps go to FilterExcludeRatedClickListener, while distance and price taps open
     * their dialogs.
     */
    private fun setFilterListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
            ?.setOnClickListener(FilterExcludeRatedClickListener(this))
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showDistanceDialog()
                }
            })
        requireView().findViewById<ConstraintLayout>(R.id.filter_price)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showPriceDialog()
                }
            })
    }

    /**
     * Passes the earlier price selection so the dialog reopens with it; the dismiss listener gets
     * both the fragment and the dialog.
     */
    private fun showPriceDialog() {
        val dialog = PriceDialog.newInstance()
        if (prices.isNotEmpty()) {
            dialog.setAlreadyComingList(prices)
        }
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            dialog.show(it, PriceDialog::class.java.name)
        }
        dialog.setListenerOnDismiss(PriceDialogDismissListener(this, dialog))
    }

    /**
     * On the first open the radius is reset to the preference default before being passed as a
     * string, and the flag is then cleared so later selections send requests.
     */
    private fun showDistanceDialog() {
        if (mCominFirstTime) {
            val prefs = Preferences.getPrefs()
            when (prefs?.getInt("distance_units", 1)) {
                1 -> filterDistance = 9656.06
                else -> filterDistance = 10000.0
            }
        }
        val dialog = DistanceFilterDialog.newInstance(this,
            filterDistance.toString()
        )
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            dialog.show(it, DistanceFilterDialog::class.java.name)
        }
        mCominFirstTime = false
    }

    /**
     * The request is built on the IO dispatcher from the field values at that moment, e.g. page 1
     * with only bars selected sends subCategory [12]; price is left out when filterPrices is
     * empty, and map is always 0.
     */
    suspend fun hitBestInPlaceApi() {
        withContext(Dispatchers.IO) {
            val foodDrinkCarouselRequest = FoodDrinkCarouselRequest()
            foodDrinkCarouselRequest.latLong =
                listOf(
                    mLatitude,
                    mLongitude
                )
            foodDrinkCarouselRequest.category = 1
            foodDrinkCarouselRequest.page = mPageNo
            foodDrinkCarouselRequest.map = 0
            if (filterPrices.isNotEmpty()) {
                foodDrinkCarouselRequest.price = filterPrices
            }
            foodDrinkCarouselRequest.distance = filterDistance
            foodDrinkCarouselRequest.removeRated = filterRemoveRated
            foodDrinkCarouselRequest.subCategory = mFilterTypeList
            mViewModel?.getFoodDrinkBestInPlace(foodDrinkCarouselRequest)
        }
    }


    private fun attachObserver() {
        // Observers are tied to the fragment's own lifecycle rather than its view, so results can
        // arrive while no view exists.
        mViewModel?.responseFoodDrinkBestInPlace?.observe(this, Observer<FoodDrinkCarouselResponse?>{

            it?.let {
                it.data?.let { data ->
                    if (mPageNo == 1) {
                        mArrayListData?.clear()
                    }
                    if (mPageNo > 1) {
                        mFoodDrinkDeepDiveAdapter?.removeLoader()
                    }
                    mArrayListData?.addAll(data)
                    mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                    // The flag given to updateLoadMore is true when the page held fewer items than
                    // Constants.LOAD_MORE_LIMIT.
                    val isLoadMoreEnabled = data.size < Constants.LOAD_MORE_LIMIT
                    mFoodDrinkDeepDiveAdapter?.updateLoadMore(isLoadMoreEnabled)
                }

            }
            // Runs even when the response or its data is null, so the empty message always matches
            // the current list.
            checkForEmptyList()

        })
        // Server error messages and thrown failures are shown in a snackbar; failures are first
        // turned into text by ApiFailureTypes.
        mViewModel?.apiError?.observe(this, Observer<String?> { it ->

            it?.let {
                showSnackBar(it, lifecycleActivity)
            }

        })
        mViewModel?.onFailure?.observe(this, Observer<Throwable?> { it ->

            it?.let {
                val getFailureMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(getFailureMessage, lifecycleActivity)
            }

        })
        mViewModel?.isLoading?.observe(this, FindFoodDrinkFindNowAttachObserver)
        mViewModel?.removeItemResponse?.observe(this, Observer<IgnoreResponse?> {
            it?.let {
                Log.e("POSITION", mPosition.toString())
            }
        })
    }

    /**
     * Toggles the tapped chip and, separately, its code in mFilterTypeList, then restarts at page
     * 1; e.g. starting from FILTER_TYPE 11, tapping bars gives [11, 12] and tapping restaurants
     * after that gives [12].
     */
    override fun onItemClick(pos: Int) {
        val data = mArrayListFilterTypes?.get(pos)
        if (data?.clickStatus == true) {
            data.clickStatus = false
            count--
        } else {
            data?.clickStatus = true
            count++
        }

        val category = mArrayListFilterTypes?.get(pos)?.category
        if (mFilterTypeList.contains(category)) {
            mFilterTypeList.remove(category)
        } else {
            mArrayListFilterTypes?.get(pos)?.category?.let { mFilterTypeList.add(it) }
        }

        // Analytics event naming the tapped chip, sent on its own coroutine so it does not hold up
        // the request.
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick("Find", mCategory, "Establishment", Utils.getFoodDrinkEventCarouselName(1), mArrayListFilterTypes?.get(pos)?.name, mCityName)

        }

        mFoodDrinkFilterAdapter?.notifyDataSetChanged()
        mPageNo = 1
        uiScope.launch {
            hitBestInPlaceApi()
        }
    }

    /**
     * Stores the radius parsed from its string, shows the display label, and styles the chip as
     * selected in white on purple.
     */
    override fun onDistanceSelected(
        distance: String,
        displayDistance: String
    ) {
        filterDistance = distance.toDouble()
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text =
            displayDistance
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick("Find", mCategory, "Distance", Utils.getFoodDrinkEventCarouselName(1), displayDistance, mCityName)

        }
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
            ?.setBackgroundResource(R.drawable.background_purple_rounded)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
            ?.setTextColor(mColorWhite ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)
            ?.setColorFilter(mColorWhite ?: 0)
        // Requests only after the dialog has been opened once, which keeps the default set during
        // init from sending its own request.
        if (!mCominFirstTime) {
            mPageNo = 1
            uiScope.launch {
                hitBestInPlaceApi()
            }

        }
    }

    /**
     * Clears the radius to 0.0 and restores the grey, unselected look; as in onDistanceSelected,
     * the request waits until the dialog has been opened once.
     */
    override fun onDistanceUnSelected() {
        filterDistance = 0.0
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
            ?.text = getString(R.string.text_distance)
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)
            ?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)
            ?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)
            ?.setColorFilter(mColorBlack ?: 0)
        if (!mCominFirstTime) {
            mPageNo = 1
            uiScope.launch {
                hitBestInPlaceApi()
            }

        }
    }

     /**
      * Only a list of size 0 shows the no-records message; a null list takes the else branch and
      * keeps the recycler visible.
      */
     fun checkForEmptyList() {
        if (mArrayListData?.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive)?.let { makeGoneIfVisible(it) }
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg)?.let { makeVisibleIfNot(it) }
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_deep_dive)?.let { makeVisibleIfNot(it) }
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg)?.let { makeGoneIfVisible(it) }
        }
    }

     /**
      * Gathers the selected chips, prices, exclude-rated flag, coordinates and the loaded items
      * into a bundle under "data" for MapActivity.
      */
     fun openMapScreen() {
        mSubCategories.clear()
        mArrayListFilterTypes?.forEach {
            if (it?.clickStatus == true)
                it.category?.let { category -> mSubCategories.add(category) }
        }
        val bundle = Bundle()
        bundle.putInt(
            "FD_DEEP_DIVE_VALUE",
            20
        )
        if (prices.isNotEmpty()) {
            bundle.putStringArrayList("FD_PRICES", prices)
        }
        if (mSubCategories.isNotEmpty()) {
            bundle.putIntegerArrayList("FD_SUBCATEGORIES", mSubCategories)
        }
        Log.i("checkListGoing", mArrayListData.toString())
        // The list is typed MutableList<Any?>, so it is cast to ArrayList<FoodDrinkDataItem> to be
        // stored as a parcelable list.
        @Suppress("UNCHECKED_CAST")
        bundle.putParcelableArrayList(
            "deepDiveList", mArrayListData as ArrayList<FoodDrinkDataItem>)
        bundle.putDouble("lat", mLatitude)
        bundle.putDouble("long", mLongitude)
        bundle.putString("FD_CITY_NAME", mCityName)
        bundle.putInt("FD_EXCL_RATED", filterRemoveRated)
        val intent = Intent(lifecycleActivity, MapActivity::class.java)
        intent.putExtra("data", bundle)
        startActivity(intent)
    }

     /**
      * Sends the ignore request only when online; onCrossClick removes the row locally either way.
      */
     fun ignoreItem(referenceId: String?) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(false, IgnoreRequest(referenceId))
        }
    }

    /**
     * Finds the item by id and either removes it or swaps in the updated copy; with no removal the
     * scan continues, so every row with that id is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: FoodDeepDive) {
        Log.i("chcekPosition", "recahed hrereee")
        var position = 0
        @Suppress("UNCHECKED_CAST")
        for (it in mArrayListData as List<FoodDrinkDataItem>) {
            if (it.id.equals(comingValue.foodDeepDive.id)) {
                Log.i("chcekPosition", "${position}")
                if (comingValue.removeItem) {
                    mArrayListData?.removeAt(position)
                } else {
                    mArrayListData?.set(position, comingValue.foodDeepDive)
                }
                if (comingValue.removeItem) mFoodDrinkDeepDiveAdapter?.notifyItemRemoved(position) else mFoodDrinkDeepDiveAdapter?.notifyItemChanged(position)
                // the list was changed, so iterating further would fail
                if (comingValue.removeItem) break

            }
            position++
        }
    }

    /**
     * Stores the new coordinates, resolves a locality off the main thread, updates the heading and
     * reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onLocationUpdate(location: LocationFound) {
        mLatitude = location.lat
        mLongitude = location.lng
        val gcd = Geocoder(lifecycleActivity, Locale.getDefault())
        uiScope.launch {
            val addresses: List<Address>?
            addresses = withContext(Dispatchers.IO) {
                try {
                    gcd.getFromLocation(mLatitude, mLongitude, 1)
                } catch (e: IOException) {
                    null
                }
            }
            if (addresses != null && addresses.isNotEmpty()) {
                val locality: String = (if (addresses[0]?.locality != null) {
                    addresses[0]?.locality.toString()
                } else {
                    ""
                })

                // A locality equal to the text "null" in any case leaves mCityName and the heading
                // unchanged; a missing locality gives an empty name and the "Enter location"
                // heading.
                if (!locality.equals("null", ignoreCase = true)) {
                    mCityName = locality
                    if (locality.length > 0 && mCityName != "") {
                        view?.findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.apply {
                            text = TextUtils.concat(
                                "Places in ",
                                Utils.setSpannableBold(mCityName ?: "", this@FindFoodDrinkFindNowFragment.context, ("#653FEE"))
                            )
                        }
                    } else {
                        view?.findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.text =
                            "Enter location"
                    }
                }

            }
            // Runs whether or not an address was found, so the list always reloads for the new
            // coordinates.
            mPageNo = 1
            hitBestInPlaceApi()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * For RESULT_OK only: request code 299 posts the returned intent on EventBus and 298 posts a
     * string; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                299 -> {
                    EventBus.getDefault().post(data)
                }
                298 -> {
                    EventBus.getDefault().post("")
                }
            }
        }
    }

}
