/*
 * Shows one user's rated items for a single category (movie, TV, book or podcast) as a paged list,
 * with filter chips for genre, streaming service and "exclude rated". onCreate builds the
 * CollectionModel and registers every LiveData observer. onViewCreated then reads the arguments,
 * sets headings and adapters, and fires the first review and genre requests. Each chip or tile
 * click updates one of the position-keyed selection maps and calls makeRequestForGenreStream. That
 * method rebuilds a CollectionRequest from the maps and flags, hands it to filterMSB and reloads
 * page 1. Responses come back through the observers into showData, which clears the list on page 1
 * and appends on later pages.
 */
package com.drarorex.ui.collection

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.MSBPFromProfileAdapter
import com.drarorex.adapter.NewFilterGenreAdapter
import com.drarorex.adapter.NewFilterStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.BundleParams
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.Constants
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.MixpanelKeyValues
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson
import kotlinx.coroutines.launch

class MSBPFromProfileFragment : BaseMSBFragment() {
    private var mCategoryName: String? = null
    private var mUserName: String? = null
    private var mUserFirstName: String? = null
    /**
     * Set from the "coming_from_find_profile" argument. It sets the starting state of the
     * exclude-rated chip for other users, what tapping the heading does, and which profile access
     * point goes to the post detail screen.
     */
    private var mComingFromFind: Boolean = false
    internal var mAdapterItemList: MSBPFromProfileAdapter? = null
    internal var mListType: ListType? = null
    private var mViewModel: CollectionModel? = null
    private var mTotalCount: Int? = 0
    /**
     * One-based page counter. It is reset to 1 by hitApis and by every filter change, and raised
     * by loadMoreReviews. showData reads it to choose between replacing the list (page 1) and
     * appending to it.
     */
    private var mPage = 1
    /**
     * A single request object reused for every page. hitReviewApi overwrites category, page and
     * userId on each call, and the inspiration path also sets friends on it, which then stays set
     * for later calls.
     */
    private var mRequest: CollectionRequest? = null
    /**
     * Integer form of the category argument from Utils.getCategoryInteger. It picks the heading,
     * the review request category, the genre filters fetched and the analytics category.
     */
    internal var mCategoryType = 0
    /**
     * The same list instance is handed to MSBPFromProfileAdapter. Clearing or adding here and then
     * notifying the adapter changes what it shows, and the positions that adapter callbacks pass
     * back index into this list.
     */
    internal var mReviewList: MutableList<Any?>? = null
    internal var mAccessPoint: String? = null
    var currentSelectedDataItem: ReviewDataItem? = null
    private var mCommentFeedPosition: Int? = null
    /**
     * Backing list of the streaming tiles. When setStreamMyServices inserts the "My streaming"
     * tile at index 0, every other tile shifts one position later.
     */
    internal var mStreamingList: MutableList<Any>? = null
    /**
     * When true, makeRequestForGenreStream sends the user's preferred services
     * (streamingListMyServiceCount) as services. This replaces any tiles picked one by one.
     */
    internal var isMyServiceRunning = false
    /**
     * Set to true only by the streaming chip's clear click and to false by the genre and rated
     * clicks. While true, the next filter request drops services and empties
     * streamingListMyServiceCount.
     */
    internal var mIsClickedOnRemoveStream = false
    internal var mFindNowStreamingAdapter: NewFilterStreamingAdapter? = null
    internal var mGenreAdapter: NewFilterGenreAdapter? = null
    /**
     * When true, the next setStreamMyServices call relabels the streaming chip with the
     * preferred-service count, lights those tiles and then resets the flag.
     */
    internal var mStreamingClearedOnceALlItems = false
    private var mArrayListFilterGenres: MutableList<Any>? = null
    /**
     * Maps an index in the user's streamingServices list to a service name, skipping null entries.
     * litUpDownTiles matches these names against the tiles, and the filter request can send them
     * as services.
     */
    internal val streamingListMyServiceCount: MutableMap<Int, String> by lazy {
        mutableMapOf<Int, String>()
    }
    private var mFilterData: CollectionRequest? = null
    /**
     * Maps a service name to its display name, filled from the cached filter rows. It is used to
     * relabel the streaming chip when only one selection is left after a deselect.
     */
    private val mapToDisplayNameStream: MutableMap<String, String> by lazy {
        mutableMapOf<String, String>()
    }
    /**
     * Maps a genre tile's adapter position to its genre name. The values become the request's
     * genre list, and an empty map hides the genre chip.
     */
    internal val genreListSelectionCount: MutableMap<Int, String> by lazy {
        mutableMapOf<Int, String>()
    }
    /**
     * Maps a streaming tile's adapter position to its service name. The size chooses the chip
     * label, and the values become the request's services.
     */
    private val streamingListSelectionCount: MutableMap<Int, String> by lazy {
        mutableMapOf<Int, String>()
    }
    /**
     * The ignore-user observer removes the row at this index only when it is 0 or more, so the
     * starting value of -1 removes nothing.
     */
    private var mItemPos = -1
    /**
     * Row of the last save/unsave click. The bookmark add and remove observers update the item at
     * this index once their response arrives.
     */
    internal var mPos = -1
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null

    private var mBookMarkCount = 0
    private var mRequestBookmark: BookmarkRequest? = null
    private var mSearchAccessPoint: String? = null
    internal var mLikeCurrentPos = 0
    /**
     * Exclude-rated toggle: true sends removeRated = 1 and false sends 0. For other users it
     * starts as mComingFromFind. For the current user the chip is hidden and the value stays true.
     */
    var notRatedSelection = true
    private var mEventTrackCategory: String? = null
    /**
     * Set from each list response: true when the page came back empty or without data.
     */
    private var mIsNoMoreLoading: Boolean = true
    private var mReviewCount = 0
    private var mIsFromInsPirationScreen : Boolean = false

    private var mStartTime: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment. Observers are attached here, before
        // onViewCreated fires the first requests, with the fragment itself as lifecycle owner.
        // Their callbacks call requireView(), so a value arriving while no view exists would
        // throw.
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_msbp_from_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. init and the headings need mUserId, mUserName and mCategoryType from
        // the bundle. The heading text needs createName to have run inside init. The adapters and
        // their backing lists must exist before hitApis, so the responses have somewhere to land.
        initValuesFromBundle()
        init()
        setViewsAccordingCategory()
        setAdapters()
        setClickListeners()
        hitApis()
    }

    private fun initValuesFromBundle() {
        val bundle = this.arguments
        if (bundle != null) {
            // Category.valueOf throws IllegalArgumentException for a string that is not a constant
            // name. A missing key leaves catType null, which leaves mCategoryName null and passes
            // null to Utils.getCategoryInteger.
            val catType = bundle.getString("category_type")?.let { Category.valueOf(it) }
            mCategoryName = catType?.name
            mUserId = bundle.getString("_id")
            mComingFromFind = bundle.getBoolean("coming_from_find_profile", false)
            mUserName = bundle.getString("user_name") ?: ""
            // Keeps the name as given, before createName appends the possessive ending to
            // mUserName.
            mUserFirstName = mUserName
            mCategoryType = Utils.getCategoryInteger(catType)
            mAccessPoint = bundle.getString("accesspoint")
        }
    }

    private fun init() {
        mTaggedIdsList = arrayListOf<TaggedIdsItem?>()
        mRequest = CollectionRequest()
        // The exclude-rated chip and its spacer are shown only when viewing someone else's
        // profile.
        if (Utils.isCurrentUser(mUserId ?: "")) {
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated).makeGone()
            requireView().findViewById<View>(R.id.space_two).makeGone()
        } else {
            // Other users start with exclude-rated on only when the screen was opened from find.
            notRatedSelection = mComingFromFind
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated).makeVisible()
            requireView().findViewById<View>(R.id.space_two).makeVisible()
        }

        ioScope.launch {
            MixPanelUtils.eventFilterClick("profile", mCategoryType, "Excl rated off", "N/A", "Excl. rated off")
        }

        // The chip style follows mComingFromFind: purple background with white text for on, grey
        // with dark grey text for off. The rated click listener switches between the same two
        // styles.
        if (mComingFromFind){
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.background_purple_rounded)
            context?.let { ContextCompat.getColor(it, R.color.white) }?.let {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(
                    it
                )
            } }
        else{

                requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.bg_rounded_grey)
                context?.let { ContextCompat.getColor(it, R.color.dark_grey) }?.let {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(
                        it
                    )
                }
        }



        mEventTrackCategory = Utils.getEventCategoryName(mCategoryType)

        // Must run after mUserName is read and before setViewsAccordingCategory builds "$mUserName
        // rated …" headings.
        createName()
        val extras = lifecycleActivity?.intent?.extras
        // Read from the hosting activity's intent and false when the extra is absent. It is stored
        // through Utils.setFromInspirationScreen, and hitReviewApi reads it back to choose between
        // the review and friend-posts requests.
        mIsFromInsPirationScreen = if (extras != null && extras.containsKey("from_inspiration_screen")) {
            extras.getBoolean("from_inspiration_screen")
        } else {
            false
        }
        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)
    }

    private fun setViewsAccordingCategory() {

        // A category value matching none of the four branches leaves the heading and the streaming
        // row as the layout defines them. For another user named "Chris", the movie branch shows
        // "Chris' rated movies". Only movies and series keep the streaming row visible.
        when (mCategoryType) {
            Utils.getCategoryInteger(Category.MOVIE) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_heading_profile)?.let {
                    it.text = if (isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_movies) else "$mUserName rated movies"
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeVisible()
            }
            Utils.getCategoryInteger(Category.SERIES) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_heading_profile)?.let {
                    it.text = if (isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_tv_shows) else "$mUserName rated TV shows"
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeVisible()
            }

            Utils.getCategoryInteger(Category.BOOK) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_heading_profile)?.let {
                    it.text = if (isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_books) else "$mUserName rated books"
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeGone()
            }

            Utils.getCategoryInteger(Category.PODCAST) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_heading_profile)?.let {
                    it.text = if (isCurrentUser(mUserId)) lifecycleActivity?.getText(R.string.your_rated_podcasts) else "$mUserName rated podcasts"
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming).makeGone()
            }
        }

    }

    private fun setAdapters() {
        // Genre first, then streaming, then the list: each one creates the backing list that its
        // observer or callbacks fill later.
        setGenreAdapter()
        setUpStreamingList()
        setCategoryListAdapter()
    }

    private fun setClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.img_back_msb_profile)?.let {
            it.setOnClickListener {
                goBack()
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_search_msb_profile)?.let {
            it.setOnClickListener {
                goToSearch() }
        }

        // Tapping the genre chip clears every genre selection. It resets clickStatus on each
        // selected item, refreshes those rows, empties the map, hides the chip and spacer, and
        // reloads with the remaining filters.
        requireView().findViewById<ConstraintLayout>(R.id.filter_genre).let {
            it.setOnClickListener {
                mIsClickedOnRemoveStream = false
                genreListSelectionCount.mapValues {
                    (mArrayListFilterGenres?.get(it.key) as GenreFilterDataItem).clickStatus = false
                    mGenreAdapter?.notifyItemChanged(it.key)
                }
                genreListSelectionCount.clear()
                requireView().findViewById<ConstraintLayout>(R.id.filter_genre).visibility = View.GONE
                requireView().findViewById<View>(R.id.space).makeGone()
                makeRequestForGenreStream()
            }
        }

        // Toggles exclude-rated, restyles the chip to match the new state and reloads page 1 with
        // the filters.
        requireView().findViewById<ConstraintLayout>(R.id.filter_rated).let {
            it.setOnClickListener {
                mIsClickedOnRemoveStream = false
                if (!notRatedSelection){
                    notRatedSelection = true
                    requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.background_purple_rounded)
                    context?.let { ContextCompat.getColor(it, R.color.white) }?.let {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(
                            it
                        )
                    }
                }else{
                    notRatedSelection = false
                    requireView().findViewById<ConstraintLayout>(R.id.filter_rated).setBackgroundResource(R.drawable.bg_rounded_grey)
                    context?.let { ContextCompat.getColor(it, R.color.dark_grey) }?.let {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(
                            it
                        )
                    }
                }
                makeRequestForGenreStream()
            }
        }

        // Tapping the streaming chip removes every streaming filter. When the user has preferred
        // services, index 0 is treated as the "My streaming" tile: it is deselected and the
        // preferred tiles are unlit before the individual selections are cleared.
        // mIsClickedOnRemoveStream makes the following request drop services.
        requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).let {
            it.setOnClickListener {
                mIsClickedOnRemoveStream = true
                if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
                    val myStreamObj = mStreamingList?.get(0) as StreamingData
                    if (myStreamObj.isSelected) {
                        myStreamObj.isSelected = false
                        isMyServiceRunning = false
                    }
                    litUpDownTiles(false)
                    mFindNowStreamingAdapter?.notifyDataSetChanged()
                    clearStreamingListMapAndNotifyAdapter()
                    requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).visibility = View.GONE
                    makeRequestForGenreStream()
                } else {
                    clearStreamingListMapAndNotifyAdapter()
                    requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).visibility = View.GONE
                    makeRequestForGenreStream()
                }
            }
        }

        // Only acts on another user's profile. From find, it opens that user's profile in a new
        // NavigationActivity and finishes this one. Otherwise it simply goes back.
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_heading_profile)?.let {
            it.setOnClickListener {
                if (!Utils.isCurrentUser(mUserId ?: "")) {
                    if (mComingFromFind){
                        val nextIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
                        nextIntent.putExtra("_id", mUserId)
                        nextIntent.putExtra("commented_user_profile", true)
                        nextIntent.putExtra("other_user_profile", true)
                        nextIntent.putExtra("fragment_type", 103)
                        lifecycleActivity?.finish()
                        NavigationManager.showDetails(lifecycleActivity, nextIntent)
                    }else {
                        goBack()
                    }
                }
            }
        }
    }

    private fun goToSearch() {
        // Opens search preset to this screen's category, added on top of this fragment.
        val bundle = Bundle()
        val searchNewExploreFragment = SearchNewExploreFragment()
        bundle.putInt("currentItem", 0)
        bundle.putInt("category", mCategoryType)
        bundle.putBoolean("from_explore_tab", true)
        bundle.putString("from_rate_category", Utils.getCategoryName(mCategoryType))
        searchNewExploreFragment.arguments = bundle
        addFragment(searchNewExploreFragment, true, false)
    }

    private fun hitApis() {
            // The initial load always starts at page 1 with the loader shown. The genre filters
            // are requested alongside it.
            mPage = 1
            hitReviewApi(true,false)

        getGenreFiltersApi() }

        /**
         * Without a network nothing is sent and no error is shown. With one, the shared mRequest
         * is stamped with category, page and user. Its answer arrives in responseReviews or
         * responsePosts, depending on which call was made.
         */
        private fun hitReviewApi(showLoader: Boolean,pullToRefresh: Boolean) {
            if (Utils.isNetworkAvailable(mContent)) {
                mRequest?.category = mCategoryType
                mRequest?.page = mPage
                mRequest?.userId = mUserId
                if (!Utils.isFromInspirationScreen()) {
                    mRequest?.let { mViewModel?.getReview(it,showLoader,pullToRefresh) }
                }else {
                    mRequest?.friends=1
                    mRequest?.let { mViewModel?.getFriendEveryonePosts(it,showLoader,pullToRefresh) }
                }
            }
        }

        private fun getGenreFiltersApi() {
            mViewModel?.getGenreFilters(mCategoryType)
        }

        // Turns the user name into its possessive form for the headings
        private fun createName() {
            val fName = mUserName?.split(" ")?.get(0)
            if ((fName?.length ?: 0) > 0) {
                mUserName =
                    if (fName?.last()?.lowercaseChar() == 's') {
                        "$mUserName'"
                    } else {
                        "$mUserName's"
                    }
            }
        }

        /**
         * The item's clickStatus decides what happens. True stores position to name. False removes
         * that position, and if no genre remains the chip just made visible is hidden again.
         * Either way the list is reloaded.
         */
        private val onGenreItemClick: (data: Any?, position: Int) -> Unit =
            { data: Any?, position: Int ->
                mIsClickedOnRemoveStream = false
                mGenreAdapter?.notifyItemChanged(position)
                val genre = data as GenreFilterDataItem
                requireView().findViewById<ConstraintLayout>(R.id.filter_genre).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.space).makeVisible()
                if (genre.clickStatus == true) {
                    genreListSelectionCount[position] = "${genre.name}"
                } else {
                    genreListSelectionCount.remove(position)
                    if (genreListSelectionCount.isEmpty()) {
                        requireView().findViewById<ConstraintLayout>(R.id.filter_genre).makeGoneIfVisible()
                        requireView().findViewById<View>(R.id.space).makeGone()
                    }
                }
                makeRequestForGenreStream()
            }

        private fun setGenreAdapter() {
            // Starts empty and is filled by the genre-filters observer. With no activity attached
            // the adapter stays null and the recycler gets no adapter.
            mArrayListFilterGenres = mutableListOf()
            mGenreAdapter =
                lifecycleActivity?.let { mArrayListFilterGenres?.let { it1 -> NewFilterGenreAdapter(it, it1, onGenreItemClick) } }
            val recyclerViewLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_genres).layoutManager = recyclerViewLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_genres).adapter = mGenreAdapter
        }

        /**
         * Each click builds a new OnStreamItemClickAction around this fragment and passes the item
         * cast to StreamingData with its position.
         */
        private val onStreamItemClick: (data: Any?, position: Int) -> Unit =
            { data: Any?, position: Int -> OnStreamItemClickAction(this)(data as StreamingData, position) }

        /**
         * Uses the cached stream filters when there are any. An empty cache triggers a network
         * fetch and returns early. When the database or DAO is null, neither branch runs and no
         * streaming adapter is set here. Each cached row becomes an unselected tile and adds its
         * name to mapToDisplayNameStream.
         */
        internal fun setUpStreamingList() {
            mStreamingList = mutableListOf()

            val list = Application.AppContext.getInstance().mDb?.userDao()?.getAllStreamFilterss()
            if (list?.isEmpty() == true) {
                getStreamingData()
                return
            }

            Application.AppContext.getInstance().mDb?.userDao()?.getAllStreamFilterss()
                ?.let {
                    for (item in it) {
                        (mStreamingList )?.add(
                            StreamingData(item.name, item.color, item.color, item.greyScale, false, item.displayName)
                        )
                        mapToDisplayNameStream["${item.name}"] = "${item.displayName}" }
                    setStreamingAdapter()
                }

        }

        private fun getStreamingData() {
            // The request is scoped to the current region's country code. Nothing is sent without
            // a network.
            if (Utils.isNetworkAvailable(mContent)) {
                val streamingFilterRequest = StreamingFilterRequest()
                streamingFilterRequest.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
                mViewModel?.getStreamingFilters(streamingFilterRequest)
            }
        }

        /**
         * For movies and series, when the user info has the preferred-services field,
         * setStreamMyServices may prepend the "My streaming" tile before the adapter is built. It
         * is passed true, which adds nothing, when the flag equals 0. Stable ids are enabled, and
         * the recycler is wired only when it is found in the view.
         */
        internal fun setStreamingAdapter() {
            mStreamingList?.let {
                mFindNowStreamingAdapter =
                    lifecycleActivity?.let {
                            context ->
                            mCategoryName?.let { category ->
                                if (( category == Category.MOVIE.name || category == Category.SERIES.name) && NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                                    setStreamMyServices(it, NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0)
                                }
                            }
                            NewFilterStreamingAdapter(context, it, onStreamItemClick) }

                val recyclerViewLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
                mFindNowStreamingAdapter?.setHasStableIds(true)
                if (requireView().findViewById<RecyclerView>(R.id.recycler_streaming) != null){
                    requireView().findViewById<RecyclerView>(R.id.recycler_streaming).layoutManager = recyclerViewLayoutManager
                    requireView().findViewById<RecyclerView>(R.id.recycler_streaming).adapter = mFindNowStreamingAdapter
                }
            }
        }

        /**
         * Picking any tile first deselects the "My streaming" tile when the user has preferred
         * services. That is why the two kinds of selection never stay active together. The chip
         * label follows the selection count: one shows its display name, more shows "Streaming
         * (n)". For example, deselecting one of two leaves the remaining service's display name.
         */
        internal fun onClickStreamItem(data: Any?, position: Int) {
            mFindNowStreamingAdapter?.notifyItemChanged(position)
            if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
                val myStreamObj = mStreamingList?.get(0) as StreamingData
                if (myStreamObj.serviceName == "My streaming") {
                    myStreamObj.isSelected = false
                    isMyServiceRunning = false
                    mFindNowStreamingAdapter?.notifyItemChanged(0)
                }
            }
            val stream = data as StreamingData
            requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).visibility = View.VISIBLE
            // The analytics event is sent only when a tile becomes selected, not when one is
            // deselected.
            if (stream.isSelected) {
                val itemName = stream.displayName ?: ""
                ioScope.launch {
                    MixPanelUtils.eventFilterClick("profile", mCategoryType, "streaming", "N/A", itemName)
                }
                streamingListSelectionCount[position] = "${stream.serviceName}"
                requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).setBackgroundResource(R.drawable.background_purple_rounded)
                if (streamingListSelectionCount.size == 1) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = "${stream.displayName}"

                } else {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text =
                                    "Streaming (${streamingListSelectionCount.size})"

                }
                makeRequestForGenreStream()

            } else {
                streamingListSelectionCount.remove(position)
                if (streamingListSelectionCount.size == 1) {
                    val streamName = streamingListSelectionCount.values.first()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = mapToDisplayNameStream[streamName]
                } else if (streamingListSelectionCount.isEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).makeGoneIfVisible()
                } else {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text =
                        "Streaming (${streamingListSelectionCount.size})"
                }
                makeRequestForGenreStream()
            }
        }

        /**
         * Adds the "My streaming" tile only when the list is non-empty, needToSelectStreamService
         * is false and the user has preferred services. It also records those services by index,
         * skipping nulls. Inserting at index 0 shifts the positions held in the selection maps, so
         * it is done before the adapter is built.
         */
        internal fun setStreamMyServices(streamFilterList: MutableList<Any>?, needToSelectStreamService: Boolean = false) {
            if (streamFilterList?.size!! > 0 && !needToSelectStreamService) {
                if (NavigationManager.getUserInfo()?.data?.streamingServices?.isNotEmpty()!!) {
                    streamFilterList.add(0, StreamingData("My streaming", isSelected = false, displayName = "My streaming"))
                    NavigationManager.getUserInfo()?.data?.streamingServices?.mapIndexed { index, s ->
                        if (s != null) {
                            streamingListMyServiceCount[index] = s
                        }
                    }
                    if (mStreamingClearedOnceALlItems) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text =
                                        "Streaming(${streamingListMyServiceCount.size})"

                        mStreamingClearedOnceALlItems = false
                        litUpDownTiles(true)
                    }
                }
            }
        }

        /**
         * Deselects and refreshes each tile whose position is in streamingListSelectionCount, then
         * empties the map. The preferred-services map is left as it is.
         */
        internal fun clearStreamingListMapAndNotifyAdapter() {
            streamingListSelectionCount.mapValues {
                (mStreamingList?.get(it.key) as StreamingData).isSelected = false
                mFindNowStreamingAdapter?.notifyItemChanged(it.key)
            }
            streamingListSelectionCount.clear()
        }

        /**
         * For each preferred service name, the first tile with that serviceName is set to the
         * given state and refreshed. Names with no matching tile are skipped.
         */
        internal fun litUpDownTiles(bool: Boolean) {
            streamingListMyServiceCount.values.toList().mapIndexed { index, s ->
                Log.e("litUP", s)
                for (i in 0 until mStreamingList?.size!!) {
                    val streamObj = mStreamingList?.get(i) as StreamingData
                    if (streamObj.serviceName == s) {
                        streamObj.isSelected = bool
                        mFindNowStreamingAdapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }

        internal fun isStreamingBelongToPreferences(serviceName: String?): Boolean {
            // True when the name is one of the recorded preferred services, compared exactly.
            return streamingListMyServiceCount.values.toList().contains(serviceName)
        }

        /**
         * Builds a fresh filter request from the current selections on every call. Example:
         * exclude-rated on, genres {2: "Drama"}, no streaming gives removeRated 1, genre
         * ["Drama"], filterCount 1. Both maps non-empty gives filterCount 2. isMyServiceRunning
         * overrides individually picked services with the preferred list.
         */
        internal fun makeRequestForGenreStream() {

            mFilterData = CollectionRequest()

            if (notRatedSelection) {
                mFilterData?.removeRated = 1}else{
                mFilterData?.removeRated = 0
            }

            if (genreListSelectionCount.isNotEmpty()) {
                mFilterData?.genre = genreListSelectionCount.values.toList()
            }

            if (streamingListSelectionCount.isNotEmpty()) {
                mFilterData?.services = streamingListSelectionCount.values.toList()
            }

            if (isMyServiceRunning) {
                mFilterData?.services = streamingListMyServiceCount.values.toList()
            }

            if ((streamingListSelectionCount.isNotEmpty()) && (genreListSelectionCount.isNotEmpty())) {
                mFilterData?.filterCount = 2
            } else if ((streamingListSelectionCount.isNotEmpty()) || (genreListSelectionCount.isNotEmpty())) {
                mFilterData?.filterCount = 1
            }

            // Neither map set filterCount here, so the request is rebuilt with removeRated only.
            // Any preferred services added above are dropped.
            if (mFilterData?.filterCount == 0) {
                mFilterData = CollectionRequest()

                if (!notRatedSelection){
                    mFilterData?.removeRated = 0
                }else{
                    mFilterData?.removeRated = 1
                }
            }

            // Runs last, so a chip clear removes services even when other steps set them.
            if (mIsClickedOnRemoveStream) {
                streamingListMyServiceCount.clear()
                mFilterData?.services = null
            }
            Log.e("filterData", Gson().toJson(mFilterData))
            filterItemsNew(mFilterData)
        }

        /**
         * filterMSB runs before the request, so whatever it sets on mRequest goes into this page-1
         * call.
         */
        private fun filterItemsNew(filterData: CollectionRequest?) {
            mPage = 1
            filterMSB(mRequest, filterData, mCategoryType)
            hitReviewApi(true,false)
        }

        /**
         * Passed to the adapter as its load-more callback. It adds the loading row, advances the
         * page and fetches without the full-screen loader. showData removes the loading row when
         * page 2 or later arrives.
         */
        private val loadMoreReviews: () -> Unit = {
            mAdapterItemList?.addLoadMore()
            mPage++
            hitReviewApi(false,false)
        }

        /**
         * Analytics labels sent with the item-click event, picking the screen that was opened.
         */
        private val reviewDetails = "Review Details"
        private val postDetails = "Post Details"

        /**
         * One ItemRatedHandler, built around this fragment, is shared by all rows for rating
         * clicks.
         */
        private val onItemRated: (data: ReviewDataItem?, position: Int) -> Unit = ItemRatedHandler(this)

        /**
         * Items with a non-empty userReview open review details. All others open post details,
         * flagged with the from-find state and a profile access point. The item carries its
         * position in mPosition and in the bundle, so the opened screen can refer back to the row.
         */
        private val onItemClicked: (data: ReviewDataItem?, position: Int, screenType: Boolean) -> Unit =
            { data: ReviewDataItem?, position: Int, isOnReview: Boolean ->
                val bundle = Bundle()
                val dataModel = data as ReviewDataItem
                dataModel.mPosition = position
                bundle.putBoolean(BundleParams.PARAM_REVIEW_ITEM_CLICKED, isOnReview)
                bundle.putParcelable(CollectionParametersKeys.PARAM_REVIEW_DATA.toString(), dataModel)
                bundle.putInt(CollectionParametersKeys.PARAM_ITEM_POSITION.toString(), position)
                val mixpanelOn: String
                if (!dataModel.userReview.isNullOrEmpty()) {
                    NavigationManager.showDetails(lifecycleActivity, Intent(lifecycleActivity, NavigationActivity::class.java)
                            .putExtra("fragment_type", Constants.COLLECTION_TO_MSB_REVIEW_DETAILS_SCREEN).putExtra("data", bundle))
                    mixpanelOn = reviewDetails
                } else {
                    bundle.putBoolean(BundleParams.PARAM_FROM_NOTIFICATION, true)
                    bundle.putBoolean(Constants.FRIEND_FEED_PROFILE, mComingFromFind)
                    if (mComingFromFind){
                        // Every item of this list belongs to the profile's user.
                        bundle.putString("friendsUserid",mUserId)
                        bundle.putInt("profileAccesspoint",MixpanelKeyValues.DRAROREX)
                    }else{
                        bundle.putInt("profileAccesspoint",MixpanelKeyValues.PROFILE_MOVIE)
                    }
                    bundle.putInt("category_type", dataModel.type ?: 0)
                    NavigationManager.showDetails(lifecycleActivity, Intent(lifecycleActivity, NavigationActivity::class.java)
                            .putExtra("fragment_type", Constants.ACTION_MSB_PROFILE_TO_MSB_DETAIL).putExtra("data", bundle))
                    mixpanelOn = postDetails
                }

                ioScope.launch {
                    MixPanelUtils.eventProfileItemClick(mCategoryType, mixpanelOn)
                }
            }

        /**
         * status is the item's current saved state: false adds a bookmark with the category type,
         * true removes it. mPos is stored before the network check. A null position keeps the
         * previous mPos, which the response observers then update.
         */
        private val onItemSaveUnSaveClicked: (reccId: String?, status: Boolean, position: Int?) -> Unit =
            { reccId: String?, status: Boolean, position: Int? ->
                position?.let { mPos = it }
                if (Utils.isNetworkAvailable(mContent)) {
                    val requestBookmark = BookmarkRequest()
                    requestBookmark.referenceid = reccId
                    if (!status){
                        requestBookmark.type = mCategoryType
                        mViewModel?.addBookMark(requestBookmark)
                    }else{
                        mViewModel?.removeBookMark(requestBookmark)
                    }
                }
            }

        /**
         * The adapter receives the shared mReviewList and every row callback defined in this
         * fragment. setScrollListener gets the same vertical layout manager that the recycler
         * uses.
         */
        private fun setCategoryListAdapter() {
            mReviewList = mutableListOf()
            lifecycleActivity?.let {
                mAdapterItemList = lifecycleActivity?.let {
                    MSBPFromProfileAdapter(it, mReviewList, loadMoreReviews, onItemRated, onItemClicked,
                            onItemSaveUnSaveClicked, onCommentClick,onLikeUnlikeClick,onSpanClicked ) }

                val recyclerViewLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.recycler_msb_profile)?.layoutManager = recyclerViewLayoutManager
                requireView().findViewById<RecyclerView>(R.id.recycler_msb_profile)?.adapter = mAdapterItemList
                mAdapterItemList?.setScrollListener(
                    requireView().findViewById<RecyclerView>(R.id.recycler_msb_profile), recyclerViewLayoutManager)

            }
        }

    /**
     * Matches the tapped span text against each tag's text with spaces removed, so a tag "Ann Lee"
     * matches "AnnLee". The first match opens that profile. With no match, first throws
     * NoSuchElementException, which the catch logs.
     */
    private val onSpanClicked: (spanPos: String?, position: Int?) -> Unit = { spanPos: String?, position: Int? ->
        val onSpanButtonClicked =
            position?.let { mReviewList?.get(it) as? ReviewDataItem }
        mTaggedIdsList?.clear()
        onSpanButtonClicked?.taggedIdsList?.let { mTaggedIdsList?.addAll(it) }
        if (!mTaggedIdsList.isNullOrEmpty()) {
            try {
                val userId =
                    mTaggedIdsList!!.first { it?.text?.replace(" ", "") == spanPos }
                navigateToUserProfile(userId)
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }
    }

        /**
         * A null tag does nothing. Unlike the heading tap, this opens the profile without
         * finishing the current activity.
         */
        private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
            if (tagItem != null) {
                val nextIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
                nextIntent.putExtra("_id", tagItem.id)
                nextIntent.putExtra("commented_user_profile", true)
                nextIntent.putExtra("other_user_profile", true)
                nextIntent.putExtra("fragment_type", 103)
                NavigationManager.showDetails(lifecycleActivity, nextIntent)
            }
        }

    /**
     * Logged-out users go to login. Otherwise the position and list type are stored first, because
     * openReplyOnCommentDialog reads mListType to choose the activity type.
     */
    private val onCommentClick: (data: ReviewDataItem?, position: Int, isBookmark: Boolean, listType: ListType) -> Unit =
            { data: ReviewDataItem?, position: Int, isBookmark: Boolean, listType: ListType ->
                if (isUserLoggedIn()) {
                    mCommentFeedPosition = position
                    mListType = listType
                    openReplyOnCommentDialog(data, isBookmark)
                } else {
                    NavigationManager.goToLoginScreen(lifecycleActivity, "friendprofile")
                }
            }

    /**
     * For LIKEDISLIKED, an item with isLiked == 1 gets its like deleted and any other value gets a
     * like. LIKESLIST opens the likes list with the same request as its argument. Other LikeType
     * values do nothing.
     */
    private val onLikeUnlikeClick: (data: ReviewDataItem?, position: Int, likeUnlike: LikeType, listType: ListType) -> Unit =
            { data: ReviewDataItem?, position: Int, likeUnlike: LikeType, listType: ListType ->
                mLikeCurrentPos = position
                mListType = listType
                val request = LikeDislikeRequest()
                request.activity_id = data?.user_reccid
                request.post_id = data?.id
                request.post_type = data?.type
                request.activity_type = 1
                when (likeUnlike) {
                    LikeType.LIKEDISLIKED -> {
                        if (data?.isLiked == 1) {
                            mViewModel?.deletePostLike(request)
                        } else {
                            mViewModel?.likePost(request)
                        }
                    }
                    LikeType.LIKESLIST -> {
                        val bundle = Bundle()
                        bundle.putParcelable("data", request)
                        val fragment = LikesListFragment()
                        fragment.arguments = bundle
                        addFragment(fragment, true)
                    }
                    else -> {}
                }
            }

        /**
         * Both branches pick the activity type the same way: Recom for recommendation lists,
         * Bookmark otherwise. The bookmark branch passes userReccId in the fourth argument with
         * the converted item type. The other branch passes it first with the raw type. The dialog
         * is shown through the activity's fragment manager.
         */
        private fun openReplyOnCommentDialog(dataItem: ReviewDataItem?, isBookmark: Boolean) {
            val replyOnReviewDialog: ReplyOnReviewDialog

            val userReccId: String = dataItem?.user_reccid ?: ""
            if (isBookmark) {
                val likeOnActivityType: Int =
                    if (mListType == ListType.LISTRECOMMENDATION) {
                        LikeOnActivityType.Recom.type
                    } else {
                        LikeOnActivityType.Bookmark.type
                    }
                replyOnReviewDialog = ReplyOnReviewDialog.newInstance(null, "", "",
                        userReccId, "For_Rating", likeOnActivityType, Utils.getActivityTypeConverted(dataItem?.type ?: 0).type)
                replyOnReviewDialog.setBoolParamToSetValueAfterDailog()
            } else {
                val likeOnActivityType: Int =
                    if (mListType == ListType.LISTRECOMMENDATION) {
                        LikeOnActivityType.Recom.type
                    } else {
                        LikeOnActivityType.Bookmark.type
                    }
                replyOnReviewDialog = ReplyOnReviewDialog.newInstance(userReccId, "", "", null,
                        "For_Rating", likeOnActivityType, dataItem?.type ?: 0)
                replyOnReviewDialog.setBoolParamToSetValueAfterDailog()
            }
            val fragmentManager = lifecycleActivity?.supportFragmentManager
            val tran = fragmentManager?.beginTransaction()
            tran?.let { replyOnReviewDialog.show(it, ReplyOnReviewDialog::class.java.name) }
        }

        private fun ignorePost(userId: String?) {
            if (Utils.isNetworkAvailable(mContent)) {
                val request = IgnoreRequest(userId)
                mViewModel?.ignoreRequest(false, true, request)
            }
        }

        /**
         * A null response or null data changes nothing. Page 1 replaces the list; later pages drop
         * the loading row and append. An empty page is passed to updateLoadMore as true, for
         * example page 3 returning 0 items. The empty-state text is driven by the total list size,
         * not by the page size.
         */
        private fun showData(request: ResponseReview?) {
            if (request != null) {
                val list = request.data
                if (list != null) {
                    if (mPage == 1) {
                        mReviewList?.clear()
                    } else if (mPage > 1) {
                        mAdapterItemList?.removeLoader()
                    }
                    list.let { mReviewList?.addAll(it) }
                    mAdapterItemList?.notifyDataSetChanged()
                    mAdapterItemList?.updateLoadMore(list.isEmpty())
                    updateCollectionCategoryTotalCount(request.count ?: 0, CollectionType.REVIEW)

                    showEmptyText(mReviewList?.size ?: 0,
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_record_msb_profile))
                }
            }
        }

        /**
         * Applies to the row saved in mPos by the last save/unsave click. Both bookmark fields are
         * set so the row renders as saved.
         */
        private fun addBookMark() {
            val item = mReviewList?.get(mPos) as ReviewDataItem
            item.bookMarkStatus = true
            item.myBookmarkStatus = 1
            mAdapterItemList?.notifyItemChanged(mPos)
        }

        /**
         * Mirror of addBookMark for the row in mPos, marking it as not saved.
         */
        private fun removeBookMark() {
            val item = mReviewList?.get(mPos) as ReviewDataItem
            item.bookMarkStatus = false
            item.myBookmarkStatus = 0
            mAdapterItemList?.notifyItemChanged(mPos)
        }

        /**
         * Every observer uses the fragment as owner. Streaming filters, likes and unlikes are
         * handled by separate observer classes built around this fragment.
         */
        private fun attachObserver() {
            mViewModel?.responseStreamingFilter?.observe(this, FromProfileStreamingFilterObserver(this))

            // Null entries are dropped before the genres are appended. Once data arrives, the
            // shimmer placeholder is swapped for the genre row.
            mViewModel?.responseGetGenreFilters?.observe(this, {
                it?.data?.let { it1 ->
                    mArrayListFilterGenres?.addAll(it1.filterNotNull())
                    mGenreAdapter?.notifyDataSetChanged()
                    requireView().findViewById<View>(R.id.shimer_genre_filter)?.makeGoneIfVisible()
                    requireView().findViewById<RecyclerView>(R.id.recycler_genres)?.makeVisibleIfNot()
                }
            })

            mViewModel?.responseLiked?.observe(this, LikeAddedObserver(this))
            mViewModel?.responseUnliked?.observe(this, LikeRemovedObserver(this))

            // Both list sources feed showData, matching the two request paths in hitReviewApi.
            mViewModel?.responseReviews?.observe(this) { response ->
                mIsNoMoreLoading = response.data?.isEmpty() ?: true
                showData(response)
            }

            mViewModel?.responsePosts?.observe(this) { response ->
                mIsNoMoreLoading = response.data?.isEmpty() ?: true
                showData(response)
            }

            mViewModel?.responseAddBookMark?.observe(this, { response ->
                if (response != null) {
                    addBookMark()
                }
            })

            mViewModel?.responseRemoveBookMark?.observe(this, { response ->
                if (response != null) {
                    removeBookMark()
                }
            })

            // Adds the returned link to mShareText before opening the share sheet with it.
            mViewModel?.responseDeepLinkPost?.observe(this) { response ->
                if (response != null) {
                    mShareText = "$mShareText ${response.link}"
                    NavigationManager.share(
                        lifecycleActivity, getString(R.string.view_post),
                        mShareText ?: "", mCategoryName
                    )
                }
            }

            mViewModel?.apiError?.observe(this, { error ->
                if (error != null) {
                    showSnackBar(error, lifecycleActivity)
                }
            })

            mViewModel?.isLoading()?.observe(this, { isShowLoading ->
                if (isShowLoading != null) {
                    showLoading(isShowLoading)
                }
            })

            // Turns a thrown failure into a user-facing message through ApiFailureTypes and shows
            // it as a snackbar.
            mViewModel?.onFailure?.observe(this, { onFailure: Throwable? ->
                if (onFailure != null) {
                    val message = ApiFailureTypes().getFailureMessage(onFailure, lifecycleActivity)
                    showSnackBar(message, lifecycleActivity)
                }
            })

            // Only status 1 removes anything, and only the row at mItemPos when that index is 0 or
            // more.
            mViewModel?.mIgnoreUser?.observe(this, Observer {
                if (it != null) {
                    when (it.status) {
                        1 -> {
                            if (mItemPos >= 0) {
                                mReviewList?.removeAt(mItemPos)
                                mAdapterItemList?.notifyItemRemoved(mItemPos)
                            }
                        }
                    }
                }
            })
        }
}
