/*
 * Shows a two-page, non-swipeable pager of review and bookmark collection child fragments for one
 * category, with an optional horizontal "list for you" strip fed by a view model. Setup runs from
 * onViewCreated: init reads the launch extras and the map request argument, then listeners are
 * wired, the strip adapter is bound, the pager is built after a 200 ms delay, and the trending
 * request is sent. LiveData observers registered in onCreate fill the cuisine and trending lists.
 * EventBus subscribers take location, filter and count changes and push them into the child pages.
 * mCustomFilterLocation chooses whether the children get mLat/mLong or mCustomLat/mCustomLng.
 */
package com.drarorex.ui.collection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CollectionPagerAdapter
import com.drarorex.adapter.ListForUAdapter
import com.drarorex.data.LocationMap
import com.drarorex.data.MapRequestData
import com.drarorex.data.OpenScreenRB
import com.drarorex.data.SearchedLocation
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ReviewBookmarItemCount
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.maps.model.LatLng

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import smartdevelop.ir.eram.showcaseviewlib.GuideView

import unnamed.Preferences

class RBCollectionPagerFragment : BaseMapFragment() {
    /**
     * Sends the cuisines whose status is true to both pages. The position argument is ignored.
     * Before initCollectionPager has run, the pager is null, so neither type check matches and
     * nothing happens.
     */
    private val onItemAction = { position: Int ->

        var frament1: Fragment? = mCollectionPager?.getItem(0)
        var frament2: Fragment? = mCollectionPager?.getItem(1)
        if (frament2 is RBBookmarkCollectionFragment)
            (frament2 as RBBookmarkCollectionFragment).cuisineSelected(getSelectedCuisine())

        if (frament1 is RBReviewCollectionFragment)
            (frament1 as RBReviewCollectionFragment).cuisineSelected(getSelectedCuisine())
    }
    private var mAccesspoint : String? = null
    /**
     * 1 selects the first page (index 0), 2 selects the second (index 1). setTabSelection sets it,
     * and sendPersonalListAnalytics reads it to pick which page's tile count is logged.
     */
    private var mSelectedOption: Int = 1
    private var mSelectedColor = R.color.purple
    private var mCategoryName: String? = null
    /**
     * Set to true once a place is picked through autocomplete, or when the incoming map data is
     * marked custom. It makes setLatLngArrayOnRequest and hitApiOfFragments use the custom pair
     * instead of mLat/mLong.
     */
    private var mCustomFilterLocation: Boolean = false
    /**
     * Limits setTabSelection to the first REVIEW count event. Later counts only update
     * mReviewCount.
     */
    private var mFirstTime = true
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0
    /**
     * These two counts are decremented by updateReviewBookmarkCount and clamped at zero, so they
     * never go negative.
     */
    private var mBookMarkCount = 0
    private var mReviewCount = 0
    private var mViewModel: CollectionModel? = null
    /**
     * sendMapViewAnalytics logs only while this is non-null, and resets it to null afterwards.
     */
    private var mStartTime: Long? = null
    private var mIsFromInsPirationScreen: Boolean = false
    /**
     * Shared by reference with ListForUAdapter. The trending observer clears and refills it in
     * place so the adapter sees the new items. Assigning a new list after setListForUAdapter would
     * leave the adapter on the old one.
     */
    private var mTrendingList: MutableList<DataItem>? = null
    private var mUserFirstName: String? = null
    private var mSearchAccessPoint: String? = null
    private var mEventTrackCategory: String? = null
    /**
     * Set in onViewCreated. It supplies "screen_time" for whichever analytics event onDestroyView
     * sends.
     */
    private var mListStartTime: Long? = null
    /**
     * A single request object is reused for every trending call. latLong and category are
     * overwritten before each send.
     */
    private var mTrendingListRequest: CollectionRequest? = null

    var isFromMap = false
    private var mCategoryType = 0
    /**
     * Stays null until the delayed initCollectionPager runs. Until then, setEmptyMsg,
     * hitApiOfFragments, manageList and onItemAction skip their child updates through the ?.
     * calls.
     */
    private var mCollectionPager: CollectionPagerAdapter? = null
    private var mTrendingAdapter: ListForUAdapter? = null

    /**
     * Starts as the "place_data" argument. googlePlaceSelect replaces it, and filterItems and the
     * map click mutate it before it is posted on EventBus.
     */
    private var mMapRequestData: MapRequestData? = null

    /**
     * The genre observer appends to this list and nothing here clears it. Responses for both
     * categories, and any repeat fetch started from the filter button, all add entries.
     */
    private var mCategoryList: ArrayList<GenreCuisine>? = null

    private var mGuideView: GuideView? = null
    private var builder: GuideView.Builder? = null


    /**
     * The view model is scoped to the fragment, not its view. The observers therefore survive view
     * recreation and are registered only once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        // Registration lasts from onCreate to onDestroy, which is longer than the view.
        // Subscribers can therefore run while view is null; the view?. lookups then do nothing.
        EventBus.getDefault().register(this)
        // Must follow the mViewModel assignment, because attachObserver reaches the LiveData
        // through mViewModel?. and would register nothing if the model were still null.
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListStartTime = Utils.getStartTime()
        // init must run before setListForUAdapter, because the adapter captures the mTrendingList
        // instance that init creates.
        init()
        setListener()
        checkSelection()
        setListForUAdapter()
        // Tied to the view lifecycle, so the pager is not built if the view is destroyed within
        // the 200 ms.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(200)
            initCollectionPager()
        }

        // Runs after init, so mCategoryType, the inspiration flag and the location fields are
        // already set for the request.
        hitTrendingListApi()


    }

    private fun resetOldFilters(){
        Preferences.getPrefs()?.saveValue("restaurant_filter","")
        Preferences.getPrefs()?.saveValue("bar_filter","")

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_rbc_pager_new, container, false)
    }


    private fun init() {

        // The shimmer stays on until the first trending response arrives, or until
        // showHideListForU hides it when no trending request will be made.
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeVisible()
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()


        // New containers are created each time the view is created. View-model callbacks that
        // arrive afterwards write into these new lists.
        mTrendingListRequest = CollectionRequest()
        mCategoryList = ArrayList()
        mTrendingList = ArrayList()

        Utils.setCurrentSelectedFragment(0)
        mUserFirstName = activity?.intent?.extras?.getString("user_name") ?: ""
        // Yields null when the extra is absent. Category.valueOf throws IllegalArgumentException
        // for a string that is not a constant name.
        var category = activity?.intent?.extras?.getString("category_type")?.let { Category.valueOf(it) }
        mEventTrackCategory = Utils.getEventCategoryName(Utils.getCategoryInteger(category))
        mCategoryName = category?.name
        if (Constants.IS_FROM_PROFILE){
            view?.findViewById<SfuiRegularButton>(R.id.btnAddItem)?.makeVisible()
        }else
        view?.findViewById<SfuiRegularButton>(R.id.btnAddItem)?.makeGone()
        mUserId = activity?.intent?.extras?.getString("_id")
        var options: Int? = null
        // filterCount is read only when the argument is present, so options stays null otherwise
        // and the badge is hidden below.
        mMapRequestData = arguments?.getParcelable("place_data")
        if (mMapRequestData != null)
            options = mMapRequestData?.filterCount
        mSelectedOption = mMapRequestData?.selectedTab ?: 1
        activity?.intent?.extras?.let {
            mAccesspoint = it.getString("accesspoint")
        }
        // True only when the extra exists and holds true. A missing key or a false value gives
        // false.
        mIsFromInsPirationScreen = activity?.intent?.extras != null &&
                activity?.intent?.extras!!.containsKey("from_inspiration_screen") &&
                activity?.intent?.extras!!.getBoolean("from_inspiration_screen")
        // Stored in Utils so that showHideListForU reads the same value back.
        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)
        // Any other category leaves the defaults in place: purple color, type 0 and no search
        // access point.
        when (category) {
            Category.RESTAURANT -> {
                view?.findViewById<SfuiRegularButton>(R.id.btnAddItem)?.setText(activity?.getText(R.string.add_restaurant))
                mSelectedColor = R.color.orange
                mCategoryType = Utils.getCategoryInteger(Category.RESTAURANT)
                mSearchAccessPoint = "listrestaurants"
            }
            Category.BAR -> {
                view?.findViewById<SfuiRegularButton>(R.id.btnAddItem)?.setText(activity?.getText(R.string.add_bar))
                mSelectedColor = R.color.pink
                mCategoryType = Utils.getCategoryInteger(Category.BAR)
                mSearchAccessPoint = "listbar"
            }
            else -> {}
        }
        view?.findViewById<SfuiRegularButton>(R.id.btnAddItem)?.makeGone()

        // The badge shows only a non-zero count: filterCount 3 displays "3", while 0 or null hides
        // the badge.
        if (options != null && options != 0) {
            view?.findViewById<TextView>(R.id.text_filter_count)?.makeVisible()
            view?.findViewById<TextView>(R.id.text_filter_count)?.text = options.toString()
        } else
            view?.findViewById<TextView>(R.id.text_filter_count)?.makeGone()

        // Location coordinates missing from the map data fall back to 0.0. The custom pair keeps
        // whatever nullable values it carried.
        mMapRequestData?.let {
            if (!it.locationName.isNullOrEmpty()) {
                view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = it.locationName
            } else {
                view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = activity?.getString(R.string.add_location)
            }
            mCustomFilterLocation = it.isCustomLocation ?: false
            mCustomLat = it.customlat
            mCustomLng = it.customLng
            mLat = it.lat ?: 0.0
            mLong = it.lng ?: 0.0
        }
        // Both restaurant and bar cuisines are requested whatever the screen's category is. Both
        // responses land in the same observer.
        hitGenreApi()
        showHideListForU()

    }

    /**
     * When not from the inspiration screen, the shimmer is hidden here as well. hitTrendingListApi
     * sends nothing in that case, so no response would ever stop it.
     */
    private fun showHideListForU() {
        if (Utils.isFromInspirationScreen()) {
            view?.findViewById<SfuiBoldTextView>(R.id.txtListForU)?.makeVisible()
            view?.findViewById<RecyclerView>(R.id.recyclerView_list_for_u)?.makeVisible()
            view?.findViewById<SfuiBoldTextView>(R.id.txtMostPopular)?.makeVisible()
        } else {
            view?.findViewById<SfuiBoldTextView>(R.id.txtListForU)?.makeGone()
            view?.findViewById<RecyclerView>(R.id.recyclerView_list_for_u)?.makeGone()
            view?.findViewById<SfuiBoldTextView>(R.id.txtMostPopular)?.makeGone()
            view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
        }
    }

    /**
     * The order of addFragment fixes index 0 as the review page and index 1 as the bookmark page.
     * Every getItem(0)/getItem(1) call in this class relies on that. childFragmentManager nests
     * the pages under this fragment.
     */
    private fun initCollectionPager() {
        mCollectionPager = CollectionPagerAdapter(childFragmentManager)

        mCollectionPager?.addFragment(RBReviewCollectionFragment.newInstance(mCategoryType, mUserId, mCategoryName
                , mAccesspoint, mUserFirstName ?: "", mMapRequestData), "msb")
        mCollectionPager?.addFragment(RBBookmarkCollectionFragment.newInstance(mCategoryType, mUserId, mCategoryName
                , mAccesspoint, mUserFirstName ?: "", mMapRequestData), "rb")
        view?.findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.adapter = mCollectionPager
        // With paging disabled, the page changes only through setCurrentItem, as in
        // setTabSelection.
        view?.findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setPagingEnabled(false)
        view?.findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The location is always written into the request, but the request is sent only when the
     * network is available and the screen was opened from the inspiration screen.
     */
    private fun hitTrendingListApi() {
        setLatLngArrayOnRequest()
        if (Utils.isNetworkAvailable(mContent) && mIsFromInsPirationScreen) {

            mTrendingListRequest?.category = mCategoryType
            mViewModel?.getTrendingList(mTrendingListRequest)
        }
    }

    /**
     * Priority order: the custom pair first, then the device location from preferences, then the
     * profile's stored coordinates. If none applies, latLong keeps its previous value.
     */
    private fun setLatLngArrayOnRequest() {
        val mLatLngArrayList: ArrayList<Double> = ArrayList()
        if (mCustomFilterLocation) {
            mTrendingListRequest?.latLong = getLatLng(mCustomLat, mCustomLng)

        } else if (Utils.mIsLocationEnable) {
            // This also overwrites mLat/mLong. A later hitApiOfFragments(false) therefore uses the
            // preference values. Missing keys give 0.0.
            mLat = (Preferences.getPrefs()?.getFloat("lat", 0.0f) ?: 0.0f).toDouble()
            mLong = (Preferences.getPrefs()?.getFloat("long", 0.0f) ?: 0.0f).toDouble()
            mLatLngArrayList.add(mLat)
            mLatLngArrayList.add(mLong)
            mTrendingListRequest?.latLong = mLatLngArrayList
        } else {
            // Needs a non-null, non-empty list. Reading index 1 also assumes at least two entries.
            if (NavigationManager.getUserInfo()?.data?.longlat != null &&
                    NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty()!!) {

                // stored as [longitude, latitude]
                val mLat = NavigationManager.getUserInfo()?.data?.longlat?.get(1)
                val mLng = NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                // The pair is reordered into latitude-first: a stored list [77.2, 28.6] becomes
                // [28.6, 77.2] on the request.
                mLatLngArrayList.add(mLat ?: 0.0)
                mLatLngArrayList.add(mLng ?: 0.0)
                mTrendingListRequest?.latLong = mLatLngArrayList
            }
        }
    }

    private fun hitGenreApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getCusine(Utils.getCategoryInteger(Category.RESTAURANT))
            mViewModel?.getCusine(Utils.getCategoryInteger(Category.BAR))
        }
    }

    /**
     * Called after the list is refilled. An empty response hides the heading and the strip.
     */
    private fun hideShowTrendingList() {
        if (mTrendingList?.isEmpty() == true) {
            view?.findViewById<SfuiBoldTextView>(R.id.txtListForU)?.makeGone()
            view?.findViewById<RecyclerView>(R.id.recyclerView_list_for_u)?.makeGone()
        } else {
            view?.findViewById<SfuiBoldTextView>(R.id.txtListForU)?.makeVisible()
            view?.findViewById<RecyclerView>(R.id.recyclerView_list_for_u)?.makeVisible()
        }
    }

    /**
     * An item without an id is ignored. A missing picture or name is sent as an empty string. The
     * detail screen is opened through NavigationActivity with fragment_type 142.
     */
    private val onTrendingItemAction = { position: Int ->
        val id = mTrendingList?.get(position)?.id ?: ""
        val pic = mTrendingList?.get(position)?.pic ?: ""
        val name = mTrendingList?.get(position)?.name ?: ""
        if (id.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("_id", id)
            bundle.putString("detail_image", pic)
            bundle.putInt("category", mCategoryType)
            bundle.putString("POST_NAME", name)
            val intent = Intent(activity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 142)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(activity, intent)
        }
    }

    /**
     * Skipped when the fragment is detached. The strip is then left without an adapter, and
     * notifyDataSetChanged in the observer does nothing.
     */
    private fun setListForUAdapter() {
        if (activity != null) {
            mTrendingAdapter = ListForUAdapter(onTrendingItemAction, mTrendingList)
            val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            view?.findViewById<RecyclerView>(R.id.recyclerView_list_for_u)?.layoutManager = mLayoutManager
            view?.findViewById<RecyclerView>(R.id.recyclerView_list_for_u)?.adapter = mTrendingAdapter
        }
    }

    /**
     * The observers use the fragment as lifecycle owner, so they can fire while the view is null.
     * The view?. lookups then skip the UI, but list updates still happen.
     */
    private fun attachObserver() {
        mViewModel?.responseGenreCuisine?.observe(this, Observer {
            if (it != null) {
                if (it.data != null) {
                    for (item in it.data!!) {
                        val mBookmarkModel = GenreCuisine()
                        mBookmarkModel.value = item
                        mCategoryList?.add(mBookmarkModel)
                    }
                }
            }
        })
        mViewModel?.mTrendingListResponse?.observe(this, Observer {
            if (it != null) {

                // Any non-null response ends the loading shimmer, whether or not it carries data.
                view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
                view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()

                // The list is refilled in place to keep the adapter's reference valid. Null data
                // leaves the list empty and the strip hidden.
                mTrendingList?.clear()
                if (it.data != null) {
                    mTrendingList?.addAll(it.data!!)
                }
                mTrendingAdapter?.notifyDataSetChanged()
                hideShowTrendingList()
            }
        })
        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, activity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            if (it != null) {
                showLoading(it)
            }
        })
        mViewModel?.onFailure?.observe(this, Observer { it ->
            if (it != null) {
                // The failure value is turned into user text by ApiFailureTypes and then shown in
                // the same snackbar as API errors.
                val failMessage = ApiFailureTypes().getFailureMessage(it, activity)
                showSnackBar(failMessage, activity)
            }
        })
    }

    private fun setListener() {
        view?.findViewById<View>(R.id.layout_filter)?.setOnClickListener {
            view?.findViewById<View>(R.id.layout_filter)?.performClickAnimation(true)
            // The dialog needs the cuisine list. While the list is empty, the tap only refetches
            // and shows a notice, so the user has to tap again.
            if (mCategoryList.isNullOrEmpty()) {
                showSnackBar("Wait fetching cuisine", activity)
                hitGenreApi()
            } else {
                showFilterDialog()
            }
        }
        view?.findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
            activity?.finish()
        }
        view?.findViewById<AppCompatImageView>(R.id.img_map)?.setOnClickListener {
            //launch map

           Log.i("checkValuessGoing","3")
            // Copies the current coordinates, tab and custom flag into the map data before it is
            // posted. With no map data, only OpenScreenRB is posted.
            mMapRequestData?.let {
                it.lat = mLat
                it.lng = mLong
                it.selectedTab = mSelectedOption
                it.isCustomLocation = mCustomFilterLocation;
            }

            mMapRequestData?.let { EventBus.getDefault().post(it) }
            Constants.IS_FROM_PROFILE = false
            EventBus.getDefault().post(OpenScreenRB())

        }
        view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.setOnClickListener {
            getPlaceFromGoogle()
        }
        view?.findViewById<SfuiRegularButton>(R.id.btnAddItem)?.setOnClickListener {
            navigateToSearch(mCategoryType)
        }
    }

    /**
     * A null category is sent as 0. The search screen is chosen by fragment_type 108.
     */
    private fun navigateToSearch(category: Int?) {
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 108)
        val bundle = Bundle()
        bundle.putInt("category", category ?: 0)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(activity, intent)
    }

    /**
     * Asks autocomplete for only the id, name and coordinates. Request code 1 is matched in
     * onActivityResult.
     */
    private fun getPlaceFromGoogle() {
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        val intent = activity?.let {
            Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.OVERLAY, fields)
                    .build(it)
        }
        startActivityForResult(intent, 1)
    }


    private fun logEvent() {
        lifecycleScope.launch {
            val bundle = Bundle()
            // For the "library" access point, the event category is appended to the value. Any
            // other value, including null, is logged unchanged.
            if (mAccesspoint.equals("library")) {
                bundle.putString("accesspoint", mAccesspoint + mEventTrackCategory)
            } else
                bundle.putString("accesspoint", mAccesspoint)
            Utils.logFireBaseEvents("set_location", bundle)
        }

    }

    /**
     * Results with other request codes, or a canceled result, are ignored. On success, a null
     * intent gives a SearchedLocation whose fields are all null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                val place: Place? = if (data != null) Autocomplete.getPlaceFromIntent(data) else null
                val searchResult = SearchedLocation(place?.name, place?.latLng?.latitude, place?.latLng?.longitude)
                googlePlaceSelect(searchResult)
                logEvent()
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = PlaceAutocomplete.getStatus(activity, data)
                Log.e("Error", status.statusMessage ?: "NO_STATUS")
            }
        }
    }

    /**
     * Switches to the custom location. mMapRequestData is replaced by a fresh object that holds
     * only the name and the custom coordinates. A null name falls back to the current_location
     * string, and null coordinates become 0.0.
     */
    private fun googlePlaceSelect(searchResult: SearchedLocation?) {
        Log.i("checkGoingcase","fromRB")
        mCustomFilterLocation = true
        view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = searchResult?.locationName
        mCustomLat = searchResult?.lat ?: 0.0
        mCustomLng = searchResult?.long ?: 0.0
        mMapRequestData = MapRequestData()
        mMapRequestData?.locationName = searchResult?.locationName
                ?: getString(R.string.current_location)
        mMapRequestData?.customlat = mCustomLat
        mMapRequestData?.customLng = mCustomLng
        setEmptyMsg(2)
        hitApiOfFragments(mCustomFilterLocation)
        // The LocationMap post waits 2 s and runs in the fragment's lifecycle scope, so it is
        // cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            delay(2000)
            val locationMap = LocationMap()
            locationMap.customlat = mCustomLat
            locationMap.customLng = mCustomLng
            EventBus.getDefault().post(locationMap)
        }
    }

    /**
     * Updates only the device coordinates and refreshes both pages with them.
     * mCustomFilterLocation is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(latLng: LatLng) {
        mLat = latLng.lat
        mLong = latLng.lng
        hitApiOfFragments(false)
    }


    private fun setTitleOnLocationField() {
        if (Utils.mIsLocationEnable) {
            view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = getString(R.string.add_location)
            setEmptyMsg(2)
        } else {
            if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty()!!) {
                val location = Preferences.getPrefs()?.getString("city_preferred", getString(R.string.type_location))
                view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = location
                setEmptyMsg(2)
            } else {
                view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = getString(R.string.type_location)
                setEmptyMsg(1)
            }
        }
    }

    /**
     * Passes the same message type to both pages. In this class, 1 is used when no location is
     * known and 2 when one is.
     */
    private fun setEmptyMsg(type: Int) {
        val reviewFrag = mCollectionPager?.getItem(0)
        val reviewBookmarkFrag = mCollectionPager?.getItem(1)
        if (reviewFrag is RBReviewCollectionFragment) {
            reviewFrag.setEmptyMsgForTypeLocation(type)
        }
        if (reviewBookmarkFrag is RBBookmarkCollectionFragment) {
            reviewBookmarkFrag.setEmptyMsgForTypeLocation(type)
        }
    }

    /**
     * For each page, in order: switch it to location search, hand over the coordinate pair the
     * flag selects, store the flag, then refetch. The bookmark page's mHitOnce is cleared first so
     * that its fetch runs.
     */
    fun hitApiOfFragments(isCustomLocan: Boolean) {
        val reviewFrag = mCollectionPager?.getItem(0)
        val reviewBookmarkFrag = mCollectionPager?.getItem(1)
        if (reviewFrag is RBReviewCollectionFragment) {
            reviewFrag.searchForCustomLocation()
            if (!isCustomLocan) {
                reviewFrag.updateLatLng(mLat, mLong)
            } else {
                reviewFrag.updateCustomLatLng(mCustomLat, mCustomLng)
            }
            reviewFrag.updateCustomLocVariable(isCustomLocan)
            reviewFrag.hitReviewApi(false, true, true)
        }
        if (reviewBookmarkFrag is RBBookmarkCollectionFragment) {
            reviewBookmarkFrag.mHitOnce = false
            reviewBookmarkFrag.searchForCustomLocation()
            if (!isCustomLocan) {
                reviewBookmarkFrag.updateLatLng(mLat, mLong)
            } else {
                reviewBookmarkFrag.updateCustomLatLng(mCustomLat, mCustomLng)
            }
            reviewBookmarkFrag.updateCustomLocVariable(isCustomLocan)
            reviewBookmarkFrag.hitApi(false, true, true)
        }
    }


    /**
     * Passes the shared cuisine list itself. Changes that the dialog makes to item status are then
     * visible to getSelectedCuisine.
     */
    private fun showFilterDialog() {
        val dialogFragment = RBFilterDialog.newInstance(mCategoryType, mCustomFilterLocation, mCategoryList,
                mIsFromInsPirationScreen, mAccesspoint ?: "")
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.let {
            dialogFragment.show(it, ReplyOnReviewDialog::class.java.name)
        }
    }

    /**
     * Relies on init having created mCategoryList. For example, items Thai (status true) and Pizza
     * (status false) return ["Thai"]. A selected item with a null value adds "".
     */
    private fun getSelectedCuisine(): List<String> {
        val cuisineList = ArrayList<String>()
        for (item in mCategoryList!!) {
            if (item.status) {
                cuisineList.add(item.value ?: "")
            }
        }
        return cuisineList
    }

    /**
     * Pairs with the register call in onCreate, so events are delivered for the fragment's whole
     * life.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        // The elvis operator binds tighter than ==, so a null count is treated as 0 and hides the
        // badge.
        if (filterData.filterCount ?: 0 == 0) {
            view?.findViewById<TextView>(R.id.text_filter_count)?.makeGone()
        } else {
            view?.findViewById<TextView>(R.id.text_filter_count)?.makeVisible()
            view?.findViewById<TextView>(R.id.text_filter_count)?.text = filterData.filterCount.toString()
        }
        // Stores the converted distance, the cuisine and the price on the map data, so the next
        // map click carries them. Nothing is stored when there is no map data.
        mMapRequestData?.let {
            it.distanceServer = NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
            it.cuisine = filterData.cuisine
            it.price = filterData.price
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCollectionReviewCount(reviewBookmarkCount: ReviewBookmarItemCount) {
        // Each event records its count. Only the first REVIEW event on the inspiration screen also
        // picks the starting tab.
        val mCount = when (reviewBookmarkCount.type) {
            CollectionType.REVIEW -> {
                mReviewCount = reviewBookmarkCount.count ?: 0
                if (mIsFromInsPirationScreen)
                { if (mFirstTime) {
                    setTabSelection(reviewBookmarkCount.count)
                    mFirstTime = false
                }
                    getString(R.string.friends)
                } else
                    getString(R.string.reviews)
            }
            CollectionType.BOOKMARK -> {
                mBookMarkCount = reviewBookmarkCount.count ?: 0
                if (!mIsFromInsPirationScreen)
                    getString(R.string.bookmarks)
                else
                    getString(R.string.tab_heading_everyone)
            }

            else -> ""
        }
    }

    /**
     * A logged-out user gets the second page. A logged-in user gets the first page unless the
     * review count is exactly 0: a count of 5 or null shows index 0, while 0 shows index 1.
     */
    private fun setTabSelection(reviewCount: Int?) {
        if (!isUserLoggedIn()) {
            mSelectedOption = 2
            checkSelection()
            view?.findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(1, true)
        } else {
            if (reviewCount == null || reviewCount != 0) {
                mSelectedOption = 1
                checkSelection()
                view?.findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(0, true)
            } else {
                mSelectedOption = 2
                checkSelection()
                view?.findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(1, true)
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReviewBookmarkCount(reviewBookmarkCountManage: ReviewBookmarkCountManage) {

        // Decrements are floored at zero: an unbookmark event at count 0 leaves 0. Any other
        // action type leaves both counts unchanged but is still forwarded below.
        when (reviewBookmarkCountManage.type) {
            ReveiwBookmarActionType.UNBOOKMARKED -> {
                mBookMarkCount -= 1
                if (mBookMarkCount < 0)
                    mBookMarkCount = 0
                getString(R.string.bookmarks)
            }
            ReveiwBookmarActionType.REVIEWDELETED -> {
                mReviewCount -= 1
                if (mReviewCount < 0)
                    mReviewCount = 0
                getString(R.string.reviews)
            }
            else -> {}
        }
        manageList(reviewBookmarkCountManage)

    }

    private fun manageList(reviewBookmarkCount: ReviewBookmarkCountManage) {
        // Only the visible page receives the change from the detail screen. Nothing happens if
        // this runs after the view is destroyed.
        val tabPostion = view?.findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.currentItem ?: return
        // The pager index doubles as the adapter position, so index 0 is handled by the review
        // page and index 1 by the bookmark page.
        val frag = mCollectionPager?.getItem(tabPostion)
        if (frag is RBBookmarkCollectionFragment) {
            frag.updateDataActionFromDetailScreen(reviewBookmarkCount)
        } else if (frag is RBReviewCollectionFragment) {
            frag.updateDataActionFromDetailScreen(reviewBookmarkCount)
        }

    }

    private fun checkSelection() {
    }

    /**
     * Public, and launched in the fragment scope. Clearing mStartTime means a second call with no
     * new start time logs nothing.
     */
    fun sendMapViewAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            if (mStartTime != null) {
                bundle.putInt("screen_time", Utils.getTimeSpend(mStartTime!!))
                bundle.putString("accesspoint", mAccesspoint?.toLowerCase())
                Utils.logFireBaseEvents("map_pageview", bundle)
            }
            mStartTime = null
        }
    }

    /**
     * The analytics run before super so the pager and its child fragments can still be read for
     * tile counts. The event sent depends on whether the screen came from the inspiration screen.
     */
    override fun onDestroyView() {
       if (mIsFromInsPirationScreen)
            sendPersonalListAnalytics()
        else
            sendAnalyticsFromLibraryListing()
        super.onDestroyView()
    }

    /**
     * "scrolltiles" comes from the page named by mSelectedOption. It stays 0 if the pager was
     * never built or the page has another type.
     */
    private fun sendPersonalListAnalytics() {
        val bundle = Bundle()
        var number = 0
        if (mSelectedOption == 1) {
            val reviewFrag = mCollectionPager?.getItem(0)
            if (reviewFrag is RBReviewCollectionFragment) {
                number = reviewFrag.tileSize
            }
        } else {
            val reviewFrag = mCollectionPager?.getItem(1)
            if (reviewFrag is RBBookmarkCollectionFragment) {
                number = reviewFrag.getTileSize()
            }
        }

        // The bundle is filled synchronously, and only the logging call is launched.
        if (mListStartTime != null) {
            bundle.putInt("screen_time", Utils.getTimeSpend(mListStartTime!!))
        }
        if (mEventTrackCategory != null) {
            bundle.putString("mediatype", mEventTrackCategory)
        }

        bundle.putInt("scrolltiles", number)

        lifecycleScope.launch {
            Utils.logFireBaseEvents("lists_visit", bundle)
        }
    }

    /**
     * Sends only "screen_time" and "mediatype", each when available.
     */
    private fun sendAnalyticsFromLibraryListing() {
        val bundle = Bundle()
        var number = mSelectedOption
        if (mListStartTime != null) {
            bundle.putInt("screen_time", Utils.getTimeSpend(mListStartTime!!))
        }
        if (mEventTrackCategory != null) {
            bundle.putString("mediatype", mEventTrackCategory)
        }
        lifecycleScope.launch {
            Utils.logFireBaseEvents("librarylist_pageview", bundle)
        }
    }
}
