/*
 * Builds the food and drink explore screen: one RecyclerView whose FindFoodDrinkAdapter draws a
 * row per key of mFoodDrinkDataMap, and each key holds one section's list. A location comes from
 * the IP-based LiveData, a LocationFound event or the LocationDialog. Each path stores the
 * coordinates and city, updates the header, posts LocationUpdateForSearch when a city name is
 * known, and then asks for a guarded reload. hitAPIs sends six view-model requests in sequence,
 * and their results come back only through the LiveData observers that attachObserver registers on
 * the view lifecycle. Adapter callbacks open details, lists, deep dives or the map, and log
 * analytics on the IO scope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.MapActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkAdapter
import com.drarorex.callback.FindFoodDrinkClickHandler
import com.drarorex.data.LocationFound
import com.drarorex.data.SearchedLocation
import com.drarorex.data.discover.LoadData
import com.drarorex.data.foreventbus.FindFoodDrinkRefresh
import com.drarorex.data.foreventbus.LocationDeny
import com.drarorex.data.foreventbus.LocationUpdateForSearch
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.login.Data
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import unnamed.Preferences

/**
 * Acts as the click handler for its own adapter, so every FindFoodDrinkClickHandler callback below
 * runs on this fragment and reads its lists and location fields.
 */
class FindFoodDrinkFragment : BaseFragment(), FindFoodDrinkClickHandler {
    /**
     * Comes from the "category" argument. Because Bundle.getInt returns 0 for a missing key, the
     * restaurant fallback in onCreateView applies only when the fragment has no arguments at all.
     */
    var mCategory: Int? = null
    /**
     * The five page counters start at 1 and are sent as request.page. They are private, and no
     * line in this class changes them, so every request asks for page 1.
     */
    private var mPageNoBestInPlace = 1
    private var mPageNoRestaurant = 1
    private var mPageNoBars = 1
    private var mPageNoYourSaved = 1
    private var mPageNoPopularList = 1
    /**
     * Assigned only inside initView when lifecycleActivity is non-null. Any access before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mFindFoodDrinkAdapter: FindFoodDrinkAdapter
    /**
     * Holds the position passed to the latest onCrossClick, and stays -1 until the first
     * dismissal.
     */
    private var mIgnorePos = -1
    /**
     * A value of 0.0 in these fields means no location yet. The IP observer applies a result only
     * when both coordinates are non-zero.
     */
    internal var mLatitude: Double = 0.0
    internal var mLongitude: Double = 0.0
    internal var mCityName: String? = null
    internal var mViewModel: MSBExploreModel? = null
    /**
     * Each list below is the same instance stored in mFoodDrinkDataMap, so adding to or removing
     * from it changes what the adapter shows. They are internal, so other classes of the module
     * can reach them.
     */
    private var mArrayListFilterTypes: MutableList<Any?>? = null
    internal var mArrayListYourSaved: MutableList<Any?>? = null
    internal var mArrayListBestInPlace: MutableList<Any?>? = null
    internal var mArrayListBigCarousel: MutableList<Any?>? = null
    internal var mArrayListBars: MutableList<Any?>? = null
    internal var mArrayListRestaurant: MutableList<Any?>? = null
    internal var mArrayListPopularList: MutableList<Any?>? = null
    /**
     * Records the carousel of the latest onCrossClick. updateListOnIgnore reads it later, when the
     * ignore response arrives.
     */
    private var mCarouselValue = 0
    /**
     * Set to true once in onViewCreated. It is private and is never reset, so isLoaded stays true
     * after the first view is created.
     */
    private var isFragmentLoaded: Boolean = false
    /**
     * A one-shot flag: only the first valid IP-based location starts a load through
     * hitAPIWhenLoaded.
     */
    private var mFirstTimeApiLoaded = false
    /**
     * Keys are adapter positions, and insertion order is kept. The adapter receives this map cast
     * to HashMap, a cast that holds because LinkedHashMap extends HashMap.
     */
    internal var mFoodDrinkDataMap = LinkedHashMap<Int, MutableList<Any?>>()

    companion object {
        // The category is stored in the arguments Bundle rather than a field, so it is restored
        // when the system recreates the fragment.
        fun newInstance(category: Int): FindFoodDrinkFragment {
            val findFoodDrinkFragment = FindFoodDrinkFragment()
            val args = Bundle()
            args.putInt("category", category)
            findFoodDrinkFragment.arguments = args
            return findFoodDrinkFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.run {
            mCategory = getInt("category")
        }
        if (mCategory == null)
            mCategory = Utils.getCategoryInteger(Category.RESTAURANT)

        return inflater.inflate(R.layout.find_food_drink_fragment_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription lasts from onViewCreated to onDestroyView, so handlers that use
        // requireView always have a view when the event arrives.
    }

    /**
     * Unregisters before super.onDestroyView, so no EventBus handler can call requireView after
     * the view is torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. initView needs requireView, which is first available in
        // onViewCreated, and registration comes last so that events only reach a fragment whose
        // adapter and observers exist.
        initViewAndSetAdapters()
        isFragmentLoaded = true
        EventBus.getDefault().register(this)
    }

    private fun initViewAndSetAdapters() {
        // initView must come first, because setResTypeAdapter and setAdapter call
        // notifyItemChanged on the adapter it creates.
        initView()
        setListeners()
        setResTypeAdapter()
        setAdapter()
    }

    private fun initView() {
        // ViewModelProvider(this) scopes the model to the fragment, not the view. Cached LiveData
        // values therefore survive view recreation and are delivered again to the new observers.
        mViewModel = ViewModelProvider(this)[MSBExploreModel::class.java]

        mArrayListFilterTypes = arrayListOf()
        mArrayListBestInPlace = arrayListOf()
        mArrayListBigCarousel = arrayListOf()
        mArrayListBars = arrayListOf()
        mArrayListRestaurant = arrayListOf()
        mArrayListYourSaved = arrayListOf()
        mArrayListPopularList = arrayListOf()

        // Section positions: 0 big carousel, 1 establishment types, 3 best in place,
        // 4 popular lists, 5 restaurants, 6 bars, 7 your saved
        mArrayListBigCarousel?.let {
            // Keys 3 to 7 start out pointing at the big carousel list. setAdapter, which runs
            // right after in initViewAndSetAdapters, replaces each of them with its own section
            // list.
            mFoodDrinkDataMap[0] = it
        }
        mArrayListFilterTypes?.let {
            mFoodDrinkDataMap[1] = it
        }
        // Keys 2 and 8 get their own empty lists, so every key from 0 to 8 maps to a list.
        mFoodDrinkDataMap[2] = arrayListOf()
        mArrayListBigCarousel?.let {
            mFoodDrinkDataMap[3] = it
        }
        mArrayListBigCarousel?.let {
            mFoodDrinkDataMap[4] = it
        }
        mArrayListBigCarousel?.let {
            mFoodDrinkDataMap[5] = it
        }
        mArrayListBigCarousel?.let {
            mFoodDrinkDataMap[6] = it
        }
        mArrayListBigCarousel?.let {
            mFoodDrinkDataMap[7] = it
        }
        mFoodDrinkDataMap[8] = arrayListOf()
        // If the fragment has no activity at this point, the adapter is never built, and the
        // notify calls in setResTypeAdapter would then throw.
        lifecycleActivity?.let { ctx ->
            mFindFoodDrinkAdapter = FindFoodDrinkAdapter(
                ctx,
                mFoodDrinkDataMap as HashMap<Int, List<Any>>,
                this,
                scrollListener
            )

            val layoutParams = PreCachingLayoutManager(ctx)

            // Keeps up to 20 off-screen section rows cached, so scrolling back to them skips
            // rebinding their nested carousels.
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink_main).setItemViewCacheSize(20)
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink_main).layoutManager =
                layoutParams
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink_main).adapter =
                mFindFoodDrinkAdapter
        }
        // Observers are attached before any request can be sent. The shimmer then hides the list
        // and the location bar until makeShimmerGone runs.
        attachObserver()
        makeShimmerVisible.invoke()
    }

    private fun setListeners() {
        // Tapping the location bar opens the LocationDialog flow in onLocationClick.
        requireView().findViewById<ConstraintLayout>(R.id.layout_select_location_food_drink)?.setOnClickListener {
            onLocationClick()
        }
    }

    /**
     * Fills the three establishment filters for row 1. Categories 11 and 12 match the subCategory
     * values that hitRestaurantsApi and hitBarsApi send, and the FILTER_TYPE values that
     * onSeeAllClick sets.
     */
    private fun setResTypeAdapter() {
        mArrayListFilterTypes?.clear()
        val item1 = GenreFilterDataItem()
        val item2 = GenreFilterDataItem()
        val item3 = GenreFilterDataItem()
        item1.category = 11
        item1.icon = R.drawable.ic_filter_rest
        item1.name = getString(R.string.restaurants)
        item2.category = 12
        item2.icon = R.drawable.ic_filter_bars
        item2.name = getString(R.string.bars)
        item3.category = 13
        item3.icon = R.drawable.ic_filters_cafe
        item3.name = getString(R.string.cafe);
        mArrayListFilterTypes?.add(item1)
        mArrayListFilterTypes?.add(item2)
        mArrayListFilterTypes?.add(item3)
        mArrayListFilterTypes?.let {
            // Row 1 already holds this same list from initView. The reassignment is harmless, and
            // notifyItemChanged(1) redraws the row with the three new items.
            mFoodDrinkDataMap[1] = it
            mFindFoodDrinkAdapter.notifyItemChanged(1)
        }
    }

    /**
     * Each map key doubles as the adapter position, so notifyItemChanged(n) redraws exactly the
     * section stored under key n.
     */
    private fun setAdapter() {
        mArrayListBigCarousel?.let {
            mFoodDrinkDataMap[0] = it
            mFindFoodDrinkAdapter.notifyItemChanged(0)
        }
        mArrayListBestInPlace?.let {
            mFoodDrinkDataMap[3] = it
            mFindFoodDrinkAdapter.notifyItemChanged(3)
        }
        mArrayListPopularList?.let {
            mFoodDrinkDataMap[4] = it
            mFindFoodDrinkAdapter.notifyItemChanged(4)
        }
        mArrayListRestaurant?.let {
            mFoodDrinkDataMap[5] = it
            mFindFoodDrinkAdapter.notifyItemChanged(5)
        }
        mArrayListBars?.let {
            mFoodDrinkDataMap[6] = it
            mFindFoodDrinkAdapter.notifyItemChanged(6)
        }
        mArrayListYourSaved?.let {
            mFoodDrinkDataMap[7] = it
            mFindFoodDrinkAdapter.notifyItemChanged(7)
        }
    }

    private fun hitApiWithDelay() {
        getUiScope().launch {
            // The carousels load once the view, its observers and its view model exist.
            delay(2500)
            // The check runs after the 2500 ms wait, so a fragment whose view was never created
            // sends no requests.
            if (isLoaded()) {
                hitAPIs()
            }
        }
    }

    internal fun isLoaded() = isFragmentLoaded


    /**
     * Starts at construction time. A location change that arrives within 1000 ms of construction
     * is therefore dropped by hitApiOnLocationChange.
     */
    var timeWhenApiRequested: Long = System.currentTimeMillis()

    private fun hitAPIWhenLoaded() {
        // Only the first call loads. Later IP-based updates change the header but do not reload.
        if(!mFirstTimeApiLoaded) {
            mFirstTimeApiLoaded = true
            hitAPIs()
        }
    }

    private fun hitApiOnLocationChange() {
        // Throttles reloads. With a request at t=0, a change at t=600 ms is aborted, while one at
        // t=1200 ms runs and resets the timer.
        if (System.currentTimeMillis() - timeWhenApiRequested > 1000) {
            Log.e(TAG, "hitApiOnLocationChange>>>> REQUESTING APIs")
            timeWhenApiRequested = System.currentTimeMillis()
            hitAPIs()
        } else {
            Log.e(TAG, "hitApiOnLocationChange>>>> REQUEST ABORT")
        }
    }

    private fun hitAPIs() {
        // One coroutine sends the six requests in order, with 500 ms between them, for 2.5 s of
        // delays in total. Each hit method reads mLatitude and mLongitude when it runs, so a
        // location change partway through gives the later sections the new coordinates.
        getIoScope().launch {
            hitBigCarouselApi()
            delay(500)
            hitBestInPlaceApi()
            delay(500)
            hitPopularListApi()
            delay(500)
            hitRestaurantsApi()
            delay(500)
            hitBarsApi()
            delay(500)
            hitYourSavedApi()
        }
    }

    /**
     * Like the other hit methods, this returns nothing useful. Its data reaches the fragment only
     * through the observers in attachObserver, here the one on responseSaved.
     */
    internal suspend fun hitYourSavedApi() = withContext(Dispatchers.IO) {
        val request = FoodDrinkCarouselRequest()
        request.category = 1
        request.page = mPageNoYourSaved
        request.shuffle = 1
        request.latLong = listOf(mLatitude, mLongitude)
        request.distanceCalculator = 1
        mViewModel?.getSavedItemsOnMap(request)

    }

    /**
     * Sends removeRated 0, while the restaurant and bar requests send 1. The other fields match
     * those requests except that no subCategory is set.
     */
    internal suspend fun hitBestInPlaceApi() = withContext(Dispatchers.IO) {
        val request = FoodDrinkCarouselRequest()
        request.latLong = listOf(mLatitude, mLongitude)
        request.category = 1
        request.page = mPageNoBestInPlace
        request.map = 0
        request.removeRated = 0
        mViewModel?.getFoodDrinkBestInPlace(request)
    }

    internal suspend fun hitPopularListApi() = withContext(Dispatchers.IO) {
        val request = FoodDrinkListRequest()
        request.latLong = listOf(mLatitude, mLongitude)
        request.category = 1
        request.page = mPageNoPopularList
        mViewModel?.getFoodDrinkListCarouselData(request)
    }

    /**
     * Sends only the coordinates, with no category or page.
     */
    internal suspend fun hitBigCarouselApi() = withContext(Dispatchers.IO) {
        val request = FoodDrinkBigCarouselRequest()
        request.latLong = listOf(mLatitude, mLongitude)
        mViewModel?.getFoodDrinkBigCarouselData(request)
    }

    internal suspend fun hitRestaurantsApi() = withContext(Dispatchers.IO) {
        val request = FoodDrinkCarouselRequest()
        request.latLong = listOf(mLatitude, mLongitude)
        request.category = 1
        request.page = mPageNoRestaurant
        request.map = 0
        // Sends subCategory 11, the same code as the restaurant filter item in setResTypeAdapter.
        request.subCategory = listOf(11)
        request.removeRated = 1
        mViewModel?.getFoodDrinkBestRestaurants(request)
    }

    internal suspend fun hitBarsApi() = withContext(Dispatchers.IO) {
        val request = FoodDrinkCarouselRequest()
        request.latLong = listOf(mLatitude, mLongitude)
        request.category = 1
        request.page = mPageNoBars
        request.map = 0
        // Sends subCategory 12, the same code as the bar filter item.
        request.subCategory = listOf(12)
        request.removeRated = 1
        mViewModel?.getFoodDrinkBestBars(request)
    }

    /**
     * Uses requireView, so it may run only while the view exists. It shows the shimmer and hides
     * both the list and the location bar.
     */
    private val makeShimmerVisible: () -> Unit = {

        requireView().findViewById<LinearLayout>(R.id.food_drink_main_shimmer_layout)
            .makeVisibleIfNot()
        requireView().findViewById<RecyclerView>(R.id.recycler_food_drink_main)?.makeGoneIfVisible()
        requireView().findViewById<ConstraintLayout>(R.id.layout_select_location_food_drink)
            .makeGoneIfVisible()

    }

    /**
     * Does the reverse of makeShimmerVisible. Its safe calls skip any of the three views that
     * findViewById does not find.
     */
    internal val makeShimmerGone: () -> Unit = {
        requireView().findViewById<LinearLayout>(R.id.food_drink_main_shimmer_layout)
            ?.makeGoneIfVisible()
        requireView().findViewById<RecyclerView>(R.id.recycler_food_drink_main)?.makeVisibleIfNot()
        requireView().findViewById<ConstraintLayout>(R.id.layout_select_location_food_drink)
            ?.makeVisibleIfNot()
    }

    private fun attachObserver() {

        // Every observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and added again for the next view, without duplicates. Each named observer
        // receives the fragment itself.
        mViewModel?.responseFoodDrinkBigCarousel?.observe(viewLifecycleOwner, BigCarouselObserver(this))

        mViewModel?.responseFoodDrinkBestInPlace?.observe(viewLifecycleOwner, BestInPlaceObserver(this))

        mViewModel?.responseFoodDrinkBestRestaurant?.observe(viewLifecycleOwner, RestaurantObserver(this) )

        mViewModel?.responseFoodDrinkBestBars?.observe(viewLifecycleOwner, BarsObserver(this))
        mViewModel?.responseSaved?.observe(viewLifecycleOwner, SavedObserver(this))

        mViewModel?.responseFoodDrinkListCarouselData?.observe(viewLifecycleOwner,
            PopularListsObserver(this))

        mViewModel?.mIgnoreUser?.observe(viewLifecycleOwner, object : Observer<IgnoreResponse> {
            override fun onChanged(response: IgnoreResponse?) {
                // A null response is ignored, and any non-null response refreshes the carousel
                // last dismissed in onCrossClick.
                if (response != null) {
                    updateListOnIgnore()
                }
            }
        })

        mViewModel?.apiError?.observe(viewLifecycleOwner, ApiErrorObserver(this))
        mViewModel?.onFailure?.observe(viewLifecycleOwner, FailureObserver(this))

        mViewModel?.responceLocationIpBasis?.observe(viewLifecycleOwner,
            object : Observer<String> {
                override fun onChanged(json: String?) {
                    Log.e("jsonObj", "$json")
                    val jsonObj = JSONObject(json)
                    if (jsonObj.has("lat")) {
                        if (!jsonObj.optString("lat")?.isNullOrEmpty()!!) {
                            mLatitude = jsonObj.optString("lat").toDouble()
                            mLongitude = jsonObj.optString("lon").toDouble()
                            // A zero in either coordinate skips the city lookup, the header update
                            // and the first load.
                            if (mLatitude != 0.0 && mLongitude != 0.0) {
                                mCityName = Utils.getCityNameFromLatLng(
                                    lifecycleActivity!!,
                                    mLatitude,
                                    mLongitude
                                )
                                // mLat and mLong are seeded only while both are still 0.0, so a
                                // location set earlier is kept. The pair is saved as Float under
                                // "lat" and "long", which keeps about seven significant digits.
                                if (mLat == 0.0 && mLong == 0.0) {
                                    mLat = mLatitude
                                    mLong = mLongitude
                                    Preferences.prefs?.saveValue("lat", mLat.toFloat())
                                    Preferences.prefs?.saveValue("long", mLong.toFloat())
                                }
                                if (mCityName.isNullOrEmpty() || mCityName == "") {
                                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location)
                                        .text = "Enter location"
                                } else {
                                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location).text =
                                            mCityName
                                    // The adapter gets the city for its own display, and
                                    // LocationUpdateForSearch tells EventBus subscribers the new
                                    // place.
                                    mFindFoodDrinkAdapter.setCityName(mCityName ?: "");
                                    EventBus.getDefault().post(
                                        LocationUpdateForSearch(
                                            mLatitude,
                                            mLongitude,
                                            mCityName
                                        )
                                    )
                                }
                                // Runs even when no city name was found, as long as both
                                // coordinates are non-zero.
                                hitAPIWhenLoaded()
                            }
                        }

                    }
                }
            })
    }

    /**
     * Item types 1 to 4 open a details screen, type 5 opens an admin list, and any other type does
     * nothing. A null mPos falls back to position 0, and the cast requires that position to hold a
     * FoodDrinkBigCarouselDataItem.
     */
    override fun onTopCarouselClick(mPos: Int?, mItemType: Int?, isClickedOnName: Boolean?) {
        if (mItemType == 2
            || mItemType == 1
            || mItemType == 3
            || mItemType == 4
        ) {
            val mItem: FoodDrinkBigCarouselDataItem =
                mArrayListBigCarousel?.get(mPos ?: 0) as FoodDrinkBigCarouselDataItem
            // Uses the first image when the list is non-empty and its first entry is non-null;
            // otherwise the value is "".
            val mPic = if (!mItem.image.isNullOrEmpty()) mItem.image!![0] ?: "" else ""
            val mType = mItem.type ?: 0
            val mId = mItem.id ?: ""
            val mName = mItem.title ?: ""
            carouselItemClicked("item", "Big carousel", mName, mCityName)
            NavigationManager.goToDetailsScreen(
                mId,
                mPic,
                "Saved",
                mType,
                false,
                false,
                lifecycleActivity as Activity?
            )

        } else if (mItemType == 5) {
            val mItem: FoodDrinkBigCarouselDataItem =
                mArrayListBigCarousel?.get(mPos ?: 0) as FoodDrinkBigCarouselDataItem
            // List entries read category, pic and name, while item entries above read type, image
            // and title.
            val mType = mItem.category ?: 0
            val mId = mItem.id ?: ""
            val mPic = mItem.pic ?: ""
            val mName = mItem.name ?: ""
            carouselItemClicked("list", "Big carousel", mName, mCityName)
            NavigationManager.goToAdminList(
                mId,
                mPic,
                mName,
                mType,
                false,
                false,
                lifecycleActivity as Activity?
            )
        }
    }

    /**
     * The mCarouselValue parameter shadows the field of the same name, so this method neither
     * reads nor changes the stored value. The values match the map keys: 3 the best, 4 popular
     * lists, 5 restaurants, 6 bars, 7 your saved.
     */
    override fun onItemClick(mPos: Int, mCarouselValue: Int) {
        if (mCarouselValue == 5) {
            val mItem: FoodDrinkDataItem =
                mArrayListRestaurant?.get(mPos) as FoodDrinkDataItem
            val mPic = if (!mItem.image.isNullOrEmpty()) mItem.image!![0] ?: "" else ""
            val mType = mItem.type ?: 0
            val mId = mItem.id ?: ""
            val mName = mItem.title ?: ""
            carouselItemClicked("item", "Best restaurants", mName, mCityName)
            NavigationManager.goToDetailsScreen(
                mId,
                mPic,
                "Saved",
                mType,
                false,
                false,
                lifecycleActivity as Activity?
            )
        } else if (mCarouselValue == 3) {
            val mItem: FoodDrinkDataItem =
                mArrayListBestInPlace?.get(mPos) as FoodDrinkDataItem
            val mPic = if (!mItem.image.isNullOrEmpty()) mItem.image!![0] ?: "" else ""
            val mType = mItem.type ?: 0
            val mId = mItem.id ?: ""
            val mName = mItem.title ?: ""
            carouselItemClicked("item", "The best", mName, mCityName)
            NavigationManager.goToDetailsScreen(
                mId,
                mPic,
                "Saved",
                mType,
                false,
                false,
                lifecycleActivity as Activity?
            )
        } else if (mCarouselValue == 4) {
            // Popular lists hold FoodDrinkListDataItem, so this branch opens an admin list instead
            // of a details screen.
            val mItem: FoodDrinkListDataItem =
                mArrayListPopularList?.get(mPos) as FoodDrinkListDataItem
            val mType = mItem.category ?: 0
            val mId = mItem.id ?: ""
            val mPic = mItem.pic ?: ""
            val mName = mItem.name ?: ""
            carouselItemClicked("list", "Popular lists", mName, mCityName)
            NavigationManager.goToAdminList(
                mId,
                mPic,
                mName,
                mType,
                false,
                false,
                lifecycleActivity as Activity?
            )

        } else if (mCarouselValue == 6) {
            val mItem: FoodDrinkDataItem =
                mArrayListBars?.get(mPos) as FoodDrinkDataItem
            val mPic = if (!mItem.image.isNullOrEmpty()) mItem.image!![0] ?: "" else ""
            val mType = mItem.type ?: 0
            val mId = mItem.id ?: ""
            val mName = mItem.title ?: ""
            carouselItemClicked("item", "Best bars", mName, mCityName)
            NavigationManager.goToDetailsScreen(
                mId,
                mPic,
                "Saved",
                mType,
                false,
                false,
                lifecycleActivity as Activity?
            )
        } else if (mCarouselValue == 7) {
            val mItem: FoodDrinkDataItem =
                mArrayListYourSaved?.get(mPos) as FoodDrinkDataItem
            val mPic = if (!mItem.image.isNullOrEmpty()) mItem.image!![0] ?: "" else ""
            val mType = mItem.type ?: 0
            val mId = mItem.id ?: ""
            val mName = mItem.title ?: ""
            carouselItemClicked("item", "Your saved", mName, mCityName)
            NavigationManager.goToDetailsScreen(
                mId,
                mPic,
                "Saved",
                mType,
                false,
                false,
                lifecycleActivity as Activity?
            )
        }
    }

    /**
     * Only values 5, 3, 6 and 7 remove anything. For value 4 or any other value, only
     * mCarouselValue and mIgnorePos are recorded.
     */
    override fun onCrossClick(mPos: Int, mCarouselValue: Int) {
        this.mCarouselValue = mCarouselValue
        mIgnorePos = mPos
        if (mCarouselValue == 5) {
            // The id is read before any removal. The item is then removed locally whether or not
            // ignoreItem sent a request.
            mFoodDrinkDataMap[5]?.let {
                ignoreItem((it[mPos] as FoodDrinkDataItem).id)
            }
            if (mFoodDrinkDataMap.get(5)
                    ?.contains<Any?>(null) == true
            ) {
                // remove(null) drops only the first null entry, and removeAt(mPos) runs after it
                // on the shortened list.
                mFoodDrinkDataMap.get(5)?.remove<Any?>(null)
            }
            mFoodDrinkDataMap.get(5)?.removeAt(mPos)
            // Redraws every section, not just the one that changed, and then has the adapter
            // refresh its nested carousels.
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        } else if (mCarouselValue == 3) {
            mFoodDrinkDataMap[3]?.let {
                ignoreItem((it[mPos] as FoodDrinkDataItem).id)
            }
            if (mFoodDrinkDataMap.get(3)
                    ?.contains<Any?>(null) == true
            ) {
                mFoodDrinkDataMap.get(3)?.remove<Any?>(null)
            }
            mFoodDrinkDataMap.get(3)?.removeAt(mPos)
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        } else if (mCarouselValue == 6) {
            mFoodDrinkDataMap[6]
                ?.let { ignoreItem((it[mPos] as FoodDrinkDataItem).id) }
            if (mFoodDrinkDataMap.get(6)
                    ?.contains<Any?>(null) == true
            ) {
                mFoodDrinkDataMap.get(6)?.remove<Any?>(null)
            }
            mFoodDrinkDataMap.get(6)?.removeAt(mPos)
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        } else if (mCarouselValue == 7) {
            mFoodDrinkDataMap[7]?.let {
                ignoreItem((it[mPos] as FoodDrinkDataItem).id)
            }
            if (mFoodDrinkDataMap.get(7)?.contains<Any?>(null) == true
            ) {
                mFoodDrinkDataMap.get(7)?.remove<Any?>(null)
            }
            mFoodDrinkDataMap.get(7)?.removeAt(mPos)
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        }
    }

    /**
     * Sends a copy of the chosen list with nulls dropped, so the deep-dive screen cannot change
     * this fragment's lists. FILTER_TYPE is set only for restaurants (11) and bars (12).
     */
    override fun onSeeAllClick(mCarouselValue: Int) {
        val bundle = Bundle()
        val data = LoadData()
        data.category = mCategory ?: 0
        data.comingValue = mCarouselValue
        if (mCarouselValue == 5) {
            bundle.putInt(
                "FILTER_TYPE",
                11
            )
            data.obj = "FoodDrinkDataItem"
            data.list = mArrayListRestaurant?.let { ArrayList(it.filterNotNull()) }
            carouselDeepDive("Best restaurants", "item", "Best restaurants", mCityName)
        } else if (mCarouselValue == 3) {
            data.obj = "FoodDrinkDataItem"
            data.list = mArrayListBestInPlace?.let { ArrayList(it.filterNotNull()) }
            carouselDeepDive("The best", "item", "The best", mCityName)
        } else if (mCarouselValue == 4) {
            data.obj = "FoodDrinkListDataItem"
            data.list = mArrayListPopularList?.let { ArrayList(it.filterNotNull()) }
            carouselDeepDive("Popular lists", "list", "Popular lists", mCityName)
        } else if (mCarouselValue == 6) {
            bundle.putInt("FILTER_TYPE", 12)
            data.obj = "FoodDrinkDataItem"
            data.list = mArrayListBars?.let { ArrayList(it.filterNotNull()) }
            carouselDeepDive("Best bars", "item", "Best bars", mCityName)
        } else if (mCarouselValue == 7) {
            data.obj = "FoodDrinkDataItem"
            data.list = mArrayListYourSaved?.let { ArrayList(it.filterNotNull()) }
            carouselDeepDive("Your saved", "item", "Your saved", mCityName)
        }
        bundle.putDouble("FD_LATITUDE", mLatitude)
        bundle.putDouble("FD_LONGITUDE", mLongitude)
        bundle.putString("FD_CITY_NAME", mCityName)
        bundle.putParcelable("load_data", data)
        bundle.putInt("FD_DEEP_DIVE_VALUE", mCarouselValue)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        // NavigationActivity reads fragment_type 157 as the deep-dive screen. onGenreItemClick
        // uses 158 instead.
        intent.putExtra(
            "fragment_type",
            157
        )
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    override fun onGenreItemClick(mGenreFilterDataItem: GenreFilterDataItem, mPos: Int?) {
        val bundle = Bundle()
        // FILTER_TYPE receives the tapped item's category (11, 12 or 13 from setResTypeAdapter),
        // or 0 when that category is null.
        val cat = mGenreFilterDataItem?.category ?: 0
        bundle.putDouble("FD_LATITUDE", mLatitude)
        bundle.putDouble("FD_LONGITUDE", mLongitude)
        bundle.putString("FD_CITY_NAME", mCityName)
        bundle.putInt("FILTER_TYPE", cat)
        carouselItemClicked("establishment", "Find now", mGenreFilterDataItem?.name ?: "", mCityName)
        carouselDeepDive("Find now", "Establishment", "Find now", mCityName)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        intent.putExtra(
            "fragment_type",
            158
        )
        NavigationManager.showDetails(lifecycleActivity, intent)
    }


    override fun onInviteFriendsClick() {
        var refId = "https://play.google.com/store/apps/details?id=com.drarorex"
        // Falls back to the default store URL when there is no logged-in user data or its
        // inviteLink is null.
        val loginResponse: LoginResponse? = NavigationManager.getUserInfo()
        val data: Data? = loginResponse?.data
        refId = data?.inviteLink ?: refId
        val text: String
        text = getString(R.string.invite_friends)
        NavigationManager.share(lifecycleActivity, text, refId, "invitefriends_click")
    }

    override fun onExploreNearbyClick() {
        // Seeds the stored location only when it is still 0.0 and 0.0. The map itself always
        // receives the fragment's current coordinates.
        if (mLat == 0.0 && mLong == 0.0) {
            mLat = mLatitude
            mLong = mLongitude
        }
        val bundle = Bundle()
        bundle.putDouble("lat", mLatitude)
        bundle.putDouble("long", mLongitude)
        bundle.putString("FD_CITY_NAME", mCityName)
        // Deep-dive value 2 is sent to the map, a value that none of the carousel callbacks above
        // use.
        bundle.putInt("FD_DEEP_DIVE_VALUE", 2)
        carouselItemClicked("map", "Explore", "map", mCityName)
        getIoScope().launch {
            MixPanelUtils.foodDrinkClickToMap("Find Explore", mCityName)
        }
        val intent = Intent(lifecycleActivity, MapActivity::class.java)
        intent.putExtra("data", bundle)
        startActivity(intent)
    }

    /**
     * Opens a search screen with the current category and location, flagged as coming from the
     * explore tab.
     */
    override fun onNoDataOnLocationClick() {
        val bundle = Bundle()
        val fragment: Fragment =
            SearchNewExploreFragment()
        bundle.putBoolean("from_explore_tab", true)
        bundle.putInt("category", mCategory ?: 0)
        bundle.putString(
            "from_rate_category",
            Utils.getCategoryName(mCategory ?: 0)
        )
        bundle.putDouble("FD_LATITUDE", mLatitude)
        bundle.putDouble("FD_LONGITUDE", mLongitude)
        bundle.putString("FD_CITY_NAME", mCityName)
        bundle.putBoolean("FD_FROM_DEEP_DIVE", true)
        fragment.setArguments(bundle)
        addFragment(fragment, true, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onLocationUpdate(location: LocationFound) {
        // The coordinates change before geocoding, so later requests use them even if no city is
        // found.
        mLatitude = location.lat
        mLongitude = location.lng
        val addr :List<Address>? =
            Geocoder(lifecycleActivity, Locale.getDefault()).getFromLocation(mLatitude, mLongitude, 1)
        addr?.let{
            if(it.isNotEmpty()) {
                var cityName = ""
                // Uses the locality, falling back to subAdminArea. A null subAdminArea becomes the
                // string "null" through toString, and the check below then leaves mCityName
                // unchanged.
                cityName = it[0]?.locality?.toString() ?: ""
                if (cityName.isEmpty()) {
                    cityName = it[0]?.subAdminArea.toString()
                }
                if (!cityName.equals("null", true)) {
                    mCityName = cityName
                    mFindFoodDrinkAdapter.setCityName(mCityName ?: "");
                    if (!mCityName.isNullOrEmpty()) {
                        (requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location)).text =
                            mCityName
                        EventBus.getDefault()
                            .post(LocationUpdateForSearch(mLatitude, mLongitude, mCityName))
                    } else {
                        (requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location)).text =
                            "Enter location"
                    }
                }
            }
        }

        // Runs whether or not the geocoder returned an address, subject to the 1000 ms throttle.
        hitApiOnLocationChange()

    }

    private fun ignoreItem(mUserId: String?) {
        // Offline, no request is sent, so the ignore observer never fires. The local removal in
        // onCrossClick has already happened by then.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(false, IgnoreRequest(mUserId))
        }
    }

    private fun updateListOnIgnore() {
        // Relies on mCarouselValue set by the latest onCrossClick, which has already removed the
        // item locally; this only refreshes the carousel.
        if (mCarouselValue == 5) {
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        } else if (mCarouselValue == 3) {
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        } else if (mCarouselValue == 6) {
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        } else if (mCarouselValue == 7) {
            mFindFoodDrinkAdapter.notifyDataSetChanged()
            mFindFoodDrinkAdapter.refreshItemsCarousels()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: FindFoodDrinkRefresh) {
        // The deep dive changed an item of one carousel; the task takes it out of that carousel here.
        getIoScope().launch {
            // The task runs on the IO scope and receives this fragment.
            FindFoodDrinkRefreshTask(this@FindFoodDrinkFragment, comingValue).run()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationDeny(locationDeny: LocationDeny) {
        // A denied location permission still loads the carousels, through hitApiWithDelay called
        // on the UI scope with this fragment.
        getUiScope().hitApiWithDelay(this)
    }

    internal fun onLocationClick() {
        val fragmentTransaction = (lifecycleActivity)?.supportFragmentManager?.beginTransaction()
        val locationDialog = LocationDialog.newInstance(false)
        // When there is no activity, the dialog is not shown, but the listener is still attached
        // to it.
        if (fragmentTransaction != null) {
            locationDialog.show(
                fragmentTransaction,
                LocationDialog::class.java.name
            )
        }

        locationDialog.setCallBackListener(object : LocationDialog.OnActionListener {
            override fun onCurrentLocationClick() {
                // Casts the host activity to DashboardActivity, so this path requires that host.
                // The dialog is not dismissed here.
                makeShimmerVisible.invoke()
                (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
            }

            override fun onPlacesSelect(searchLocation: SearchedLocation?) {
                makeShimmerVisible.invoke()
                locationDialog.dismiss()
                Log.i("gotLOcation", searchLocation?.locationName.toString())
                // A null selection yields 0.0 and 0.0 with an empty name, which sets the header to
                // "Enter location" and still asks for a throttled reload.
                mLatitude = searchLocation?.lat ?: 0.0
                mLongitude = searchLocation?.long ?: 0.0
                mCityName = searchLocation?.locationName ?: ""
                if (!mCityName.isNullOrEmpty() && mCityName != "") {
                    (requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location)).text =
                        mCityName
                    EventBus.getDefault()
                        .post(LocationUpdateForSearch(mLatitude, mLongitude, mCityName))
                } else {
                    (requireView().findViewById<SfuiBoldTextView>(R.id.txt_place_location)).text =
                        "Enter location"
                }
                mFindFoodDrinkAdapter.setCityName(mCityName ?: "");
                hitApiOnLocationChange()
            }

            // Choosing "everywhere" changes nothing.
            override fun onEverywhereClick() {
            }
        })
    }

    private fun carouselItemClicked(type: String, carouselName: String, itemName: String, mLocation: String?) {
        // Analytics go to the IO scope, so the click itself does not wait for logging. A null
        // category is sent as 0.
        getIoScope().launch {
            MixPanelUtils.foodDrinkCarouselItemClicked(
                type, carouselName, itemName, mCategory ?: 0, mLocation
            )
        }
    }

    private fun carouselDeepDive(
        accessPointName: String,
        type: String,
        carouselName: String,
        mLocation: String?
    ) {
        // Unlike carouselItemClicked, this passes mCategory as is, even when it is null.
        getIoScope().launch {
            MixPanelUtils.foodDrinkCarouselDeepDive(
                accessPointName, type, carouselName, mCategory, mLocation
            )
        }
    }

    private fun carouselSwipe(type: String, carouselName: String, mLocation: String?) {
        getIoScope().launch {
            MixPanelUtils.foodDrinkCarouselSwipe(type, carouselName, mCategory, mLocation)
        }
    }

    /**
     * Given to the adapter for the nested carousels. It logs a swipe once, when dragging starts,
     * and only for the five listed carousel ids; the big carousel and any other RecyclerView are
     * not logged.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                Log.e(
                    "DRAG_DETECTED ON:",
                    recyclerView.tag.toString()
                )
                when (recyclerView.id) {
                    R.id.recyclerViewNearbyYourSavedHorizontal -> {
                        carouselSwipe("item", "Your saved", mCityName)
                    }
                    R.id.recyclerViewMainBestBars -> {
                        carouselSwipe("item", "Best bars", mCityName)
                    }
                    R.id.recyclerViewMainPopularList -> {
                        carouselSwipe("list", "Popular lists", mCityName)
                    }
                    R.id.recyclerViewMainBestToEatAndDrink -> {
                        carouselSwipe("item", "Best restaurants", mCityName)
                    }
                    R.id.recyclerViewMainTopBestInPlace -> {
                        carouselSwipe("item", "The best", mCityName)
                    }
                }
            }
        }
    }

    fun markTabSwitchEvent() {
        // lifecycleScope follows the fragment, not its view, so the event is dropped if the
        // fragment is destroyed within the 2500 ms wait. When no city name is known, the location
        // is sent as "N/A".
        lifecycleScope.launch {
            delay(2500)
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            if (!mCityName.isNullOrEmpty() && mCityName != "") {
                bundle.putString("Location", mCityName)
            } else {
                bundle.putString("Location", "N/A")
            }
            Utils.logFireBaseEvents("Switch_category", bundle)
        }
    }

}
