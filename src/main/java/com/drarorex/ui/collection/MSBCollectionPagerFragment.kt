/*
 * Shows one user's collection for a single category in a two-page pager that cannot be swiped,
 * with a review list on page 0 and a bookmark list on page 1, and horizontal genre and streaming
 * filter tiles above it. onCreate creates the view model and its observers. onViewCreated
 * registers with EventBus and runs initializeComponents, which reads the intent extras, builds the
 * adapters and the pager, and starts the genre, streaming and trending loads whose results come
 * back through those observers. Filter taps update position-keyed selection maps, which
 * makeRequestForGenreStream folds into a CollectionRequest for the review page, while EventBus
 * events update tab labels, counts and the filter button.
 */
package com.drarorex.ui.collection

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CollectionPagerAdapter
import com.drarorex.adapter.ListForUAdapter
import com.drarorex.adapter.NewFilterGenreAdapter
import com.drarorex.adapter.NewFilterStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ReviewBookmarItemCount
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.dialog.MSBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.Constants
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

class MSBCollectionPagerFragment : BaseFragment() {

    private var mViewModel: CollectionModel? = null
    private var mCategoryName: String? = null

    /**
     * Numeric category code. It stays 0 until the when block in init sets it from the intent's
     * category, and it stays 0 for categories that have no branch there.
     */
    internal var mCategoryType = 0
    private var mAccesspoint: String? = null
    private var mUserFirstName: String? = null ;
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mEventTrackCategory: String? = null
    private var mSelectedColor = R.color.purple
    private var mIsFromInsPirationScreen = false;
    private var mIsDataLoaded = false
    /**
     * Checked and reset only in setStreamMyServices. When it is true, the next insertion of the My
     * streaming tile sets the streaming chip label from the preferred-service count and relights
     * the preferred tiles.
     */
    internal var mStreamingClearedOnceALlItems = false
    private var mStartTime: Long? = null
    private var mUserName: String? = null
    private var mSearchAccessPoint: String? = null
    private var mComingFromFind = false;
    private var mTrendingList: MutableList<DataItem>? = null
    private var mTrendingAdapter: ListForUAdapter? = null
    private var mBookMarkCount: Int = 0
    private var mReviewCount: Int = 0
    private var mCollectionPager: CollectionPagerAdapter? = null
    /**
     * True means rated items are excluded, so makeRequestForGenreStream sends removeRated = 1. On
     * another user's list init sets it from mComingFromFind, and the rated chip toggles it after
     * that.
     */
    private var notRatedSelection: Boolean = true
    /**
     * Value 1 means the review tab (page 0) and value 2 the bookmark tab (page 1). checkSelection
     * paints the tab backgrounds from it, and sendPersonalListAnalytics picks the page to measure
     * from it.
     */
    private var mSelectedOption: Int = 1
    /**
     * Counter persisted under COUNT_VALUE. init loads it, then adds one and saves it again for
     * each logged-in visit to a book or podcast list.
     */
    private var mTotalCount: Int? = 0
    /**
     * True while the My streaming preset is active. During that time makeRequestForGenreStream
     * sends the user's preferred service names instead of the tiles picked one by one.
     */
    internal var isMyServiceRunning = false
    /**
     * Same list instance that setGenreAdapter hands to mGenreAdapter, so it must be changed in
     * place for the adapter to see new genres.
     */
    private var mArrayListFilterGenres: MutableList<Any>? = null
    private var mFilterData: CollectionRequest? = null
    /**
     * The streaming chip's clear tap sets this. While it is true, makeRequestForGenreStream
     * empties the preferred-service map and sends no services. Only the genre chip, the genre tile
     * and the rated chip handlers set it back to false.
     */
    internal var mIsClickedOnRemoveStream = false
    internal var mGenreAdapter: NewFilterGenreAdapter? = null
    internal var mFindNowStreamingAdapter: NewFilterStreamingAdapter? = null
    /**
     * Tiles shown by mFindNowStreamingAdapter, which holds this same list. For movies and series,
     * index 0 can hold the inserted My streaming tile, so the positions used as keys in
     * streamingListSelectionCount are indexes into this list.
     */
    internal var mStreamingList: MutableList<Any>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the fragment and observers are attached here once, not per
        // view, so a recreated view does not add a second set of observers.
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration lasts from onViewCreated to onDestroyView, so the subscribers below, which
        // call requireView(), only receive events while a view exists.
        EventBus.getDefault().register(this)
        // Read back in onDestroyView to put screen_time into the analytics bundle.
        mStartTime = Utils.getStartTime()
        initializeComponents()

        // The heading works as a link only on another user's list. Coming from the find-profile
        // path, it finishes this activity and opens that user's profile in a new
        // NavigationActivity; otherwise it acts as back.
        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).setOnClickListener {
            if (!Utils.isCurrentUser(mUserId ?: "")) {
                if (mComingFromFind) {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    // "_id" carries the profile owner's id, and fragment_type selects the screen
                    // NavigationActivity shows.
                    intent.putExtra("_id", mUserId)
                    intent.putExtra("commented_user_profile", true)
                    intent.putExtra("other_user_profile", true)
                    intent.putExtra("fragment_type", 103)
                    // The current activity is finished before the profile is shown, so going back
                    // from the profile does not return to this list.
                    lifecycleActivity?.finish()
                    NavigationManager.showDetails(lifecycleActivity, intent)
                } else {
                    lifecycleActivity?.onBackPressed()
                }

            }
        }
    }

    /**
     * init runs first because it reads the intent and sets mCategoryType, mUserId, mCategoryName
     * and the access point, which the later steps and the pager's child fragments are created
     * with. The trending request waits 100 ms on uiScope. By then the list-for-you adapter it
     * fills already exists.
     */
    private fun initializeComponents() {
        init()
        setListener()
        checkSelection()
        setListForUAdapter()
        resetOldFilters()
        initCollectionPager()
        // init has already called this from its category branch, so genre filters are requested or
        // copied twice for each view.
        getGenreFiltersApi()

        uiScope.launch {
            delay(100)
            hitTrendingListApi()
        }
    }

    /**
     * This method will use the getGenreFiltersApi to get the list of genre filter from API
     */
    private fun getGenreFiltersApi() {
        // For each of the four categories, a non-null value cached in
        // BackGroundExecutionForFirstFragment is copied into the view model's
        // responseGetGenreFilters. That fires the same observer a network fetch would.
        // getGenreFilters is called only when the cache for that category is empty. Any other
        // category does nothing.
        if (Utils.getCategory(mCategoryType) == Category.MOVIE) {
            if (BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value == null) {
                mViewModel?.getGenreFilters(mCategoryType)
            } else {
                mViewModel?.responseGetGenreFilters?.value =
                    BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value
            }
        } else if (Utils.getCategory(mCategoryType) == Category.SERIES) {
            if (BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value == null) {
                mViewModel?.getGenreFilters(mCategoryType)
            } else {
                mViewModel?.responseGetGenreFilters?.value =
                    BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value
            }
        } else if (Utils.getCategory(mCategoryType) == Category.PODCAST) {
            if (BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value == null) {
                mViewModel?.getGenreFilters(mCategoryType)
            } else {
                mViewModel?.responseGetGenreFilters?.value =
                    BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value
            }
        } else if (Utils.getCategory(mCategoryType) == Category.BOOK) {
            if (BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value == null) {
                mViewModel?.getGenreFilters(mCategoryType)
            } else {
                mViewModel?.responseGetGenreFilters?.value =
                    BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value
            }
        }
    }

    /**
     * Sets up the horizontal list of genre filters.
     */
    private fun setGenreAdapter() {
        // The adapter starts on an empty list. The responseGetGenreFilters observer later fills
        // this same instance through mArrayListFilterGenres and notifies the adapter.
        val genreList = ArrayList<Any>()
        mArrayListFilterGenres = genreList
        // The adapter is created only when the activity is present. Otherwise mGenreAdapter stays
        // null and the later ?. notify calls are skipped.
        mGenreAdapter = lifecycleActivity?.let { NewFilterGenreAdapter(it, genreList,onGenereItemClick) }
        val layout = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_genres).layoutManager = layout
        requireView().findViewById<RecyclerView>(R.id.recycler_genres).adapter = mGenreAdapter
    }

    /**
     * The user's preferred services, keyed by their index in the user's streamingServices list and
     * filled by setStreamMyServices. Its values are the names sent while My streaming is active.
     */
    internal val streamingListMyServiceCount : MutableMap<Int,String> by lazy { mutableMapOf() }

    /**
     * Maps a service name to its display name, so the chip can show the display name of the one
     * service still selected.
     */
    private val mapToDisplayNameStream : MutableMap<String,String> by lazy { mutableMapOf() }

    /**
     * Selected genres keyed by adapter position, with lowercased names as values. mutableMapOf
     * gives a LinkedHashMap, which keeps selection order, and that order becomes the order of
     * genre in the request.
     */
    internal val genereListSelectionCount : MutableMap<Int,String> by lazy { mutableMapOf() }
    /**
     * Each tap redraws the tile, clears the remove-stream flag, logs analytics, updates the genre
     * chip and sends a new filter request. The branch follows clickStatus as the adapter left it
     * on the item. Example: selecting Comedy and then Drama gives {p1=comedy, p2=drama} and the
     * label "Genres (2)". Deselecting Drama leaves one entry, shown as "Comedy" after its first
     * letter is uppercased. A non-GenreFilterDataItem argument fails the cast.
     */
    private val onGenereItemClick: (Any, Int) -> Unit = { it: Any, position: Int ->
        it as GenreFilterDataItem
        mGenreAdapter?.notifyItemChanged(position)

        mIsClickedOnRemoveStream = false
        sendGenreAnalytics()

         if(it.clickStatus){
             // The position is the key, so selecting the same tile twice keeps one entry and the
             // count shown on the chip stays correct.
             genereListSelectionCount[position] = "${it.name?.lowercase()}"
             requireView().findViewById<ConstraintLayout>(R.id.filter_genre).setBackgroundResource(R.drawable.background_purple_rounded)
             if(genereListSelectionCount.size==1){
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text = it.name.toString()
             }else{
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text = "Genres (${genereListSelectionCount.size})"
             }
             requireView().findViewById<ConstraintLayout>(R.id.filter_genre).makeVisible()
             requireView().findViewById<View>(R.id.space).makeVisible()
         } else {
             genereListSelectionCount.remove(position)
             if(genereListSelectionCount.size==1){
                 val element = genereListSelectionCount.values.first()
                 // Only the first character is uppercased, so a stored "science fiction" shows as
                 // "Science fiction" rather than in the name's original casing.
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text = element.replaceFirstChar { it.uppercase() }
             }else if(genereListSelectionCount.isEmpty()){
                 requireView().findViewById<ConstraintLayout>(R.id.filter_genre).makeGone()
                 requireView().findViewById<View>(R.id.space).makeGone()
             }else{
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text = "Genres (${genereListSelectionCount.size})"
             }
         }
        makeRequestForGenreStream()
        Log.e("GenreFilter",genereListSelectionCount.toString())
    }
    /**
     * Selected streaming services keyed by tile position in mStreamingList. The values are service
     * names, not display names, and they are what is sent as services.
     */
    private val streamingListSelectionCount : MutableMap<Int,String> by lazy { mutableMapOf() }

    /**
     * Built from StreamItemClickListener, which is given this fragment. It is handed to the
     * streaming adapter as its tap callback and has the same (item, position) shape as the genre
     * callback.
     */
    private val onStreamItemClick: (Any, Int) -> Unit = StreamItemClickListener(this)

    /**
     * Handles a tap on a streaming service tile.
     */
    internal fun onClickStreamItem(data: Any?, position: Int) {
         mFindNowStreamingAdapter?.notifyItemChanged(position)

         // When the user has picked preferred services, tile 0 is expected to be a StreamingData.
         // If it is the My streaming tile, any tile tap turns that preset off, so the request
         // falls back to the services picked one by one.
         val userInfo = NavigationManager.getUserInfo()
         val userData = userInfo?.data
         if(userInfo!=null && userData!=null && userData.isPrefferedStreamingServicesSelected == 1){
             val item = mStreamingList?.get(0) as StreamingData
             if(item.serviceName == "My streaming") {
                 item.isSelected = false
                 isMyServiceRunning = false
                 mFindNowStreamingAdapter?.notifyItemChanged(0)
             }
         }

         val it = data as StreamingData
         // The chip is made visible on every tap. It is hidden again below only when the last
         // selection is removed.
         requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).visibility = View.VISIBLE
         if(it.isSelected){
             val itemName = it.displayName ?: ""
             // Analytics runs on ioScope, off the main thread. The display name is copied first so
             // the coroutine does not need the item.
             ioScope.launch {
                 MixPanelUtils.eventFilterClick(
                     "profile",
                     mCategoryType,
                     "streaming",
                     "N/A",
                     itemName
                 )
             }
             // The key is the tile position, which matches the index used later by
             // clearStreamingListMapAndNotifyAdapter to unmark the tile.
             streamingListSelectionCount[position] = "${it.serviceName}"
             requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).setBackgroundResource(R.drawable.background_purple_rounded)
             if(streamingListSelectionCount.size==1){
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = it.displayName.toString()
             }else{
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = "Streaming (${streamingListSelectionCount.size})"
             }
         }else{
             streamingListSelectionCount.remove(position)
             if(streamingListSelectionCount.size==1){
                 val element = streamingListSelectionCount.values.first()
                 // The one remaining selection is labeled with its display name, looked up by
                 // service name.
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = mapToDisplayNameStream["$element"]
             }else if(streamingListSelectionCount.isEmpty()){
                 requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).visibility = View.GONE
             }else{
                 requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = "Streaming (${streamingListSelectionCount.size})"
             }

         }
         makeRequestForGenreStream()
     }


    /**
     * Builds a fresh CollectionRequest from the current selections and hands it to the review
     * fragment on page 0. Example: two genres, no streaming and the rated chip on give removeRated
     * 1, genre [comedy, drama] and filterCount 1. Adding one picked service sets services to that
     * name and filterCount to 2.
     */
    fun makeRequestForGenreStream(){
        mFilterData = CollectionRequest()
        mFilterData?.removeRated = if(notRatedSelection)1 else 0

        if(genereListSelectionCount.isNotEmpty()){
           // Map values keep the order in which genres were selected.
           mFilterData?.genre = genereListSelectionCount.values.toList()
        }
        if(streamingListSelectionCount.isNotEmpty()){
            mFilterData?.services = streamingListSelectionCount.values.toList()
        }
        // This runs after the picked services are copied, so the preset overrides them when both
        // exist.
        if(isMyServiceRunning){
            mFilterData?.services = streamingListMyServiceCount.values.toList()
        }

        if(streamingListSelectionCount.isNotEmpty() && genereListSelectionCount.isNotEmpty()){
            mFilterData?.filterCount = 2
        }else if(streamingListSelectionCount.isNotEmpty() || genereListSelectionCount.isNotEmpty()){
            mFilterData?.filterCount = 1
        }

        // With no genre and no streaming selection, filterCount keeps whatever a fresh
        // CollectionRequest holds. If that is 0, the request is rebuilt with only removeRated,
        // which also drops any services copied from the preset above.
        if(mFilterData?.filterCount == 0){
            mFilterData = CollectionRequest()
            mFilterData?.removeRated = if(notRatedSelection)1 else 0
        }
        // A clear-streaming tap also empties the preferred map. setStreamMyServices must fill it
        // again before the preset can send services.
        if(mIsClickedOnRemoveStream){
            streamingListMyServiceCount.clear()
            mFilterData?.services = null
        }
        Log.e("filterData", Gson().toJson(mFilterData))
        // The pager must already exist, and page 0 must hold MSBReviewCollectionFragment, which
        // initCollectionPager adds first. Only the review page receives this request.
        val reviewFragment = mCollectionPager?.getItem(0) as MSBReviewCollectionFragment
        reviewFragment.filterItemsNew(mFilterData)
    }

    /**
     * Requests the streaming services for the current region.
     */
    fun getStreamingData() {
        // Does nothing without network, which leaves the streaming list empty. The request is
        // fixed at category 1 whatever mCategoryType is. The reply is handled by the
        // responseStreamingFilter observer, which appends to mStreamingList.
        if (Utils.isNetworkAvailable(mContent)) {
            val streamFilterRequest = StreamingFilterRequest(category = 1)
            streamFilterRequest.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
            mViewModel?.getStreamingFilters(streamFilterRequest)
        }
    }

    /**
     * Fills the streaming list from the local database, or fetches it when none is stored.
     */
     internal fun setUpStreamingList() {
        // A new list replaces the old one. The network-reply observer appends to this instance, so
        // it must exist before getStreamingData runs.
        mStreamingList = mutableListOf()

        // An empty table starts a fetch, and the adapter is then built from the observer. If the
        // database or DAO is unavailable, both calls yield null, and neither a fetch nor an
        // adapter follows.
        if (Application.getInstance()?.mDb?.userDao()?.getAllStreamFilterss()?.isEmpty() == true) {
            this.getStreamingData()
            return
        }

        Application.getInstance()?.mDb?.userDao()?.getAllStreamFilterss()?.let { streamFilters ->
            streamFilters.forEach {
                // color is passed for two constructor parameters in a row, and every tile starts
                // unselected.
                mStreamingList?.add(
                    StreamingData(it.name,it.color,it.color,it.greyScale,false,it.displayName))
                mapToDisplayNameStream["${it.name}"] = "${it.displayName}"
            }

            setStreamingAdapter()
        }

    }

    /**
     * Each call builds a new adapter over mStreamingList and attaches it. For movies and series,
     * when the user info has the preferred-services field, setStreamMyServices may insert the My
     * streaming tile first. needToSelectStreamService is true when the flag is 0, meaning the user
     * has not picked services yet, and that skips the insertion.
     */
    internal fun setStreamingAdapter(){
        val streamingList = mStreamingList ?: return
        mFindNowStreamingAdapter = lifecycleActivity?.let {
            if (mCategoryName == Category.MOVIE.name || mCategoryName == Category.SERIES.name) {
                if (NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                    val userInfo: LoginResponse? = NavigationManager.getUserInfo()
                    val isNeedToSelectStreamService = userInfo?.data?.isPrefferedStreamingServicesSelected == 0
                    setStreamMyServices(streamingList, isNeedToSelectStreamService)
                }
            }

            NewFilterStreamingAdapter(it, streamingList,onStreamItemClick)
        }
        val layout = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
        // Keeps up to six offscreen tile views cached. Stable ids are set before the adapter is
        // attached, because RecyclerView does not allow changing them once an adapter has
        // observers.
        requireView().findViewById<RecyclerView>(R.id.recycler_streaming).setItemViewCacheSize(6)
        mFindNowStreamingAdapter?.setHasStableIds(true)
        if(requireView().findViewById<RecyclerView>(R.id.recycler_streaming) != null) {
            requireView().findViewById<RecyclerView>(R.id.recycler_streaming).layoutManager = layout
            requireView().findViewById<RecyclerView>(R.id.recycler_streaming).adapter = mFindNowStreamingAdapter
        }
    }


    /**
     * Blanks the stored filter for all four categories each time the components are initialized,
     * so no earlier filter value survives into this screen.
     */
    private fun resetOldFilters() {
        Preferences.prefs?.saveValue("movie_filter", "")
        Preferences.prefs?.saveValue("podcast_filter", "")
        Preferences.prefs?.saveValue("series_filter", "")
        Preferences.prefs?.saveValue("books_filter", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_collection_pager, container, false)
    }

    /**
     * Turns mUserName into a possessive. It checks the last letter of the first word but appends
     * to the whole name, so "Alex Ross" becomes "Alex Ross's" while "Jess Ross" becomes "Jess
     * Ross'". An empty name is left unchanged.
     */
    private fun createName() {
        val name: String? = mUserName?.split(" ")?.get(0)
        if (name != null && name.isNotEmpty()) {
            val chars = name.toCharArray()
            val last = chars.last()
            mUserName = if (last.lowercaseChar() == 's') "$mUserName'" else "$mUserName's"
        }
    }

    private fun init() {
        // Category.valueOf throws if the category_type extra is not an exact enum name. A missing
        // extra gives a null category, which falls through the when below.
        val category = lifecycleActivity?.intent?.extras?.getString("category_type")?.let { Category.valueOf(it) }
        mCategoryName = category?.name
        mUserId = lifecycleActivity?.intent?.extras?.getString("_id")
        mComingFromFind = lifecycleActivity?.intent?.extras?.getBoolean("coming_from_find_profile",false)?:false
        mUserName = lifecycleActivity?.intent?.extras?.getString("user_name") ?: ""
        // Takes the raw user name before createName adds the possessive, and this is the value the
        // child fragments receive.
        mUserFirstName = mUserName ?: ""
        // On one's own list the rated chip is hidden and notRatedSelection keeps its default true.
        // On another user's list the chip is shown and starts on only when the user arrives from
        // the find-profile path.
        if(Utils.isCurrentUser(mUserId?:"")){
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated).makeGone()
            requireView().findViewById<View>(R.id.space_two).makeGone()
        }
        else {
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated).makeVisible()
            requireView().findViewById<View>(R.id.space_two).makeVisible()
            notRatedSelection = mComingFromFind
        }
        // This event is logged on every init, whatever state the rated chip starts in.
        ioScope.launch {
            MixPanelUtils.eventFilterClick(
                "profile",
                mCategoryType,
                "Excl rated off",
                "N/A",
                "Excl. rated off"
            )
        }
        if (mComingFromFind) {

            requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.background_purple_rounded)
            context?.let {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(ContextCompat.getColor(it, R.color.white))
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.bg_rounded_grey)
            context?.let {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(ContextCompat.getColor(it, R.color.dark_grey))
            }
        }
        // mCategoryName is already set at this point, and setStreamingAdapter uses it to decide on
        // the My streaming tile. mCategoryType is still unset, which the streaming request does
        // not use.
        shimmerStop()
        setGenreAdapter()
        setUpStreamingList()

        mTotalCount = Preferences.prefs?.getInt("COUNT_VALUE", 0) ?: 0

        // The main shimmer stays until the trending observer or showHideListForU hides it.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeVisible()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()
        mCategoryList = ArrayList()
        mTrendingList = ArrayList()

        requireView().findViewById<AppCompatImageView>(R.id.img_map).makeInvisible()
        val category_type_not = Utils.getCategoryInteger(category)

        // mEventTrackCategory is derived from the category's integer code and labels the analytics
        // bundles as category or mediatype.
        mEventTrackCategory = Utils.getEventCategoryName(category_type_not)
        lifecycleActivity?.intent?.extras?.let {
            mAccesspoint = it.getString("accesspoint")
        }
        createName()
        // A missing bundle or key gives false. The value is also stored through
        // Utils.setFromInspirationScreen, which showHideListForU, hideShowTrendingList and
        // filterItems read back later, so it must be set before initCollectionPager runs.
        mIsFromInsPirationScreen = lifecycleActivity?.intent?.extras?.let {
            if (it.containsKey("from_inspiration_screen")) {
                return@let it.getBoolean("from_inspiration_screen")
            } else {
                return@let false
            }
        } ?: false

        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)

        if(Constants.IS_FROM_PROFILE){
            requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.makeVisible()
        }else{
            requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.makeGone()
        }

        // Each branch sets the add-button text, the heading (own list or "<name> rated ..."), the
        // highlight color, the visibility of the streaming tiles, mCategoryType and the search
        // access point. It then requests genre filters now that mCategoryType is known. Streaming
        // tiles are shown only for movies and series, and the podcast branch leaves
        // mSearchAccessPoint unset.
        when (category) {

            Category.MOVIE -> {
                requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.text = lifecycleActivity?.getText(R.string.add_movies)
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = if(isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_movies) else "$mUserName rated movies"
                mSelectedColor = R.color.purple
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeVisible()
                mCategoryType= Utils.getCategoryInteger(Category.MOVIE)
                mSearchAccessPoint = "listmovies"
                getGenreFiltersApi()
            }

            Category.SERIES -> {
                requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.text = lifecycleActivity?.getText(R.string.add_series)
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = if(isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_tv_shows) else "$mUserName rated TV shows"
                mSelectedColor = R.color.blue

                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeVisible()
                mCategoryType= Utils.getCategoryInteger(Category.SERIES)
                mSearchAccessPoint = "listseries"
                getGenreFiltersApi()
            }

            Category.BOOK -> {
                // Only logged-in visits to book and podcast lists advance COUNT_VALUE, by one for
                // each init.
                if(isUserLoggedIn()){
                    mTotalCount = (mTotalCount ?: 0) + 1
                    Preferences.prefs?.saveValue("COUNT_VALUE",mTotalCount)
                }

                requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.text = lifecycleActivity?.getText(R.string.add_books)
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = if(isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_books) else "$mUserName rated books"
                mSelectedColor = R.color.green
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeGone()
                mCategoryType= Utils.getCategoryInteger(Category.BOOK)
                mSearchAccessPoint = "listbook"
                getGenreFiltersApi()
            }

            Category.PODCAST -> {
                if(isUserLoggedIn()){
                    mTotalCount = (mTotalCount ?: 0) + 1
                    Preferences.prefs?.saveValue("COUNT_VALUE",mTotalCount)
                }
                requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.text = lifecycleActivity?.getText(R.string.add_podcast)
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = if(isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_podcasts) else "$mUserName rated podcasts"
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeGone()
                mSelectedColor = R.color.podCast_yellow
                mCategoryType= Utils.getCategoryInteger(Category.PODCAST)
                getGenreFiltersApi()
            }

            else -> {}
        }
        requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.makeGone()
        // The filter button stays disabled until an ExploreMSBRBDataLoaded event enables it again.
        enableDisableFilter(false)
    }

    /**
     * In inspiration mode the list-for-you row and the tab layout are shown and the profile filter
     * is hidden; the shimmer is left for the trending observer to stop. Otherwise those views are
     * hidden, a tab is chosen from selectedTab and the shimmer is hidden at once.
     */
    private fun showHideListForU(selectedTab: Int?) {
        if (Utils.isFromInspirationScreen()) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txtListForU).makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recyclerView_list_for_u).makeVisible()
            requireView().findViewById<SfuiBoldTextView>(R.id.txtMostPopular).makeVisible()
            requireView().findViewById<View>(R.id.layout_tab).makeVisible()
            requireView().findViewById<ConstraintLayout>(R.id.layout_profile_filter).makeGone()
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txtListForU).makeGone()
            requireView().findViewById<RecyclerView>(R.id.recyclerView_list_for_u).makeGone()
            requireView().findViewById<SfuiBoldTextView>(R.id.txtMostPopular).makeGone()
            requireView().findViewById<LinearLayout>(R.id.linearLayout).makeGone()
            showListAccordingToTabSelected(selectedTab)
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
        }
    }

    private fun showListAccordingToTabSelected(selectedTab: Int?) {
        // Only the value 991 opens the review page; null or any other value opens bookmarks.
        // Bundle.getInt returns 0 for a missing key, so an intent without selected_tab lands on
        // page 1.
        if (selectedTab == null || selectedTab != 991) {
            mSelectedOption = 2
            checkSelection()
            requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(1, true)

        } else {
            mSelectedOption = 1
            checkSelection()
            requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(0, true)
        }
    }

    /**
     * The order of addFragment fixes the positions: review at 0 and bookmark at 1. The getItem(0)
     * and getItem(1) casts elsewhere depend on this. Both fragments are created from fields init
     * has already set.
     */
    private fun initCollectionPager() {
        mCollectionPager = CollectionPagerAdapter(childFragmentManager)
        mCollectionPager?.addFragment(
            MSBReviewCollectionFragment.newInstance(
                mCategoryType,
                mUserId, mCategoryName, mAccesspoint,
                mComingFromFind, mUserFirstName?:""
            ), "msb"
        )
        mCollectionPager?.addFragment(
            MSBBookmarkCollectionFragment.newInstance(
                mCategoryType,
                mUserId,
                mCategoryName,
                mAccesspoint, mUserFirstName?:""
            ), "rb"
        )
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.adapter = mCollectionPager
        // With paging disabled, pages change only through the tab handlers and setCurrentItem
        // calls.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setPagingEnabled(false)
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)
            ?.measure(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Read after the adapter is set, so the setCurrentItem calls in showHideListForU have
        // pages to move to.
        val selectedTab = lifecycleActivity?.intent?.extras?.getInt("selected_tab")
        showHideListForU(selectedTab)
    }

    private fun hitTrendingListApi() {
        val request = CollectionRequest()
        // Requested only with network and in inspiration mode. The reply goes to the
        // mTrendingListResponse observer.
        if (Utils.isNetworkAvailable(mContent) && mIsFromInsPirationScreen) {
            request.category= mCategoryType
            mViewModel?.getTrendingList(request)
        }
    }

    private fun setListForUAdapter() {
        if (lifecycleActivity != null) {
            // The adapter is given mTrendingList itself, which the trending observer clears and
            // refills in place.
            mTrendingAdapter = ListForUAdapter(onTrendingItemAction, mTrendingList)
            val layout = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView_list_for_u).layoutManager = layout
            requireView().findViewById<RecyclerView>(R.id.recyclerView_list_for_u).adapter = mTrendingAdapter
        }

    }

    /**
     * Observers are bound to the fragment's lifecycle rather than the view's, so they stay
     * attached across view recreation.
     */
    private fun attachObserver() {
        mViewModel?.responseStreamingFilter?.observe(this, Observer { response ->
            if (response != null) {
                // The network reply is appended to the list created by setUpStreamingList, display
                // names are recorded, and the adapter is rebuilt. For movies and series, that
                // rebuild is where the My streaming tile gets inserted.
                mIsDataLoaded = true
                response.data?.forEach {
                    mStreamingList?.add(
                        StreamingData(it.name,it.color,it.color,it.greyScale,false,it.displayName))
                    mapToDisplayNameStream["${it.name}"] = "${it.displayName}"
                }
                setStreamingAdapter()
            }
        })

        mViewModel?.responseGenreCuisine?.observe(this, {
            if (it != null) {
                // Genre names for the filter dialog. Each string is wrapped in a GenreCuisine,
                // replacing the previous contents of mCategoryList, which showFilterDialog passes
                // on.
                mCategoryList?.clear()
                val categoryList = it.data
                categoryList?.forEach {
                    val mGenreCuisine = GenreCuisine()
                    mGenreCuisine.value = it
                    mCategoryList?.add(mGenreCuisine)
                }

            }
        })
        mViewModel?.mTrendingListResponse?.observe(this, {
            if (it != null) {
                // Any non-null reply stops the shimmer. The list is refilled in place because the
                // adapter holds this instance, and an empty result hides the row through
                // hideShowTrendingList.
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
                mTrendingList?.clear()
                it.data?.apply {
                    mTrendingList?.addAll(this)
                }
                mTrendingAdapter?.notifyDataSetChanged()
                hideShowTrendingList()
            }
        })
        mViewModel?.responseGetGenreFilters?.observe(this, {
            if (it != null) {
                it.data?.apply {
                    shimmerStop()
                    // The contents are replaced in place, with nulls dropped, so the adapter built
                    // in setGenreAdapter shows the new genres.
                    mArrayListFilterGenres?.clear()
                    mArrayListFilterGenres?.addAll(filterNotNull())
                    // Reset any genre left selected from an earlier visit
                    for(i in 0..(mArrayListFilterGenres?.size?.minus(1) ?: 0)) {
                        if ((mArrayListFilterGenres?.get(i) as GenreFilterDataItem).clickStatus) {
                            (mArrayListFilterGenres?.get(i) as GenreFilterDataItem).clickStatus = false
                            val item = (mArrayListFilterGenres?.get(i) as GenreFilterDataItem)
                            // Removing and re-adding at index i leaves the order unchanged. The
                            // item itself was reset on the line above.
                            mArrayListFilterGenres?.removeAt(i)
                            mArrayListFilterGenres?.add(i, item)
                        }
                    }
                    Log.e("check",mArrayListFilterGenres.toString())
                    mGenreAdapter?.notifyDataSetChanged()
                }
            }
        })
        // apiError shows its message as a snackbar, isLoading is passed to showLoading, and
        // onFailure is turned into a message through ApiFailureTypes before it is shown.
        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            if (it != null) {
                showLoading(it)
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })
    }

    private fun hideShowTrendingList() {
        // Outside inspiration mode this does nothing, because showHideListForU has already hidden
        // the row.
        if (Utils.isFromInspirationScreen()) {
            if (mTrendingList?.isEmpty() == true) {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListForU).makeGone()
                requireView().findViewById<RecyclerView>(R.id.recyclerView_list_for_u).makeGone()
            } else {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListForU).makeVisible()
                requireView().findViewById<RecyclerView>(R.id.recyclerView_list_for_u).makeVisible()
            }

        }
    }

    private fun setListener() {
        // A tap on the genre chip clears every selected genre. The map keys are positions in
        // mArrayListFilterGenres, so each item is unmarked and its tile redrawn. Then the map is
        // emptied, the chip hidden, and a request without genre sent.
        requireView().findViewById<ConstraintLayout>(R.id.filter_genre).setOnClickListener {
            mIsClickedOnRemoveStream = false
            genereListSelectionCount.forEach { (key, _) ->
                val item = (mArrayListFilterGenres?.get(key) as GenreFilterDataItem)
                item.clickStatus = false
                mGenreAdapter?.notifyItemChanged(key)
            }
            genereListSelectionCount.clear()
            requireView().findViewById<ConstraintLayout>(R.id.filter_genre).visibility = View.GONE
            requireView().findViewById<View>(R.id.space).makeGone()
            makeRequestForGenreStream()
        }
        // The rated chip toggles notRatedSelection and its colors: purple with white text when
        // rated items are excluded, grey with dark grey text otherwise. The new state is sent at
        // once.
        requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setOnClickListener {
            mIsClickedOnRemoveStream = false
            if(notRatedSelection) {
                notRatedSelection = false
                requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.bg_rounded_grey)
                context?.let {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(ContextCompat.getColor(it, R.color.dark_grey))
                }
            }
            else{
                notRatedSelection = true
                requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.background_purple_rounded)
                context?.let {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(ContextCompat.getColor(it, R.color.white))
                }
            }
            makeRequestForGenreStream()
        }

        requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).setOnClickListener {
            // A tap on the streaming chip clears all streaming choices. Setting the flag makes the
            // next request drop services and empty the preferred map.
            mIsClickedOnRemoveStream = true
            val userInfo = NavigationManager.getUserInfo()

            // With preferred services set, the My streaming tile at 0 is unselected and
            // litUpDownTiles(false) unlights the preferred tiles. That call must come before
            // makeRequestForGenreStream, which clears the map that litUpDownTiles iterates.
            if(userInfo!=null && userInfo.data!=null && userInfo.data?.isPrefferedStreamingServicesSelected == 1){
                val item = mStreamingList?.get(0) as StreamingData
                if(item.isSelected){
                    item.isSelected = false
                    isMyServiceRunning = false
                }
                litUpDownTiles(false)
                mFindNowStreamingAdapter?.notifyDataSetChanged()
                clearStreamingListMapAndNotifyAdapter()
                requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).visibility = View.GONE
                makeRequestForGenreStream()
                return@setOnClickListener
            }
            clearStreamingListMapAndNotifyAdapter()
            requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).visibility = View.GONE
            makeRequestForGenreStream()
        }

        // The bookmark tab switches pages without a login check. The review tab sends logged-out
        // users to the login screen instead.
        requireView().findViewById<SfuiRegularTextView>(R.id.text_bookmark).setOnClickListener {
            mSelectedOption = 2
            checkSelection()
            requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(1, true)
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_review).setOnClickListener {
            if (isUserLoggedIn()) {
                mSelectedOption = 1
                checkSelection()
                requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(0, true)
            } else {
                NavigationManager.goToLoginScreen(lifecycleActivity, mAccesspoint ?: "")
            }
        }

        requireView().findViewById<View>(R.id.layout_filter)?.setOnClickListener {
            requireView().findViewById<View>(R.id.layout_filter)?.performClickAnimation(true)
            showFilterDialog()
        }

        // The profile filter row forwards its tap to the main filter view's click handler.
        requireView().findViewById<ConstraintLayout>(R.id.layout_profile_filter).setOnClickListener {
            requireView().findViewById<View>(R.id.layout_filter)?.performClick()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_search)?.setOnClickListener {
            // Opens search as a fragment added here, given the current category code and its name.
            val searchBundle = Bundle()
            val searchFragment = SearchNewExploreFragment()
            searchBundle.putInt("currentItem", 0)
            searchBundle.putInt("category", mCategoryType)
            searchBundle.putBoolean("from_explore_tab", true)
            searchBundle.putString(
                "from_rate_category",
                Utils.getCategoryName(mCategoryType)
            )
            searchFragment.arguments = searchBundle
            addFragment(searchFragment, true, false)
        }
        requireView().findViewById<SfuiRegularButton>(R.id.btnAddItem)?.setOnClickListener {
            navigateToSearch(mCategoryType)

        }

        // Each time page 1 is selected, the bookmark fragment loads again with both flags false.
        // Page 0 gets no call here.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val fragment = mCollectionPager?.getItem(position)
                if (fragment is MSBBookmarkCollectionFragment) {
                    fragment.hitApi(false, false)
                    Log.e("fragment2", "all")
                }
            }
        })
    }


    /**
     * A tap on a trending tile opens a detail screen for the item at that index, with its details
     * in a bundle nested under "data". An item with a missing or empty id does nothing.
     */
    private val onTrendingItemAction: (Int) -> Unit = { it: Int ->
        val id = mTrendingList?.get(it)?.id ?: ""
        val imageUrl = mTrendingList?.get(it)?.pic ?: ""
        val name = mTrendingList?.get(it)?.name ?: ""
        if (id.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("_id", id)
            bundle.putString("detail_image", imageUrl)
            bundle.putInt("category", mCategoryType)
            bundle.putString("POST_NAME", name)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 142)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }

    }

    private val onItemAction: (Int) -> Unit = {
        val reviewFragment = mCollectionPager?.getItem(0)
        val bookmarkFragment = mCollectionPager?.getItem(1)
        if (bookmarkFragment is MSBBookmarkCollectionFragment) {
            bookmarkFragment.genreSelected(getSelectedGenre())
        }
        if (reviewFragment is MSBReviewCollectionFragment) {
            reviewFragment.genreSelected(getSelectedGenre())
        }
        sendGenreAnalytics()
    }

    private fun navigateToSearch(category: Int?) {
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 108)
        val bundle = Bundle()
        // A null category is sent as 0.
        bundle.putInt("category", category ?: 0)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Paints the tab row: option 1 highlights the review tab and option 2 the bookmark tab. Any
     * other value leaves both backgrounds as they are. It does not move the pager, so callers pair
     * it with setCurrentItem.
     */
    private fun checkSelection() {
        when (mSelectedOption) {
            1 -> {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_bookmark)?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                requireView().findViewById<SfuiRegularTextView>(R.id.text_review)?.setBackgroundResource(R.drawable.drawable_tab_selected)
            }

            2 -> {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_bookmark)?.setBackgroundResource(R.drawable.drawable_tab_selected)
                requireView().findViewById<SfuiRegularTextView>(R.id.text_review)?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
            }
        }
    }

    private fun showFilterDialog() {
        // The dialog gets the category code, the genre names in mCategoryList and the inspiration
        // flag. Without an activity the method returns without showing it.
        val replyOnReviewDialog = MSBFilterDialog.newInstance(
            mCategoryType,
            mCategoryList, mIsFromInsPirationScreen, mAccesspoint ?: ""
        )
        replyOnReviewDialog.show(lifecycleActivity?.supportFragmentManager?.beginTransaction() ?: return, ReplyOnReviewDialog::class.java.name)
    }

    private fun sendGenreAnalytics() {
        // Logs list_filter with the lowercased category when one is known. It runs on
        // lifecycleScope, so it is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            val bundle = Bundle()
            mEventTrackCategory?.let {
                bundle.putString("category", it.lowercase())
            }
            Utils.logFireBaseEvents("list_filter", bundle)
        }
    }


    private fun getSelectedGenre(): List<String> {
        val genreList = ArrayList<String>()
        for (genre in mCategoryList!!) {
            if (genre.status) {
                genreList.add(genre.value ?: "")
            }
        }
        return genreList
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Sets the filter count badge from CollectionRequest events. The inspiration layout uses
     * text_filter_count and the profile layout text_profile_filter_count. Only a count of exactly
     * 0 hides the badge; null or any other number shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        if (Utils.isFromInspirationScreen()) {
            if (filterData.filterCount == null || filterData.filterCount != 0) {
                requireView().findViewById<TextView>(R.id.text_filter_count).makeVisible()
                requireView().findViewById<TextView>(R.id.text_filter_count).text =
                    filterData.filterCount.toString()
            } else {
                requireView().findViewById<TextView>(R.id.text_filter_count).makeGone()
            }

        } else {
            if (filterData.filterCount == null || filterData.filterCount != 0) {
                requireView().findViewById<TextView>(R.id.text_profile_filter_count).makeVisible()
                requireView().findViewById<TextView>(R.id.text_profile_filter_count).text = filterData.filterCount.toString()
            } else {
                requireView().findViewById<TextView>(R.id.text_profile_filter_count).makeGone()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataLoadedOnTabNotifier(filterData: ExploreMSBRBDataLoaded){
        // Enables the filter button that init disabled. The content of the event is not used.
        enableDisableFilter(true)
    }

    private fun enableDisableFilter(status: Boolean) {
        requireView().findViewById<View>(R.id.layout_filter).isClickable = status
        requireView().findViewById<View>(R.id.layout_filter).isEnabled = status
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCollectionReviewCount(responseReviewBookmark: ReviewBookmarItemCount) {
        // REVIEW and BOOKMARK events store their counts and set the tab labels: reviews and
        // bookmarks normally, friends and everyone in inspiration mode. Only the review count can
        // move the pager, through setTabSelection in inspiration mode.
        when (responseReviewBookmark.type) {
            CollectionType.REVIEW -> {
                mReviewCount = responseReviewBookmark.count ?: 0
                val mReviewText = if (!mIsFromInsPirationScreen) {
                    getString(R.string.reviews)
                } else {
                    setTabSelection(responseReviewBookmark.count)
                    getString(R.string.friends)
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.text_review).text = mReviewText
            }

            CollectionType.BOOKMARK -> {
                mBookMarkCount = responseReviewBookmark.count?:0
                val mBookmarkText = if (!mIsFromInsPirationScreen) {
                    getString(R.string.bookmarks)
                } else {
                    getString(R.string.tab_heading_everyone)
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.text_bookmark).text = mBookmarkText
            }

            else -> {}
        }
    }

    /**
     * Logged-out users get page 1. For logged-in users, a null or non-zero review count opens page
     * 0 and a count of 0 opens page 1. For example, no reviews lands on the everyone tab.
     */
    private fun setTabSelection(count: Int?) {
        if (!isUserLoggedIn()) {
            mSelectedOption = 2
            requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(1, true)
        } else {
            if (count == null || count != 0) {
                mSelectedOption = 1
                requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(0, true)
            } else {
                mSelectedOption = 2
                requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review)?.setCurrentItem(1, true)
            }
        }
        checkSelection()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReviewBookmarkCount(responseReviewBookmark: ReviewBookmarkCountManage) {
        // Applies a decrement after an action elsewhere. UNBOOKMARKED lowers the bookmark count,
        // and every other type lowers the review count, each clamped at 0. The labels are reset to
        // the plain strings, then manageList forwards the event.
        when (responseReviewBookmark.type) {
            ReveiwBookmarActionType.UNBOOKMARKED -> {
                mBookMarkCount--
                if (mBookMarkCount < 0)
                    mBookMarkCount = 0
                requireView().findViewById<SfuiRegularTextView>(R.id.text_bookmark)
                    .text = getString(R.string.bookmarks)
                manageList(responseReviewBookmark)
            }
            else -> {
                mReviewCount--
                if (mReviewCount < 0)
                    mReviewCount = 0
                requireView().findViewById<SfuiRegularTextView>(R.id.text_review)
                    .text = getString(R.string.reviews)
                manageList(responseReviewBookmark)
            }
        }
    }

    private fun manageList(responseReviewBookmark: ReviewBookmarkCountManage) {
        // Forwards the event only to the fragment on the page currently shown. The other page is
        // not told.
        val position =
            requireView().findViewById<NoSwipeViewPager>(R.id.viewpager_review).currentItem
        val fragmentCurrent1 = mCollectionPager?.getItem(position)
        if (fragmentCurrent1 is MSBBookmarkCollectionFragment) {
            fragmentCurrent1.updateDataActionFromDetailScreen(responseReviewBookmark)
        }

        if (fragmentCurrent1 is MSBReviewCollectionFragment) {
            fragmentCurrent1.updateDataActionFromDetailScreen(responseReviewBookmark)
        }

    }


    override fun onDestroyView() {
        // Analytics runs first, while the pager and view still exist. The selection maps and the
        // preset flag are then cleared, so a recreated view starts with nothing selected.
        // streamingListMyServiceCount is not cleared here.
        if(mIsFromInsPirationScreen){
            sendPersonalListAnalytics()
        } else {
            sendAnalyticsFromLibraryListing()
        }
        EventBus.getDefault().unregister(this)
        genereListSelectionCount.clear()
        streamingListSelectionCount.clear()
        isMyServiceRunning = false
        super.onDestroyView()
    }

    private fun sendPersonalListAnalytics() {
        val bundle = Bundle()
        var listScrolled = 0
        // scrolltiles comes from the fragment on the selected tab, as returned by its
        // getTilesSize.
        if (mSelectedOption == 1) {
            val fragmentCurrent1 = mCollectionPager?.getItem(0)
            if (fragmentCurrent1 is MSBReviewCollectionFragment) {
                listScrolled = fragmentCurrent1.getTilesSize();
            }
        } else {
            val fragmentCurrent1 = mCollectionPager?.getItem(1)
            if (fragmentCurrent1 is MSBBookmarkCollectionFragment) {
                listScrolled = fragmentCurrent1.getTilesSize()
            }
        }

        mStartTime?.apply {
            bundle.putInt("screen_time", Utils.getTimeSpend(this))
        }
        mEventTrackCategory?.apply {
            bundle.putString("mediatype", this)
        }
        bundle.putInt(
            "scrolltiles",
            listScrolled
        )
        // GlobalScope lets the logging finish after the view and fragment scopes are gone.
        GlobalScope.launch {

            Utils.logFireBaseEvents(Constants.Analytics.PERSONAL_LIST_LISTING, bundle)

        }
    }

    private fun sendAnalyticsFromLibraryListing(){
        val bundle = Bundle()
        val listItemClick = mSelectedOption

        mStartTime?.apply {
            bundle.putInt("screen_time", Utils.getTimeSpend(this))
        }
        mEventTrackCategory?.apply {
            bundle.putString("mediatype", this)
        }

        GlobalScope.launch {
            // The event name depends on mAccesspoint: "friendprofile" logs the other-user event,
            // and anything else logs the plain library list event.
            if (mAccesspoint == "friendprofile") {
                Utils.logFireBaseEvents("anotheruser_librarylist_pageview", bundle)
            } else {
                Utils.logFireBaseEvents("librarylist_pageview", bundle)
            }
        }
    }

    /**
     * Swaps the genre list for its shimmer placeholder; shimmerStop reverses the swap.
     */
    fun shimmerStart(){
        requireView().findViewById<RecyclerView>(R.id.recycler_genres).makeInvisible()
        requireView().findViewById<View>(R.id.shimer_genre_filter).makeVisible()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_new_filter).startShimmer()
    }

    fun shimmerStop(){
        requireView().findViewById<RecyclerView>(R.id.recycler_genres).makeVisible()
        requireView().findViewById<View>(R.id.shimer_genre_filter).makeGone()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_new_filter).stopShimmer()
    }

    /**
     * Adds a "My streaming" tile at the front of the list when the user has preferred services.
     */
    internal fun setStreamMyServices(streamList: MutableList<Any>,needToSelectStreamService: Boolean = false) {
        // The tile is inserted only when the list is not empty and the user has already picked
        // services. Preferred services [A, null, C] give the map {0=A, 2=C}, so keys follow the
        // user's list, not tile positions.
        if ((streamList.size ?: 0) > 0 && !needToSelectStreamService) {
            val info = NavigationManager.getUserInfo()
            val isPreferenceServiceAvailable = info?.data?.streamingServices?.isNotEmpty()
            if (isPreferenceServiceAvailable!!) {

                streamList.add(0,StreamingData(serviceName = "My streaming", displayName = "My streaming"))

                NavigationManager.getUserInfo()?.data?.streamingServices?.forEachIndexed{ index,service ->
                    if (service != null) {
                        streamingListMyServiceCount[index] = service
                    }
                }
                // The label uses the map size, and litUpDownTiles(true) then selects each matching
                // tile.
                if(mStreamingClearedOnceALlItems){
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = "Streaming(${streamingListMyServiceCount.size})"
                    mStreamingClearedOnceALlItems = false
                    litUpDownTiles(true)
                }

            }
        }
    }

    /**
     * Keys are positions into mStreamingList. Each selected tile is unmarked and redrawn before
     * the map is emptied. Tiles lit by the preset are not touched here.
     */
    internal fun clearStreamingListMapAndNotifyAdapter() {
        streamingListSelectionCount.forEach { (key, _) ->
            val item = (mStreamingList?.get(key) as StreamingData)
            item.isSelected = false
            mFindNowStreamingAdapter?.notifyItemChanged(key)
        }
        streamingListSelectionCount.clear()
    }

    /**
     * For each preferred name, the first tile whose serviceName matches exactly, case included,
     * gets isSelected set and is redrawn. Names with no matching tile are skipped.
     */
    internal fun litUpDownTiles(isSelected : Boolean){
        streamingListMyServiceCount.values.toList().forEach { service ->
            Log.e("litUP",service)
            for(i in mStreamingList!!.indices){
                if((mStreamingList?.get(i) as StreamingData).serviceName.equals(service,false)){
                    val item = (mStreamingList?.get(i) as StreamingData)
                    item.isSelected = isSelected
                    mFindNowStreamingAdapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match against the preferred names. Because forEach is inline, the
     * return inside it leaves the whole function.
     */
    internal fun isStreamingBelongToPreferences(serviceName: String): Boolean{
        streamingListMyServiceCount.values.toList().forEach { service ->
            if(serviceName == service)
                return true
        }
        return false
    }

    private fun showTutorials() {}
}
