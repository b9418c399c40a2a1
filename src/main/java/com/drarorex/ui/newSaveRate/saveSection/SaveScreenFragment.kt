/*
 * Shows the user's saved items for one category in two tabs: a three-column grid of saved entries
 * and a list of saved lists, under removable genre and streaming filter chips. Observers
 * registered in onCreate copy each SaveScreenModel response into lists that the adapters hold by
 * reference. They clear those lists on page 1 and append on later pages. Chip taps fill selection
 * maps keyed by position, and makeRequestForGenreStream turns them into a filter, empties the grid
 * and reloads page 1 through hitApi. EventBus events, subscribed from onCreate to onDestroy,
 * reload the grid or refresh cached genres and the "My streaming" tile.
 */
package com.drarorex.ui.newSaveRate.saveSection

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NewFilterStreamingAdapter
import com.drarorex.adapter.NewFilterTrialGenreAdapter
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.adapter.SavedBookmarkListsAdapter
import com.drarorex.application.Application
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.listSave.DataItem
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.data.login.Data
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.newSettings.userPreferences.UserPreferredGenreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.SAVEDTAB
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import kotlinx.android.synthetic.main.fragment_new_rate_coordinator_layout.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

/**
 * Each instance serves one category, read from the "category" argument in init. Most fields are
 * shared between the LiveData observers, the click lambdas and the two request builders, so they
 * are mutated from several places on the main thread.
 */
class SaveScreenFragment : BaseMSBFragment() {

    /**
     * Set to true by loadMoreMSB and to false by itemBookMarked. While it is false, every
     * saved-items response with status 0 or 1 also reloads the list tab through
     * hitCategoryListApi. Later grid pages therefore do not refetch the lists.
     */
    var mIsFromEventBus = false

    /**
     * Backs the streaming tiles. setUpStreamingList and the streaming-filter observer rebuild it,
     * and setStreamMyServices may insert a "My streaming" tile at index 0. Positions stored in
     * streamingListSelectionCount index into this list.
     */
    internal var mStreamingList: MutableList<Any>? = null

    /**
     * Grid page number. The saved-items observer replaces mArrayList when it is 1 and appends
     * otherwise. It is reset to 1 by hitAllApi, filterItemsNew and itemBookMarked.
     */
    var mPageNo = 1
    /**
     * List-tab page number, handled the same way by the category-list observer.
     */
    var mPageNoList = 1
    /**
     * Filled from the "comePoint" argument in init. Bundle.getInt yields 0 when the key is absent.
     */
    private var comingValue: Int? = null
    private var mAccesspoint: String? =null
    /**
     * True only when the "from_inspiration_screen" key exists and holds true. init copies it into
     * Utils.setFromInspirationScreen.
     */
    private var mIsFromInsPirationScreen = false
    /**
     * When true, makeRequestForGenreStream sends the user's preferred services from
     * streamingListMyServiceCount in place of the tapped tiles. Tapping any tile, or clearing the
     * streaming chip, turns it back to false.
     */
    internal var isMyServiceRunning = false
    /**
     * Total saved count reported by the server, not the size of mArrayList. setSaveTabText and
     * checkForSavedListEmpty both branch on it.
     */
    var mSavedValue = 0
    /**
     * Total saved-list count reported by the server, used for the list tab label.
     */
    var mListValue = 0
    /**
     * Rebuilt from scratch on every call to makeRequestForGenreStream, so no filter survives from
     * an earlier tap.
     */
    private var mFilterData: CollectionRequest? = null
    /**
     * Only the streaming chip's clear button sets this to true; every other click resets it. While
     * it is true, the next filter request drops services entirely and forgets the
     * preferred-service names.
     */
    internal var mIsClickedOnRemoveStream = false
    /**
     * makeRequestForGenreStream turns this into removeRated: 1 when true, 0 when false.
     */
    private var notRatedSelection = true
    /**
     * Current tab, 0 for the grid and 1 for the saved lists. It selects the branches in
     * checkForSavedListEmpty.
     */
    var mTabValue = 0
    /**
     * Position and model of the last grid item opened or rated.
     */
    internal var mSelectedPos = 0
    /**
     * Sent as latLong in both requests, with two elements. It falls back to [0.0, 0.0] when
     * location is off and the user record has no coordinates.
     */
    private var latLng: List<Double>? = null
    /**
     * Created in onCreate, before any observer or request uses it.
     */
    private var mViewModel : SaveScreenModel?= null
    /**
     * True when the last request carried search text. checkForSavedListEmpty then shows
     * no_result_layout instead of the default empty screen.
     */
    var mSearchBool = false

    /**
     * When non-empty, it is copied as searchText into both mRequest and mCategoryListRequest.
     * Otherwise searchText is set to null.
     */
    var mSearchText : String? = null


    internal var mSelectedItem : Any? = null

    /**
     * Category id from the arguments. It drives tab type, genre cache choice and streaming
     * behaviour, and is compared with the category in SaveSectionApiRefresh events.
     */
    internal var mCategoryType : Int? = null
    /**
     * One request object reused for every list-tab page. hitCategoryListApi overwrites its fields
     * on each call.
     */
    private val mCategoryListRequest = SavedListCategoryRequest()
    /**
     * One request object reused for every grid page. filterMSB receives it together with the
     * filter, and hitApi overwrites page, category, location, distanceType and searchText
     * afterwards.
     */
    private val mRequest = CollectionRequest()

    private var mCurrentTabType : SAVEDTAB? = null

    private var mGenreAdapter: NewFilterTrialGenreAdapter? = null
    private var mBookmarkListAdapter: SavedBookmarkListsAdapter? = null

    internal var mFindNowStreamingAdapter: NewFilterStreamingAdapter? = null
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    /**
     * Backing list for the genre chips. Code here casts every element to GenreFilterDataItem.
     */
    private var mArrayListFilterGenres: MutableList<Any?>? = null
    /**
     * Backing list for the grid adapter, which receives this same instance. It is changed in place
     * and then followed by notifyDataSetChanged.
     */
    var mArrayList: MutableList<Any?>? = null
    /**
     * Backing list for the saved-lists adapter, shared by reference the same way.
     */
    private var mCategoryListBookmarkList : MutableList<Any?>? = null
    internal var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null
    /**
     * Lets hitAllApi run its first load once. onConfigurationChanged sets it back to true so the
     * next hitAllApi reloads.
     */
    private var mFirstTimeApiCall = true
    /**
     * Set by filterItemsNew. When every list is empty and no search is active, it chooses between
     * the filtered "no save" text with chips still visible and the default empty-state screen.
     */
    private var isFilterApplied:Boolean = false
    /**
     * Maps an index in the user's streamingServices to a service name, filled by
     * setStreamMyServices. These keys are not tile positions; litUpDownTiles looks tiles up by
     * name instead.
     */
    internal val streamingListMyServiceCount: MutableMap<Int, String> by lazy {
        mutableMapOf<Int, String>()
    }
    /**
     * When true, the next setStreamMyServices call selects the "My streaming" tile, lights up all
     * preferred tiles and resets the flag.
     */
    internal var mStreamingClearedOnceALlItems = false

    /**
     * Service name to display name, filled wherever mStreamingList is built. It supplies the chip
     * label when a single streaming selection remains, because the selection map stores service
     * names.
     */
    private val mapToDisplayNameStream: MutableMap<String, String> by lazy { mutableMapOf<String, String>() }

    /**
     * Adapter position to genre name for selected genre chips. The map size drives the chip label,
     * and its values become the genre filter.
     */
    private val genereListSelectionCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Adapter position to serviceName for selected streaming tiles. Its values become the services
     * filter.
     */
    private val streamingListSelectionCount: MutableMap<Int, String> by lazy {
        mutableMapOf<Int, String>()
    }


    companion object {
        /**
         * Stores the category under "category", the key init reads back.
         */
        fun newInstance(category: Int) : SaveScreenFragment {
            val saveScreenFragment = SaveScreenFragment()
            val bundle = Bundle()
            bundle.putInt("category",category)
            saveScreenFragment.arguments = bundle
            return saveScreenFragment
        }
    }
    
    /**
     * The synthetic view properties reached through requireView() all come from this layout, so
     * renaming ids there breaks this class.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_new_rate_coordinator_layout,
            container,
            false
        )
    }

    /**
     * Uses the fragment itself, not the view lifecycle, as owner, so observers and the EventBus
     * registration live for the whole fragment. The registration is paired with the unregister in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[SaveScreenModel::class.java]
        //Register the listener to the Event Bus
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // init must come first: it creates mArrayList and mCategoryListBookmarkList, and
        // setAdapter and setListAdapter create no adapter while those are null.
        init()
        setListener()
        setAdapter()
        setListAdapter()
    }

    /**
     * Refreshes the genre chips on every resume. getGenreList serves the shared cache when it
     * holds a value, so the API is only hit on a cache miss.
     */
    override fun onResume() {
        super.onResume()
        getGenreList()
    }

    /**
     * Does nothing after the first call until mFirstTimeApiCall is reset. The first call resets
     * both page counters, rebuilds the streaming list in the background and loads grid page 1 with
     * the loader shown.
     */
    fun hitAllApi(){
        if (mFirstTimeApiCall){
            mFirstTimeApiCall = false
            mPageNo = 1
            mPageNoList = 1
            getUiScope().launch {
                setUpStreamingList()
            }
            hitApi(true)
        }
    }

    /**
     * Fills mRequest for the current grid page and asks the view model for it. The response
     * reaches the responseSavedList observer, which may in turn trigger hitCategoryListApi.
     */
    fun hitApi(showLoader: Boolean){
        // With location enabled, currentLatLng refreshes mLat and mLong before they are copied.
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLng = listOf(mLat, mLong)
        }else{
            // isNullOrEmpty covers both a missing user record and an empty coordinate list; either
            // one yields [0.0, 0.0].
            latLng = if (NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()){
                listOf(0.0, 0.0)
            }else{
                // The stored pair is reversed on the way out: element 1 goes first. For example,
                // stored [a, b] is sent as [b, a], and a null element becomes 0.0.
                listOf(NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0, NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0)
            }
        }
        // Both branches set the same fields. They differ only in searchText and mSearchBool, which
        // later select the no-result layout.
        if (!mSearchText.isNullOrEmpty()){
            mSearchBool = true
            mRequest.searchText = mSearchText
            mRequest.page = mPageNo
            mRequest.category = mCategoryType
            mRequest.latLong = latLng
            mRequest.distanceType = 1
            // The request object is read when the 300 ms delay ends, so any field changed during
            // that wait is what gets sent. The delay does not cancel earlier calls.
            getUiScope().launch {
                delay(300L)
                mViewModel?.getBookmarks(mRequest, showLoader)
            }
        }else{
            mSearchBool = false
            mRequest.page = mPageNo
            mRequest.category = mCategoryType
            mRequest.latLong = latLng
            mRequest.searchText = null
            mRequest.distanceType = 1
            getUiScope().launch {
                delay(300L)
                mViewModel?.getBookmarks(mRequest, showLoader)
            }
        }
    }

    /**
     * Passed to the grid adapter as its load-more callback. The loader row is added before the
     * page counter moves, and the observer removes it when a page above 1 arrives.
     */
    private val loadMoreMSB: () -> Unit = {
        mIsFromEventBus = true
        mSaveRateMSBAdapter?.addLoadMore()
        mPageNo++
        hitApi(false)
    }

    /**
     * Load-more callback for the saved-lists adapter. The category-list observer removes the
     * loader row for pages above 1.
     */
    private val loadMoreBookmarksList: () -> Unit = {
        mBookmarkListAdapter?.addLoadMore()
        mPageNoList++
        hitCategoryListApi()
    }

    /**
     * Uses the same location and search rules as hitApi but calls the view model immediately,
     * without a delay. The response goes to the responseCategoryListBookmarks observer.
     */
    fun hitCategoryListApi(){
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLng = listOf(mLat, mLong)
        }else{
            latLng = if (NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()){
                listOf(0.0, 0.0)
            }else{
                listOf(NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0, NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0)
            }
        }
        if (!mSearchText.isNullOrEmpty()){
            mSearchBool = true
            mCategoryListRequest.page = mPageNoList
            mCategoryListRequest.category = mCategoryType
            mCategoryListRequest.latLong = latLng
            mCategoryListRequest.distanceCalculator = 1
            mCategoryListRequest.searchText = mSearchText
            mViewModel?.getCategoryListBookmarks(mCategoryListRequest)
        }else{
            mSearchBool = false
            mCategoryListRequest.page = mPageNoList
            mCategoryListRequest.category = mCategoryType
            mCategoryListRequest.latLong = latLng
            mCategoryListRequest.distanceCalculator = 1
            mCategoryListRequest.searchText = null

            mViewModel?.getCategoryListBookmarks(mCategoryListRequest)
        }
    }


    /**
     * Sets up one-time view state: it allocates the backing lists, reads the arguments, selects
     * the grid tab, hides the empty and filter views, builds the genre adapter, starts the
     * streaming-list load and wipes stored filter strings.
     */
    private fun init(){
        mArrayList = mutableListOf()

        mCategoryListBookmarkList = mutableListOf()

        mCategoryList = arrayListOf()

        // Null when there are no arguments; 0 when arguments exist without the key.
        mCategoryType = arguments?.getInt("category")
        // This runs before any data arrives, so checkForSavedListEmpty here sees empty lists and
        // zero counts.
        manageTabSelection(0)
        requireView().saved_empty_layout.makeGone()
        requireView().txt_no_save.makeGone()
        shimmerStop()
        requireView().filter_rated.makeGone()
        requireView().space_two.makeGone()
        setGenreAdapter()
        // setUpStreamingList moves to Dispatchers.Default for the database read and then posts
        // adapter creation back to the UI scope.
        getUiScope().launch{
            setUpStreamingList()
        }
        setGenreStreamListener()
        resetOldFilters()
        arguments?.let {
            comingValue = it.getInt("comePoint")
            mAccesspoint = it.getString("accesspoint")
        }
        // run returns the Boolean; null arguments give false.
        mIsFromInsPirationScreen =  arguments?.run {
            containsKey("from_inspiration_screen") && getBoolean("from_inspiration_screen")
        } ?: false
        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)

        // Maps the category to a tab type. Movies and series show the streaming row, books and
        // podcasts hide it, and restaurants and bars leave it as the layout defines it.
        when (mCategoryType?.let { Utils.getCategory(it) }) {
            Category.RESTAURANT -> {
                mCurrentTabType = SAVEDTAB.FOODANDDRINKS
            }

            Category.MOVIE -> {
                mCurrentTabType = SAVEDTAB.MOVIES
                requireView().recycler_streaming?.makeVisible()
            }

            Category.SERIES -> {
                mCurrentTabType = SAVEDTAB.TVSHOWS
                requireView().recycler_streaming?.makeVisible()
            }
            Category.BOOK -> {
                mCurrentTabType = SAVEDTAB.BOOKS
                requireView().recycler_streaming?.makeGone()
            }

            Category.PODCAST -> {
                mCurrentTabType = SAVEDTAB.PODCASTS
                requireView().recycler_streaming?.makeGone()
            }

            Category.BAR -> {
                mCurrentTabType = SAVEDTAB.FOODANDDRINKS
            }

            else -> {}
        }

        // Skipped silently when no adapter was created because lifecycleActivity was null.
        mGenreAdapter?.genereType("save")
    }

    /**
     * Tab clicks update mTabValue before manageTabSelection, because checkForSavedListEmpty inside
     * it reads that value.
     */
    private fun setListener(){
        requireView().text_saved.setOnClickListener {
            requireView().txt_no_save.makeGone()
            mTabValue = 0
            manageTabSelection(0)
        }

        requireView().text_list.setOnClickListener {
            mTabValue = 1
            // Empty saved lists show the "no save" text right away; manageTabSelection may then
            // change it again through checkForSavedListEmpty.
            if (mCategoryListBookmarkList?.isEmpty() == true){
                requireView().txt_no_save.makeVisible()
            }else{
                requireView().txt_no_save.makeGone()
            }
            manageTabSelection(1)
        }
    }

    /**
     * Only 0 and 1 do anything. Each branch swaps the visible recycler, re-evaluates the empty
     * states and restyles the two tab labels.
     */
    private fun manageTabSelection(pos: Int){
        if (pos == 0){
            requireView().recycler_saved_list.makeGone()
            requireView().recycler_save_rate.makeVisible()
            checkForSavedListEmpty()
            // The visibility changes still happen when the context or the activity is missing;
            // only the restyling is skipped.
            context?.let { mContext ->
                lifecycleActivity?.applicationContext?.let { applicationContext ->
                    if (DarkTheme.isEnabled(applicationContext)) {
                        // In dark mode both labels keep the selected drawable, and only the tint
                        // tells the active tab apart. In light mode the inactive label gets a
                        // transparent background.
                        requireView().text_list.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().text_saved.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().text_list.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.black)
                        requireView().text_saved.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.dark_mode_common_color)
                    } else {
                        requireView().text_list.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                        requireView().text_saved.setBackgroundResource(R.drawable.drawable_tab_selected)
                    }
                }
            }
        }else if (pos == 1){
            // The list tab also hides the filter chips, which checkForSavedListEmpty may show
            // again for some empty states.
            requireView().recycler_save_rate.makeGone()
            requireView().filter.makeGone()
            requireView().recycler_saved_list.makeVisible()
            checkForSavedListEmpty()
            context?.let { mContext ->
                lifecycleActivity?.applicationContext?.let { applicationContext ->
                    if (DarkTheme.isEnabled(applicationContext)) {
                        requireView().text_list.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().text_saved.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().text_saved.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.black)
                        requireView().text_list.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.dark_mode_common_color)
                    } else {
                        requireView().text_saved.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                        requireView().text_list.setBackgroundResource(R.drawable.drawable_tab_selected)
                    }
                }
            }
        }
    }

    /**
     * Wraps mArrayList in a three-column grid. Paging goes through loadMoreMSB, and taps go
     * through onItemClicked and onItemRated.
     */
    private fun setAdapter() {
        mArrayList?.let {
            mSaveRateMSBAdapter = lifecycleActivity?.let { context -> NewSaveRateMSBAdapter(context, loadMoreMSB, it, onItemClicked, onItemRated) }
            val gridLayoutManager = GridLayoutManager(lifecycleActivity, 3)
            requireView().recycler_save_rate.apply {
                setHasFixedSize(true)
                setItemViewCacheSize(20)
                // RecyclerView refuses to change stable-id mode while the adapter has registered
                // observers, so this must happen before the adapter is attached.
                mSaveRateMSBAdapter?.setHasStableIds(true)
                layoutManager = gridLayoutManager
                adapter = mSaveRateMSBAdapter
                mSaveRateMSBAdapter?.setScrollListener(requireView().recycler_save_rate, gridLayoutManager)
            }
        }
    }

    private fun setListAdapter() {
        mCategoryListBookmarkList?.let {
            // The adapter receives the fragment itself. The activity is only checked for null
            // here.
            mBookmarkListAdapter = lifecycleActivity?.let { _ -> SavedBookmarkListsAdapter(this, it, loadMoreBookmarksList, onSavedListItemClicked) }
            val linearLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
            // Set before the adapter is attached, for the same stable-id rule as in setAdapter.
            mBookmarkListAdapter?.setHasStableIds(true)
            requireView().recycler_saved_list.apply {
                setHasFixedSize(true)
                setItemViewCacheSize(20)
                layoutManager = linearLayoutManager
                adapter = mBookmarkListAdapter
                mBookmarkListAdapter?.setScrollListener(requireView().recycler_saved_list, linearLayoutManager)
            }
        }
    }

    /**
     * Creates a fresh genre list each call, so any earlier list and its adapter are dropped.
     */
    private fun setGenreAdapter() {
        mArrayListFilterGenres = mutableListOf()
        mArrayListFilterGenres?.let {
            mGenreAdapter = lifecycleActivity?.let { context -> NewFilterTrialGenreAdapter(context, it, onGenreItemClick) }
            val linearLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().recycler_genres.layoutManager = linearLayoutManager
            requireView().recycler_genres.adapter = mGenreAdapter
        }
    }

    /**
     * Registered once from onCreate. Every observer writes into lists or views the adapters
     * already hold, so it also depends on onViewCreated having run by the time data arrives.
     */
    private fun attachObserver() {
        // A null response keeps the previous list. Otherwise each string is wrapped in a new
        // GenreCuisine after the list is cleared.
        mViewModel?.responseGenreCuisine?.observe(this){
            if (it != null){
                mCategoryList?.clear()
                it.data?.let { list ->
                    for(l in list) {
                        val value = GenreCuisine()
                        value.value = l
                        mCategoryList?.add(value)
                        Log.e("Check Category", mCategoryList.toString())
                    }
                }
            }
        }

        // Status 0 or 1 also reloads the list tab unless this response came from grid paging;
        // other status values skip that.
        mViewModel?.responseSavedList?.observe(this){ it ->
            if (it.status == 0){
                if (!mIsFromEventBus){
                    hitCategoryListApi()
                }
            }else if (it.status == 1){
                if (!mIsFromEventBus){
                    hitCategoryListApi()
                }
            }

            it.count?.let{ count ->
                mSavedValue = count
                setSaveTabText(0)
            }

            it.data?.let { data ->
                if (mPageNo > 1){
                    // The loader row is removed before new items are appended, so it never ends up
                    // between pages.
                    mSaveRateMSBAdapter?.removeLoader()
                }
                // Page 1 replaces the content. This also covers a filter change, where
                // makeRequestForGenreStream has already cleared the list.
                if (mPageNo == 1){
                    mArrayList?.clear()
                }
                mArrayList?.addAll(data)
                mSaveRateMSBAdapter?.notifyDataSetChanged()
                // A page shorter than Constants.LOAD_MORE_LIMIT passes true. A full page passes
                // false.
                mSaveRateMSBAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
            }
        }

        // The count updates only the list tab label. Data follows the same page-1-replace,
        // later-page-append rule as the grid, and the empty states are re-evaluated even when data
        // is null.
        mViewModel?.responseCategoryListBookmarks?.observe(this){ savedListCategoryResponse ->
            savedListCategoryResponse.count?.let { count ->
                mListValue = count
                setSaveTabText(1)
            }
            savedListCategoryResponse.data?.let { data ->
                if (mPageNoList == 1){
                    mCategoryListBookmarkList?.clear()
                }
                if (mPageNoList > 1){
                    mBookmarkListAdapter?.removeLoader()
                }
                mCategoryListBookmarkList?.addAll(data)
                mBookmarkListAdapter?.notifyDataSetChanged()

                mBookmarkListAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
            }
            checkForSavedListEmpty()
        }

        // Caches the response per category in BackGroundExecutionForFirstFragment so getGenreList
        // can reuse it, then rebuilds the chip list and re-marks earlier selections. A cache hit
        // posted by getGenreList passes through here too and writes the same value back.
        mViewModel?.responseGetGenreFilters?.observe(this){
            it?.let { filterMainResponse ->
                filterMainResponse.data?.let { list ->
                    mCategoryType?.let { category ->
                        when (Utils.getCategory(category)) {
                            Category.MOVIE -> {
                                BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value = filterMainResponse
                            }

                            Category.SERIES -> {
                                BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value = filterMainResponse
                            }

                            Category.BOOK -> {
                                BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value = filterMainResponse
                            }

                            Category.PODCAST -> {
                                BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value = filterMainResponse
                            }

                            else -> {}
                        }
                    }
                    // The list is rebuilt in place because mGenreAdapter holds this same instance.
                    mArrayListFilterGenres?.clear()
                    mArrayListFilterGenres?.addAll(list)
                    // Re-mark the genres that were selected before the list was refreshed
                    genereListSelectionCount.map { entry ->
                        for (i in 0..(mArrayListFilterGenres?.size?.minus(1) ?: 0)) {
                            // For an empty list the range is 0..-1, so nothing runs. Matching is
                            // by name, so a selected genre is found even if its position moved,
                            // though the map key stays unchanged.
                            val value = mArrayListFilterGenres?.get(i) as GenreFilterDataItem
                            if (value.name == entry.value) {
                                val item = mArrayListFilterGenres?.get(i) as GenreFilterDataItem
                                item.clickStatus = true
                                // Removing and re-adding at the same index puts the same item back
                                // in its slot.
                                mArrayListFilterGenres?.removeAt(i)
                                mArrayListFilterGenres?.add(i, item)
                            }
                        }
                        // The result of map is discarded; it only drives the loop.
                        entry.value
                    }
                    mGenreAdapter?.notifyDataSetChanged()
                }
            }
        }

        // Errors and failures are observed with empty handlers, so they leave the screen
        // unchanged.
        mViewModel?.apiError?.observe(this) {}
        mViewModel?.onFailure?.observe(this) {}
        // The loading flag only toggles the full-screen shimmer.
        mViewModel?.isLoading()?.observe(this) {
            when (it) {
                true -> {
                    shimmerFullScreenStart()
                }

                false -> {
                    shimmerFullScreenStop()
                }
            }
        }

        // Stored stream filters are replaced wholesale. An empty response leaves both the table
        // and mStreamingList empty. mapToDisplayNameStream is filled here as well as in
        // setUpStreamingList.
        mViewModel?.responseStreamingFilter?.observe(this) {CountryStreamingFilterResponse ->
            CountryStreamingFilterResponse?.let { streamingFilterResponse ->
                Utils.COUNTRTY_CODE = streamingFilterResponse.countryCode
                // The stored table is cleared before anything else, even when data is null.
                Application.AppContext.getInstance().mDb?.userDao()?.deleteAllStreamFilers()
                mStreamingList?.clear()
                streamingFilterResponse.data?.let { list ->
                    if (!(list.isEmpty())) {
                        Application.AppContext.getInstance().mDb?.userDao()?.insertAllStreamFilters(streamingFilterResponse.data)
                        Application.AppContext.getInstance().mDb?.userDao()?.getAllStreamFilterss()?.forEach {
                            // Colour is passed twice, filling two StreamingData parameters with
                            // the same value.
                            mStreamingList?.add(StreamingData(it.name, it.color, it.color, it.greyScale, false, it.displayName))
                            mapToDisplayNameStream[it.name.toString()] = it.displayName.toString()
                        }
                        mCategoryType?.let { category ->
                            when (Utils.getCategory(category)) {
                                Category.MOVIE -> {
                                    // With the flag field missing, true is passed.
                                    // setStreamMyServices does nothing for true, so no "My
                                    // streaming" tile is added. With the field present, only a
                                    // value other than 0 adds it.
                                    if (!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                                        mStreamingList?.let { setStreamMyServices(it, true) }
                                    } else {
                                        mStreamingList?.let {
                                            setStreamMyServices(
                                                it,
                                                NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                                            )
                                        }
                                    }
                                }

                                Category.SERIES -> {
                                    if (!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                                        mStreamingList?.let { setStreamMyServices(it, true) }
                                    } else {
                                        mStreamingList?.let {
                                            setStreamMyServices(
                                                it,
                                                NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                                            )
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                        // Only a non-empty response notifies the adapter. Tiles removed for an
                        // empty response stay on screen until another change is reported.
                        mFindNowStreamingAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Argument 0 updates the saved label and 1 updates the list label. The counts bar is hidden
     * only when both counts are zero. For example, mSavedValue 5 gives "5" + " " + the saved
     * string, while mSavedValue 0 with mListValue 3 gives the bare saved string.
     */
    private fun setSaveTabText(value: Int){
        requireView().layout_save_count.makeVisible()
        if (value == 0){
            if (mSavedValue == 0){
                if (mListValue == 0){
                    requireView().layout_save_count.makeGone()
                }else{
                    requireView().text_saved.text = getString(R.string.saved)
                }
            }else{
                requireView().text_saved.text =
                    TextUtils.concat("${mSavedValue}", " ", getString(R.string.saved))
            }
        }else{
            if (mListValue == 0){
                if (mSavedValue == 0){
                    requireView().layout_save_count.makeGone()
                }else{
                    requireView().text_list.text = getString(R.string.list)
                }
            }else{
                requireView().text_list.text =
                    TextUtils.concat("${mListValue}", " ", getString(R.string.list))
            }
        }
    }

    /**
     * Chooses which empty-state, no-result, filter and recycler views show. It first looks at
     * whether the saved-lists list is empty, then at the grid list or the server count, then at
     * search, filter and tab state.
     */
    private fun checkForSavedListEmpty(){
        // When the list is null, size == 0 is false and the second half runs.
        if (mCategoryListBookmarkList?.size == 0) {
            if (mArrayList?.size == 0) {
                // With both lists empty, search wins: it shows no_result_layout. Otherwise an
                // applied filter keeps the counts bar and chips with the "no save" text, and no
                // filter shows the default empty-items message.
                if (!mSearchBool){
                    if (isFilterApplied){
                        requireView().layout_save_count.makeVisible()
                        requireView().saved_empty_layout.makeGone()
                        requireView().no_result_layout.makeGone()
                        requireView().txt_no_save.makeVisible()
                        requireView().filter.makeVisible()
                    }else{
                        requireView().saved_empty_layout.makeVisible()
                        requireView().txt_no_saved_item_list_msg.text = getString(R.string.saved_items_empty_default_msg)
                        requireView().no_result_layout.makeGone()
                        requireView().txt_no_save.makeGone()
                        requireView().filter.makeGone()
                    }
                }else{
                    requireView().txt_no_save.makeGone()
                    requireView().saved_empty_layout.makeGone()
                    requireView().no_result_layout.makeVisible()
                    requireView().filter.makeGone()
                }
            } else if (mTabValue == 1) {
                // Grid has items but there are no lists, and the list tab is open: it shows the
                // empty-lists message and hides the grid.
                requireView().saved_empty_layout.makeVisible()
                requireView().txt_no_saved_item_list_msg.text = getString(R.string.saved_list_empty_default_msg)
                requireView().no_result_layout.makeGone()
                requireView().recycler_save_rate.makeGone()
                requireView().txt_no_save.makeGone()
            } else {
                requireView().saved_empty_layout.makeGone()
                requireView().no_result_layout.makeGone()
                requireView().recycler_save_rate.makeVisible()
                requireView().filter.makeVisible()
                requireView().txt_no_save.makeGone()
            }
        } else {
            // Here saved lists exist, so the decision uses the server count mSavedValue rather
            // than the size of mArrayList.
            if (mSavedValue == 0){
                if (!mSearchBool){
                    if (isFilterApplied){
                        when (mTabValue) {
                            0 -> {
                                requireView().filter.makeVisible()
                                requireView().saved_empty_layout.makeGone()
                                requireView().no_result_layout.makeGone()
                                requireView().txt_no_save.makeVisible()
                            }
                            1 -> {
                                requireView().filter.makeGone()
                                requireView().saved_empty_layout.makeGone()
                                requireView().no_result_layout.makeGone()
                                requireView().txt_no_save.makeGone()
                            }
                        }
                    }else{
                        when (mTabValue) {
                            0 -> {
                                requireView().filter.makeGone()
                                requireView().saved_empty_layout.makeVisible()
                                requireView().txt_no_saved_item_list_msg.text = getString(R.string.saved_items_empty_default_msg)
                                requireView().no_result_layout.makeGone()
                                requireView().txt_no_save.makeGone()
                            }
                            1 -> {
                                requireView().filter.makeGone()
                                requireView().saved_empty_layout.makeGone()
                                requireView().no_result_layout.makeGone()
                                requireView().txt_no_save.makeGone()
                            }
                        }
                    }
                }else{
                    requireView().txt_no_save.makeGone()
                    requireView().saved_empty_layout.makeGone()
                    requireView().no_result_layout.makeVisible()
                    requireView().filter.makeGone()
                }
            }else{
                // With a non-zero saved count, tab 0 shows the grid and chips, and tab 1 hides the
                // grid. Tab 1 leaves the filter visibility untouched.
                when (mTabValue) {
                    0 -> {
                        requireView().saved_empty_layout.makeGone()
                        requireView().no_result_layout.makeGone()
                        requireView().filter.makeVisible()
                        requireView().recycler_save_rate.makeVisible()
                        requireView().txt_no_save.makeGone()
                    }
                    1 -> {
                        requireView().saved_empty_layout.makeGone()
                        requireView().no_result_layout.makeGone()
                        requireView().recycler_save_rate.makeGone()
                        requireView().txt_no_save.makeGone()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds mStreamingList from the local database off the main thread. If the table yields no
     * rows, it asks the network, whose response reaches the streaming-filter observer later. It
     * always ends by scheduling adapter creation on the UI scope.
     */
    internal suspend fun setUpStreamingList() {
        withContext(Dispatchers.Default) {
            mStreamingList = mutableListOf()
            // If the database or DAO is null, the list stays empty and no network request is made,
            // but the adapter is still set up with that empty list.
            Application.AppContext.getInstance().mDb?.userDao()?.getAllStreamFilterss()?.let { streamFilters ->
                streamFilters.forEach {
                    mStreamingList?.add(StreamingData(it.name, it.color, it.color, it.greyScale, false,it.displayName))
                    mapToDisplayNameStream[it.name.toString()] = it.displayName.toString()
                }
                if (mStreamingList?.isEmpty() == true) {
                    getStreamingData()
                    Log.e("Coming2","Streaming filters are not loaded")
                }
            }
            setStreamingAdapter()
        }
    }

    /**
     * Runs on the UI scope because it touches views. For movies and series with the preference
     * field present, setStreamMyServices runs before the adapter is built, so any "My streaming"
     * tile is part of the initial list.
     */
    private fun setStreamingAdapter() {
        getUiScope().launch {
            mStreamingList?.let { streamingList ->
                mFindNowStreamingAdapter = lifecycleActivity?.let { context ->
                    mCategoryType?.let { category ->
                        when (Utils.getCategory(category)) {
                            Category.MOVIE, Category.SERIES -> {
                                if (NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                                    setStreamMyServices(
                                        streamingList,
                                        NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                                    )
                                }
                            }

                            else -> {}
                        }
                    }
                    // No adapter is created when lifecycleActivity or mCategoryType is null, and
                    // the recycler then receives a null adapter.
                    NewFilterStreamingAdapter(context, streamingList, onStreamItemClick)
                }
                val linearLayoutManagerFindNow = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
                requireView().recycler_streaming?.layoutManager = linearLayoutManagerFindNow
                requireView().recycler_streaming?.adapter = mFindNowStreamingAdapter
            }
        }
    }


    /**
     * Tapping a genre chip updates the selection map, the chip label and the request. Items with a
     * name go on to onGenreItemClickFunctionality. The item's clickStatus already reflects the new
     * state when this runs.
     */
    private val onGenreItemClick: (Any?, Int) -> Unit = { it, position ->
        mIsClickedOnRemoveStream = false
        mGenreAdapter?.notifyItemChanged(position)
        val item = it as GenreFilterDataItem
        requireView().filter_genre.visibility = View.VISIBLE
        requireView().space.makeVisible()
        if (item.clickStatus) {
            // Keyed by position, so reselecting the same chip overwrites its entry instead of
            // adding another.
            genereListSelectionCount[position] = item.name.toString()
            requireView().filter_genre.setBackgroundResource(R.drawable.background_purple_rounded)
            if (genereListSelectionCount.size == 1) {
                requireView().txt_genre_name.text = item.name.toString()
            } else {
                // For example, selections at positions 2 and 5 give "Genre (2)". After one is
                // removed, the remaining genre's name is shown.
                requireView().txt_genre_name.text = "Genre" + " (${genereListSelectionCount.size})"
            }
            makeRequestForGenreStream()
        } else {
            genereListSelectionCount.remove(position)
            if (genereListSelectionCount.size == 1) {
                val value = genereListSelectionCount.values.first()
                requireView().txt_genre_name.text = value
            } else if (genereListSelectionCount.isEmpty()) {
                requireView().filter_genre.visibility = View.GONE
                requireView().space.makeGone()
            } else {
                requireView().txt_genre_name.text = "Genre" + " (${genereListSelectionCount.size})"
            }
            makeRequestForGenreStream()
        }
        // An item without name and picture opens the genre preference screen
        if (item.name == null && item.pic == null) {
            mCategoryType?.let {
                moveToGenreSelectionScreen(mCategory = it)
            }
        } else {
            onGenreItemClickFunctionality(it, position)
        }
    }

    /**
     * Opens the genre preference screen for this category under the same "category" key this
     * fragment reads.
     */
    private fun moveToGenreSelectionScreen(mCategory: Int) {
        val mFragment = UserPreferredGenreFragment()
        val bundle = Bundle()
        bundle.putInt("category", mCategory)
        mFragment.arguments = bundle

        addFragment(mFragment, true, true)
    }

    /**
     * On a cache hit, the cached response is posted into the view model's LiveData, which runs the
     * genre observer without a network call. A miss calls the API. Categories without genres do
     * nothing.
     */
    fun getGenreList() {
        when (mCategoryType?.let { Utils.getCategory(it) }) {
            Category.MOVIE -> {
                if (BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value
                } else {
                    getUiScope().launch {
                        getGenreFiltersApi()
                    }
                }
            }
            Category.SERIES -> {
                if (BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value
                } else {
                    getUiScope().launch {
                        getGenreFiltersApi()
                    }
                }
            }

            Category.PODCAST -> {
                if (BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value
                } else {
                    getUiScope().launch {
                        getGenreFiltersApi()
                    }
                }
            }

            Category.BOOK -> {
                if (BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value
                } else {
                    getUiScope().launch {
                        getGenreFiltersApi()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Does nothing when the category is unknown.
     */
    internal suspend fun getGenreFiltersApi(){
        mCategoryType?.let { mViewModel?.getGenreFilters(it) }
    }

    private val onStreamItemClick: (Any?, Int) -> Unit = { it, position ->
        onClickStreamItem(it, position)
    }

    /**
     * Handles a streaming tile tap. The tapped item's isSelected already holds the new state, and
     * the chip label and filter request follow from it.
     */
    internal fun onClickStreamItem(it: Any?, position: Int) {
        mFindNowStreamingAdapter?.notifyItemChanged(position)
        // When the user has preferred services, any tile tap turns off the "My streaming" tile at
        // index 0 and stops sending the preferred list.
        if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
            // Assumes mStreamingList has an element at 0. The name check keeps a regular first
            // tile from being deselected.
            val first = mStreamingList?.get(0) as StreamingData
            if (first.serviceName == "My streaming") {
                first.isSelected = false
                isMyServiceRunning = false
                mFindNowStreamingAdapter?.notifyItemChanged(0)
            }
        }
        val item = it as StreamingData
        requireView().filter_streaming.visibility = View.VISIBLE

        if (item.isSelected) {
            val itemName = item.displayName ?: ""
            // The analytics event is sent on the IO scope and only for selections, not for
            // removals.
            getIoScope().launch{
                MixPanelUtils.eventFilterClick("Saved",mCategoryType,"streaming","N/A",itemName)
            }
            streamingListSelectionCount[position] = item.serviceName.toString()
            requireView().filter_streaming.setBackgroundResource(R.drawable.background_purple_rounded)
            if (streamingListSelectionCount.size == 1) {
                requireView().txt_streaming_name.text = item.displayName.toString()
            } else {
                requireView().txt_streaming_name.text = "Streaming" + " (${streamingListSelectionCount.size})"
            }
            makeRequestForGenreStream()
        } else {
            streamingListSelectionCount.remove(position)
            if (streamingListSelectionCount.size == 1) {
                val value = streamingListSelectionCount.values.first()
                // The map holds service names, so the display name comes from
                // mapToDisplayNameStream. An unknown name yields null here.
                requireView().txt_streaming_name.text = mapToDisplayNameStream[value]
            } else if (streamingListSelectionCount.isEmpty()) {
                requireView().filter_streaming.visibility = View.GONE
            } else {
                requireView().txt_streaming_name.text = "Streaming" + " (${streamingListSelectionCount.size})"
            }
            makeRequestForGenreStream()
        }
    }

    /**
     * Wires the close action of both filter chips. Each clears its selections, hides its chip and
     * reloads.
     */
    private fun setGenreStreamListener() {
        requireView().filter_genre.setOnClickListener {
            mIsClickedOnRemoveStream = false
            // Entries are positions into mArrayListFilterGenres, so each one is unchecked and
            // redrawn before the map is emptied.
            genereListSelectionCount.map { entry ->
                (mArrayListFilterGenres?.get(entry.key) as GenreFilterDataItem).clickStatus = false
                mGenreAdapter?.notifyItemChanged(entry.key)
                entry.value
            }
            genereListSelectionCount.clear()
            requireView().filter_genre.visibility = View.GONE
            requireView().space.makeGone()
            makeRequestForGenreStream()
        }
        requireView().filter_streaming.setOnClickListener {
            // Setting this before makeRequestForGenreStream makes that request drop all services
            // and the stored preferred names.
            mIsClickedOnRemoveStream = true
            if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
                val first = mStreamingList?.get(0) as StreamingData
                if (first.isSelected) {
                    first.isSelected = false
                    isMyServiceRunning = false
                }
                // This must run before makeRequestForGenreStream: it finds preferred tiles through
                // streamingListMyServiceCount, which that request then clears.
                litUpDownTiles(false)
                mFindNowStreamingAdapter?.notifyDataSetChanged()
                clearStreamingListMapAndNotifyAdapter()
                requireView().filter_streaming.visibility = View.GONE
                makeRequestForGenreStream()
            } else {
                clearStreamingListMapAndNotifyAdapter()
                requireView().filter_streaming.visibility = View.GONE
                makeRequestForGenreStream()
            }

        }
    }

    /**
     * Keys are positions into mStreamingList. Each selected tile is unselected and redrawn before
     * the map is emptied.
     */
    internal fun clearStreamingListMapAndNotifyAdapter(){
        streamingListSelectionCount.map { entry ->
            // entry.key : Position of selected item
            // entry.value : Selected item Name
            (mStreamingList?.get(entry.key) as StreamingData).isSelected = false
            mFindNowStreamingAdapter?.notifyItemChanged(entry.key)
            entry.value
        }
        streamingListSelectionCount.clear()
    }


    /**
     * Repeats the selection bookkeeping for a named genre and sends an analytics event when it
     * becomes selected.
     */
    private fun onGenreItemClickFunctionality(it: Any?, position: Int) {
        mGenreAdapter?.notifyItemChanged(position)
        val item = it as GenreFilterDataItem
        requireView().filter_genre.visibility = View.VISIBLE
        if (item.clickStatus) {
            val itemName = item.name ?: ""
            getIoScope().launch{
                MixPanelUtils.eventFilterClick("Saved",mCategoryType,"genre","N/A",itemName)
            }
            genereListSelectionCount[position] = item.name.toString()
            requireView().filter_genre.setBackgroundResource(R.drawable.background_purple_rounded)
            if (genereListSelectionCount.size == 1) {
                requireView().txt_genre_name.text = item.name.toString()
            } else {
                requireView().txt_genre_name.text = "Genre" + " (${genereListSelectionCount.size})"
            }
            makeRequestForGenreStream()
        } else {
            genereListSelectionCount.remove(position)
            if (genereListSelectionCount.size == 1) {
                val value = genereListSelectionCount.values.first()
                requireView().txt_genre_name.text = value
            } else if (genereListSelectionCount.isEmpty()) {
                requireView().filter_genre.visibility = View.GONE
            } else {
                requireView().txt_genre_name.text = "Genre" + " (${genereListSelectionCount.size})"
            }
            makeRequestForGenreStream()
        }
    }

    /**
     * Builds a new filter from the chip maps, clears the grid and reloads page 1. For example,
     * genres {1: "Drama"} with no streaming selection give removeRated 1, genre ["Drama"] and
     * filterCount 1.
     */
    internal fun makeRequestForGenreStream() {
        mFilterData = CollectionRequest()
        if (notRatedSelection) {
            mFilterData?.removeRated = 1
        } else {
            mFilterData?.removeRated = 0
        }

        if (genereListSelectionCount.isNotEmpty()) {
            mFilterData?.genre = genereListSelectionCount.values.toList()
        }

        if (streamingListSelectionCount.isNotEmpty()) {
            mFilterData?.services = streamingListSelectionCount.values.toList()
        }

        // Preferred services override tapped tiles in services but do not count toward
        // filterCount.
        if (isMyServiceRunning) {
            mFilterData?.services = streamingListMyServiceCount.values.toList()
        }

        if (streamingListSelectionCount.isNotEmpty() && genereListSelectionCount.isNotEmpty()) {
            mFilterData?.filterCount = 2
        } else if (streamingListSelectionCount.isNotEmpty() || genereListSelectionCount.isNotEmpty()) {
            mFilterData?.filterCount = 1
        }

        // With neither map holding entries, filterCount keeps the CollectionRequest default. When
        // that is 0, a fresh request replaces the filter, dropping any preferred services and
        // setting removeRated only when notRatedSelection is false.
        if (mFilterData?.filterCount == 0) {
            mFilterData = CollectionRequest()
            if (!notRatedSelection) {
                mFilterData?.removeRated = 0
            }
        }


        if (mIsClickedOnRemoveStream) {
            streamingListMyServiceCount.clear()
            mFilterData?.services = null
        }
        // The grid is emptied before the request so stale items disappear at once; the page-1
        // response fills it again.
        mArrayList?.clear()
        mSaveRateMSBAdapter?.notifyDataSetChanged()
        filterItemsNew(mFilterData)
    }

    /**
     * Resets paging, hands mRequest and the filter to filterMSB, marks a filter as applied and
     * reloads with the loader shown.
     */
    private fun filterItemsNew(mFilterData: CollectionRequest?) {
        mPageNo = 1
        mCategoryType?.let {
            filterMSB(mRequest, mFilterData, it)
        }
        isFilterApplied = true

        hitApi(true)
    }

    /**
     * Acts only when the list is non-empty, needToSelectStreamService is false and the user has
     * preferred services. It inserts the "My streaming" tile at index 0 if it is not there yet and
     * records the preferred names. Every call site passes mStreamingList, so list and
     * mStreamingList are the same object.
     */
    private fun setStreamMyServices(list :MutableList<Any>,needToSelectStreamService: Boolean = false) {
        if (list.size > 0) {
            if (!needToSelectStreamService) {
                if (NavigationManager.getUserInfo()?.data?.streamingServices?.isNotEmpty() == true) {
                    val first = list[0] as StreamingData?
                    Log.e("STREAMING_LIST_1",list.toString())
                    Log.e("STREAMING_LIST_2",list[0].toString())
                    Log.e("STREAMING_LIST_3",first.toString())
                    if (first?.displayName != "My streaming") {
                        // Inserting shifts every other tile up by one index.
                        list.add(0, StreamingData(serviceName = "My streaming", isSelected = false, displayName = "My streaming"))
                    }
                    // Uses the index in the user's list as the key and skips null entries. For
                    // example, [A, null, B] gives {0: A, 2: B}.
                    NavigationManager.getUserInfo()?.data?.streamingServices?.forEachIndexed { i, s ->
                        if (s != null) {
                            streamingListMyServiceCount[i] = s
                        }
                    }
                    if (mStreamingClearedOnceALlItems) {
                        requireView().txt_streaming_name.text =
                            "Streaming" + "(${streamingListMyServiceCount.size})"
                        mStreamingClearedOnceALlItems = false
                        litUpDownTiles(true)
                        val data = mStreamingList?.get(0) as StreamingData
                        data.isSelected = true
                        Log.e("STREAMING_LIST_4", data.toString())
                        mStreamingList?.removeAt(0)
                        mStreamingList?.add(0, data)
                        Log.e("STREAMING_LIST_5", mStreamingList.toString())
                        mFindNowStreamingAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * For each preferred name, it selects or unselects the first tile whose serviceName matches
     * and redraws that tile. Names with no matching tile are ignored.
     */
    internal fun litUpDownTiles(needToSetSelected: Boolean) {
        streamingListMyServiceCount.values.toList().forEach { value ->
            Log.e("litUP", value)
            // Non-null assertion: throws if mStreamingList has not been built yet.
            for (i in 0 until mStreamingList!!.size) {
                if ((mStreamingList?.get(i) as StreamingData).serviceName == value) {
                    (mStreamingList?.get(i) as StreamingData).isSelected = needToSetSelected
                    mFindNowStreamingAdapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Clears four stored filter strings each time the screen is initialised.
     */
    private fun resetOldFilters() {
        Preferences.prefs?.saveValue("movie_filter", "")
        Preferences.prefs?.saveValue("podcast_filter", "")
        Preferences.prefs?.saveValue("series_filter", "")
        Preferences.prefs?.saveValue("books_filter", "")
    }

    private fun shimmerStart() {
        requireView().recycler_genres.makeInvisible()
        requireView().shimer_genre_filter.makeVisible()
        requireView().shimmer_layout_new_filter.startShimmer()
    }

    /**
     * Also called from init so the genre row starts visible, without the shimmer.
     */
    private fun shimmerStop() {
        requireView().recycler_genres.makeVisible()
        requireView().shimer_genre_filter.makeGone()
        requireView().shimmer_layout_new_filter.stopShimmer()
    }

    /**
     * Full-screen shimmer driven by the view model's loading flag.
     */
    private fun shimmerFullScreenStart() {
        requireView().saved_items_shimmer_layout.makeVisible()
    }

    private fun shimmerFullScreenStop() {
        requireView().saved_items_shimmer_layout.makeGone()
    }

    /**
     * Unregisters here to match the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        //Unregister the registered event.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Makes no request when offline. The region comes from CurrentRegionHelper, and the result is
     * handled by the streaming-filter observer.
     */
    private fun getStreamingData() {
        if (Utils.isNetworkAvailable(mContent)){
            val mStreamingFilterRequest = StreamingFilterRequest()
            mStreamingFilterRequest.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
            mViewModel?.getStreamingFilters(mStreamingFilterRequest)
        }
    }

    /**
     * On a LoginResponse event, drops this category's cached genre response and refetches it.
     * Clearing the cache first makes later getGenreList calls miss and reload too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateGenreAfterSettingChanges(loginData: LoginResponse) {
        mCategoryType?.let { category ->
            when (Utils.getCategory(category)) {
                Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST-> {
                    Log.e("updateGenreAfter", "updateGenreAfterSettingChanges")
                    getUiScope().launch {
                        when (Utils.getCategory(category)) {
                            Category.MOVIE -> {
                                if (BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value != null) {
                                    BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value = null
                                }
                            }

                            Category.SERIES -> {
                                if (BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value != null) {
                                    BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value = null
                                }
                            }

                            Category.PODCAST -> {
                                if (BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value != null) {
                                    BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value = null
                                }
                            }

                            Category.BOOK -> {
                                if (BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value != null) {
                                    BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value = null
                                }
                            }
                            else -> {}
                        }
                        // Runs after the cache is cleared, inside the same coroutine.
                        getGenreFiltersApi()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * On a Data event for movies or series, when the preference flag is 1, removes the tile at
     * index 0, forgets the preferred names and hides the streaming chip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStreamingAfterSettingChanges(data: Data) {
        mCategoryType?.let { category ->
            when (Utils.getCategory(category)) {
                Category.MOVIE -> {
                    getUiScope().launch {
                        if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
                            // Non-null assertion: throws if the streaming list was never built,
                            // and removeAt throws if it is empty.
                            mStreamingList!!.removeAt(0)
                            streamingListMyServiceCount.clear()
                            mFindNowStreamingAdapter?.notifyDataSetChanged()
                            requireView().filter_streaming?.makeGone()
                        }
                    }
                }

                Category.SERIES -> {
                    getUiScope().launch {
                        if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
                            mStreamingList!!.removeAt(0)
                            streamingListMyServiceCount.clear()
                            mFindNowStreamingAdapter?.notifyDataSetChanged()
                            requireView().filter_streaming?.makeGone()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Resets the first-load flag so the next hitAllApi reloads everything.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mFirstTimeApiCall = true
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Linear search of the preferred service names. For example, with {0: A, 2: B}, "B" returns
     * true and "C" returns false.
     */
    internal fun isStreamingBelongToPreferences(mValue: String): Boolean {
        var isPresent = false
        for (value in streamingListMyServiceCount.values.toList()) {
            if (mValue == value) {
                isPresent = true
                break
            }
        }
        return isPresent
    }

    /**
     * Only events for this category reload the grid. It reloads page 1 without the loader, and
     * because mIsFromEventBus is false the response also refreshes the list tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        if (mCategoryType == review.category) {
            mIsFromEventBus = false
            mPageNo = 1
            hitApi(false)
        }
    }


    /**
     * Only ReviewDataItem models open details. A missing image list, type or id becomes "", 0 or
     * "" respectively.
     */
    private val onItemClicked: (Any?,Int) -> Unit = {  model, pos ->
        mIsClickedOnRemoveStream = false
        mSelectedPos = pos
        mSelectedItem = model

        if (model is ReviewDataItem){
            val imageUrl  = if (model.image != null && model.image!!.isNotEmpty()){
                model.image!![0]
            }else{
                ""
            }

            val category = model.type ?: 0
            val buildingId = model.id?:""
            NavigationManager.goToDetailsScreen(buildingId, imageUrl, "Saved", category, false, false, lifecycleActivity)
        }

    }

    /**
     * Opens the saved-list detail screen inside NavigationActivity. A null or blank id opens
     * nothing.
     */
    private val onSavedListItemClicked: (DataItem?) -> Unit = {
        mIsClickedOnRemoveStream = false
        val item = it

        item?.id?.let {id ->
            if (id.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("_id", id)
                bundle.putString("detail_image", item.pic)
                bundle.putInt("category", item.category ?: 0)
                bundle.putString("POST_NAME", item.name)

                val mIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
                mIntent.putExtra("fragment_type", 142)
                mIntent.putExtra("data", bundle)
                NavigationManager.showDetails(lifecycleActivity, mIntent)
            }
        }
    }

    /**
     * Opens the rate screen with the item's first image, rating text and review. Each missing
     * value is passed as "" and a missing type as 0.
     */
    private val onItemRated: (Any?,Int) -> Unit = { model, pos ->
        mIsClickedOnRemoveStream = false
        mSelectedPos = pos
        mSelectedItem = model

        if (model is ReviewDataItem){
            var images : String? = ""
            if (!model.image.isNullOrEmpty()){
                images = model.image!![0]
            }
            val category = model.type ?: 0


            var rating : String? = ""
            if (model.rating != null){
                rating = model.rating.toString()
            }

            var comment : String? = ""
            if (!model.userReview.isNullOrEmpty()){
                comment = model.userReview
            }
            val buildingId = model.id?:""
            // The cast throws when the fragment is no longer attached to an activity.
            NavigationManager.goToRateScreen(false, buildingId, images, "Saved", category,
                rating, comment,
                lifecycleActivity as Activity)
        }
    }

}
