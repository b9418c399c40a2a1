/*
 * Shows one Explore carousel as a full vertical list, with genre, streaming-service and "exclude
 * rated" filter chips above it. The arguments choose the carousel code (comingValue), the category
 * and a preloaded first page. init seeds the list and chips from them, and onViewCreated then
 * picks one of two list adapters. Every filter change builds a new CollectionRequest, resets
 * paging and sends the carousel's request again through MSBExploreModel; its LiveData observers,
 * attached in onCreate, clear or extend the shared mArrayListFromFriendsVertical. Scrolling calls
 * loadMorePopularList, which bumps the page and repeats the request, and bookmark and ignore
 * results go to other screens through EventBus.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.adapter.NewExploreMSBVerticalAdapter
import com.drarorex.adapter.NewExploreMSBVerticalRecommendAdapter
import com.drarorex.adapter.NewFilterGenreAdapter
import com.drarorex.adapter.NewFilterStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.discover.LoadData
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.foreventbus.ExploreApiRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.room.AppDatabase
import com.drarorex.data.streamingfilters.StreamingDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson
import io.branch.referral.util.BranchEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

/**
 * Also handles the header clicks. Filter callbacks, observers and the load-more lambda all read
 * and write the same page counter, row list and request, so this state is kept in fields.
 */
class MSBDeepDiveFragment : BaseMSBFragment(), View.OnClickListener {

    /**
     * Tab index passed to the search screen. It is written only in onClick, where 0 becomes 1, so
     * search always opens with currentItem 1.
     */
    private var currentItemPager: Int = 0
    /**
     * 1-based page shared by every carousel request. filterItemsNew and setComingData reset it to
     * 1, and loadMorePopularList increments it. Observers compare it with 1 to choose between
     * clearing the rows and removing the loader row.
     */
    private var mPageNoFromFriends: Int = 1

    /**
     * Genre chips in display order, each cast to GenreFilterDataItem when read. Keys of
     * genereListSelectionCount are indexes into this list, so its order must not change while a
     * selection exists.
     */
    private var mArrayListFilterGenres: ArrayList<Any>? = null
    /**
     * Adapter for every carousel except codes 6 and 11. All paging observers notify only this
     * adapter.
     */
    var mFromFriendsAdapter: NewExploreMSBVerticalAdapter? = null

    /**
     * Last request built by makeRequestForGenreStream and handed to filterItemsNew.
     */
    private var mFilterData: CollectionRequest? = null
    /**
     * Becomes true on the first filter change and is never cleared here. From then on,
     * getBecauseYouLikeApi stops copying the genre selection into mRequest itself.
     */
    private var mIsFilterApplied = false

    /**
     * Preloaded rows and genres from the "load_data" argument. When it is absent, the list starts
     * empty and no genre chips exist.
     */
    private var loadedData: LoadData? = null
    /**
     * Reference id of the item last saved or unsaved. SaveSectionApiRefresh carries it once a
     * bookmark response succeeds.
     */
    private var mReferenceId: String? = null
    /**
     * Category code from the arguments. Bundle.getInt yields 0 for a missing key, so this is null
     * only when there are no arguments.
     */
    var mCategory: Int? = null
    /**
     * Created in onCreate with the fragment as owner, so it survives view recreation.
     */
    private var mViewModel: MSBExploreModel? = null

    /**
     * One request object reused by all paged carousel calls and by filterMSB. Fields set for one
     * page, such as shuffle, friends, genre or latLong, stay set for the following pages.
     */
    private val mRequest = CollectionRequest()

    /**
     * Filled from responseGenreCuisine; init replaces it with an empty list.
     */
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mIsFromInspirationScreen: Boolean = false
    /**
     * Adapter position of the item last dismissed with the cross. ExploreApiRefresh forwards it
     * when removeItemResponse arrives.
     */
    private var mPosition: Int? = null

    /**
     * Cursor for the new-to-streaming carousel (code 4). It is seeded from the arguments and
     * replaced by skipRecord from each responseNewToStreaming.
     */
    private var mSkipRecord: Int? = 0

    //for random carousel
    private var mRule: Int? = null
    /**
     * Mood for the random carousel (code 16). setListsCarouselsHeading reads it together with
     * mRule, and getRandomListCarousel sends both.
     */
    private var mRandomSelectedMood: String? = null

    /**
     * Access-point argument. carouselCuratedEventLogging reads its own copy from the arguments.
     */
    private var mAccessPoint: String? = null

    /**
     * Coordinates sent with the "because you like" request, latitude first.
     */
    private var latLng: List<Double>? = null
    private var mGenreBecauseYouLike: String? = null
    /**
     * Paging cursors for codes 5 and 14. setTitleOnly seeds them from the arguments, each
     * responseFindNowData replaces them, and a filter change sets both to 0. When both are 0, the
     * next response replaces the rows instead of extending them.
     */
    var mTrendingCount: Int = 0
    var mEveryOneCount: Int = 0
    /**
     * Separate copy of the loaded genre list, kept apart from the chip list.
     */
    private var mGenreArrayListLoveLikeCase: ArrayList<Any>? = null

    /**
     * Rows of whichever vertical adapter is active. Both adapters get this same list object, so
     * observers change it in place and then notify.
     */
    var mArrayListFromFriendsVertical: ArrayList<Any?>? = null
    /**
     * When true, makeRequestForGenreStream drops the services filter and empties
     * streamingListMyServiceCount. The rated chip and the streaming chip set it, and only the
     * genre chip click sets it back to false.
     */
    var mIsClickedOnRemoveStream = false

    /**
     * When true, makeRequestForGenreStream sends the user's own services from
     * streamingListMyServiceCount instead of the tile selection, and this counts as a streaming
     * filter.
     */
    var isMyServiceRunning = false

    /**
     * The user's saved streaming services, keyed by their index in the user-info list.
     * setStreamMyServices fills it.
     */
    internal val streamingListMyServiceCount by lazy { mutableMapOf<Int, String>() }
    /**
     * Maps each tile's service name to its display name. It is used to relabel the chip when one
     * selection remains.
     */
    private val mapToDisplayNameStream by lazy { mutableMapOf<String, String>() }

    /**
     * Streaming tiles, all StreamingData. Index 0 holds the "My streaming" tile when
     * setStreamMyServices added it.
     */
    var mStreamingList: ArrayList<Any?>? = null

    var mSelectedItem: Any? = null
    var mSelectedPos: Int = 0
    /**
     * When true, the next setStreamMyServices relabels the chip with the user's service count and
     * lights those tiles, then clears this flag.
     */
    var mStreamingClearedOnceALlItems = false

    // carousel code the screen was opened from ("comePoint" argument)
    var comingValue: Int? = null

    var mFindNowStreamingAdapter: NewFilterStreamingAdapter? = null
    var mFromFriendsRecommendAdapter: NewExploreMSBVerticalRecommendAdapter? = null
    var mGenreAdapter: NewFilterGenreAdapter? = null

    /**
     * Exclude-rated switch: true sends removeRated = 1. It starts false only for code 19.
     */
    var notRatedSelection = true
    /**
     * Genre or title named in the heading of codes 5, 6, 11 and 14. For 5 and 14 it also
     * preselects the matching genre chip.
     */
    var mGenreComing: String? = null

    companion object {

        /**
         * Only the category goes into the bundle. Without "comePoint", comingValue reads as 0 and
         * falls to the default branches: the plain adapter, no heading case and no request.
         */
        fun newInstance(
            category: Int
        ): MSBDeepDiveFragment {
            val mFragment = MSBDeepDiveFragment()
            val mBundle = Bundle()
            mBundle.putInt("category", category)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_new_explore_detailed_page, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mArrayListFilterGenres = ArrayList()
        mGenreArrayListLoveLikeCase = ArrayList()
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        // Observers are bound to the fragment's lifecycle, not the view's, so they stay registered
        // across view recreation. They deliver only once the fragment is started, after the view
        // exists.
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops the genre shimmer so the chip row shows at once.
        shimmerStop()
        // init must run first, because it sets comingValue, which the next branch reads to choose
        // the adapter.
        init()
        when (comingValue) {
            // Codes 6 and 11 use the recommend adapter, which gets no load-more callback.
            6, 11 -> setRecommendAdapter()
            else -> setAdapter()
        }
        // Requests the genre filters for the category; nothing is sent when mCategory is null.
        getGenreFiltersApi()
    }

    private fun init() {
        mCategory = arguments?.getInt("category")
        comingValue = arguments?.getInt("comePoint")
        mAccessPoint = arguments?.getString("accesspoint")
        // True only when the key is present and holds true.
        mIsFromInspirationScreen =
            if (arguments?.containsKey("from_inspiration_screen") == true) arguments?.getBoolean(
                "from_inspiration_screen"
            ) == true else false

        // Movies and series show the streaming tile row; every other category hides it.
        when (mCategory?.let { Utils.getCategory(it) }) {
            Category.MOVIE, Category.SERIES -> {
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming)
                    ?.makeVisibleIfNot()
            }
            Category.BOOK, Category.PODCAST -> {
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming)
                    ?.makeGoneIfVisible()
            }
            else -> {
                requireView().findViewById<RecyclerView>(R.id.recycler_streaming)
                    ?.makeGoneIfVisible()
            }
        }

        // getParcelable returns null when the key is missing, which skips both blocks below.
        loadedData = arguments?.getParcelable<LoadData>("load_data")
        loadedData?.let {
            // Runs after comingValue is read, because setLoadedData branches on code 6.
            setLoadedData(it)
        }
        loadedData?.mGenreList?.let {
            // The preloaded genres become the chip list before setGenreAdapter binds it below.
            mArrayListFilterGenres?.addAll(it)
            mGenreArrayListLoveLikeCase?.clear()
            mGenreArrayListLoveLikeCase?.addAll(it)
        }

        // Pull-to-refresh is disabled; the layout only shows the spinner that the isLoading
        // observer drives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled = false
        requireView().findViewById<View>(R.id.space_two)?.makeVisible()


        setGenreAdapter()

        // Builds the tiles and their adapter first, because setGenreStreamListener attaches chip
        // handlers that read these lists.
        setUpStreamingList()
        setGenreStreamListener()
        // Clears the stored movie, podcast, series and books filter preferences, so filters start
        // empty each time the screen opens.
        resetOldFilters()

        requireView().findViewById<AppCompatImageView>(R.id.img_back)
            ?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.img_search)
            ?.setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_filter)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view)
            ?.setOnClickListener(this)

        // Keeps a list that setLoadedData already set; otherwise creates an empty one, so the
        // adapters always get a non-null list.
        if (mArrayListFromFriendsVertical == null)
            mArrayListFromFriendsVertical = arrayListOf()

        mCategoryList = arrayListOf()

        // Sets the heading and, for codes 5, 11 and 14, mGenreComing and the paging counts. It
        // must come before hideShowGenreStreaming, which preselects the chip from mGenreComing.
        setTitleOnly()

        setListsCarouselsHeading()
        hideShowGenreStreaming()
        setExcludeRatedFilterValue()

        Utils.setFromInspirationScreen(mIsFromInspirationScreen)

    }

    private fun setExcludeRatedFilterValue() {
        // Code 19 starts with the rated filter off, shown as a grey chip with no cross and dark
        // text. Every other code starts with it on: purple, with the cross and white text.
        notRatedSelection = if (comingValue == 19) {
            false
        } else {
            true
        }
        if (!notRatedSelection) {
            requireView().findViewById<AppCompatImageView>(R.id.img_cross)?.makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                ?.setBackgroundResource(R.drawable.bg_rounded_grey)
            context?.let {
                val color = ContextCompat.getColor(it, R.color.dark_grey)
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name)
                    ?.setTextColor(color)
            }

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_cross)?.makeVisible()
            requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                ?.setBackgroundResource(R.drawable.background_purple_rounded)
            context?.let {
                val color = ContextCompat.getColor(it, R.color.white)
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name)
                    ?.setTextColor(color)
            }
        }
    }


    private fun setListsCarouselsHeading() {
        // Only code 16 reads the rule and mood. getInt gives 0 when the rule key is absent.
        if (comingValue == 16) {
            arguments?.let { bundle ->
                mRule = bundle.getInt("RANDOM_CAROUSEL_RULE")
                mRandomSelectedMood = bundle.getString("RANDOM_CAROUSEL_MOOD")
            }
        }
    }


    private fun hideShowGenreStreaming() {


        // Header layout per code: 6 and 11 show only search. 5 and 14 show search and filters,
        // with the genre preselected. 4, 12 and 16 hide both. The rest show both, with the rated
        // chip hidden for 15.
        when (comingValue) {
            6, 11 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_search)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_filter)?.makeGone()
            }
            5, 14 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_search)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_filter)?.makeVisible()
                requireView().findViewById<View>(R.id.space)?.makeVisibleIfNot()



                // Marks the chip whose name exactly equals mGenreComing, with case counted. index
                // ends as the chip count, and indexPos keeps the last match, or 0 when nothing
                // matches. Position indexPos is recorded as selected either way.
                if (!mArrayListFilterGenres.isNullOrEmpty()) {
                    var index = 0
                    var indexPos = 0
                    for (i in mArrayListFilterGenres!!) {
                        val item = i as GenreFilterDataItem
                        item.let {
                            if (it.name.equals(
                                    mGenreComing,
                                    ignoreCase = false
                                )
                            ) {
                                indexPos = index
                                item.clickStatus = true
                                mArrayListFilterGenres?.set(
                                    index, i
                                )
                            }
                            index++
                        }

                    }
                    requireView().findViewById<ConstraintLayout>(R.id.filter_genre)?.makeVisible()
                    genereListSelectionCount[indexPos] = mGenreComing.toString()
                    requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
                        ?.setBackgroundResource(R.drawable.background_purple_rounded)
                    // One selected genre shows its name; more show a count, such as "Genre (2)".
                    if (genereListSelectionCount.size == 1) {

                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)?.setText(
                            mGenreComing
                        )
                    } else {

                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)?.setText(
                            "Genre ".plus("(").plus(genereListSelectionCount.size)
                                .plus(")")
                        )
                    }
                    mGenreAdapter?.notifyDataSetChanged()
                    // Posted so that the scroll runs after the chip list has been laid out.
                    requireView().findViewById<RecyclerView>(R.id.recycler_genres)?.post {
                        // Scrolls two further when the match is past position 2 and more than two
                        // chips follow it, which keeps the chip away from the edge. Example: with
                        // 10 chips and a match at 4, 10-4=6 and 4>2, so it scrolls to 6. A match
                        // at 8 gives 2, so it scrolls to 8.
                        if ((index - indexPos) > 2 && indexPos > 2) {
                            indexPos += 2
                        }
                        requireView().findViewById<RecyclerView>(R.id.recycler_genres)
                            ?.smoothScrollToPosition(
                                indexPos
                            )
                    }
                }

            }
            4, 12, 16 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_search)?.makeGone()
                requireView().findViewById<View>(R.id.layout_filter)?.makeGone()
            }
            else -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_search)?.makeVisible()
                requireView().findViewById<View>(R.id.layout_filter)?.makeVisible()
                requireView().findViewById<View>(R.id.space)?.makeGoneIfVisible()

                if (comingValue != 15) {
                    requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                        ?.makeVisibleIfNot()
                    requireView().findViewById<View>(R.id.space_two)?.makeVisibleIfNot()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                        ?.makeGoneIfVisible()
                    requireView().findViewById<View>(R.id.space_two)?.makeGoneIfVisible()
                }
            }
        }
    }

    private fun setGenreStreamListener() {
        // Tapping the genre chip clears every selected genre: it unmarks each chip by its stored
        // index, empties the map, hides the chip and sends the request again.
        requireView().findViewById<ConstraintLayout>(R.id.filter_genre)?.setOnClickListener {
            mIsClickedOnRemoveStream = false
            for (key in genereListSelectionCount) {
                (mArrayListFilterGenres?.get(key.key) as GenreFilterDataItem).clickStatus = false
                mGenreAdapter?.notifyItemChanged(key.key)
            }
            genereListSelectionCount.clear()
            requireView().findViewById<ConstraintLayout>(R.id.filter_genre)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.space)?.makeGone()
            makeRequestForGenreStream()
        }
        // Toggles notRatedSelection and the chip style, then sends the request again. It also sets
        // mIsClickedOnRemoveStream, so the request it builds carries no services.
        requireView().findViewById<ConstraintLayout>(R.id.filter_rated)?.setOnClickListener {
            if (notRatedSelection) {
                mIsClickedOnRemoveStream = true
                notRatedSelection = false
                requireView().findViewById<AppCompatImageView>(R.id.img_cross)?.makeGone()
                requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                    ?.setBackgroundResource(R.drawable.bg_rounded_grey)
                context?.let {
                    val color = ContextCompat.getColor(it, R.color.dark_grey)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name)
                        ?.setTextColor(color)
                }
                makeRequestForGenreStream()
            } else {
                mIsClickedOnRemoveStream = true
                notRatedSelection = true
                requireView().findViewById<AppCompatImageView>(R.id.img_cross)?.makeVisible()
                requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                    ?.setBackgroundResource(R.drawable.background_purple_rounded)
                context?.let {
                    val color = ContextCompat.getColor(it, R.color.white)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name)
                        ?.setTextColor(color)
                }
                makeRequestForGenreStream()

            }
        }
        // Tapping the streaming chip clears the whole streaming selection. If the user's
        // preferred-services flag is 1, it also turns off the "My streaming" tile at index 0 and
        // darkens the user's service tiles first.
        requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)?.setOnClickListener {
            mIsClickedOnRemoveStream = true
            val mUserInfo = NavigationManager.getUserInfo()
            if (mUserInfo?.data?.isPrefferedStreamingServicesSelected == 1) {
                // Index 0 is cast to StreamingData, so the tile list must not be empty here.
                if ((mStreamingList?.get(0) as StreamingData).isSelected) {
                    (mStreamingList?.get(0) as StreamingData).isSelected = false
                    isMyServiceRunning = false
                }
                litUpDownTiles(false)
                mFindNowStreamingAdapter?.notifyDataSetChanged()
                clearStreamingListMapAndNotifyAdapter()
                requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)?.visibility =
                    View.GONE
                makeRequestForGenreStream()
            } else {
                clearStreamingListMapAndNotifyAdapter()
                requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)?.visibility =
                    View.GONE
                makeRequestForGenreStream()
            }

        }
    }

    /**
     * Unmarks every selected tile by its stored position and empties the selection map.
     * isMyServiceRunning is left unchanged.
     */
    fun clearStreamingListMapAndNotifyAdapter() {
        for (key in streamingListSelectionCount) {
            (mStreamingList?.get(key.key) as StreamingData).isSelected = false
            mFindNowStreamingAdapter?.notifyItemChanged(key.key)
        }
        streamingListSelectionCount.clear()
    }

    /**
     * Builds the tiles again from the local streaming filters on each call, using a synchronous
     * Room query. The same colour goes to two constructor parameters, and every tile starts
     * unselected.
     */
    fun setUpStreamingList() {
        mStreamingList = ArrayList()
        val room: AppDatabase? = Application.AppContext.getInstance()?.mDb
        val mStreamingDataItem: List<StreamingDataItem>? = room?.userDao()?.getAllStreamFilterss()

        mStreamingDataItem?.forEach { item ->
            mStreamingList?.add(
                StreamingData(
                    item.name,
                    item.color,
                    item.color,
                    item.greyScale,
                    false,
                    item.displayName
                )
            )

            mapToDisplayNameStream[item.name.toString()] = item.displayName.toString()
        }
        setStreamingAdapter()
    }

    /**
     * For movies and series, when user info has the preferred-services field, setStreamMyServices
     * may put the "My streaming" tile first before the adapter gets the list. The adapter is
     * created only while an activity is attached.
     */
    private fun setStreamingAdapter() {
        mStreamingList?.let { list ->
            mFindNowStreamingAdapter = activity?.let {
                mCategory?.let { category ->
                    if (category == Utils.getCategoryInteger(Category.MOVIE) ||
                        category == Utils.getCategoryInteger(Category.SERIES)
                    ) {
                        if (NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                            val mUserInfo = NavigationManager.getUserInfo()
                            setStreamMyServices(
                                list,
                                mUserInfo?.data?.isPrefferedStreamingServicesSelected == 0
                            )
                        }
                    }
                }
                NewFilterStreamingAdapter(it, list as List<Any>) { data, position ->
                    onStreamItemClick(data, position)
                }
            }
            val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

            requireView().findViewById<RecyclerView>(R.id.recycler_streaming)?.setItemViewCacheSize(6)
            mFindNowStreamingAdapter?.setHasStableIds(true)
            requireView().findViewById<RecyclerView>(R.id.recycler_streaming)?.layoutManager =
                mLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_streaming)?.adapter =
                mFindNowStreamingAdapter
        }
    }

    /**
     * Sets the heading and sends the request for the carousel code; filterItemsNew calls it after
     * each filter change. Codes 4, 6, 11, 12 and 16 only set the heading here and send nothing,
     * and other codes do neither.
     */
    private fun setTitleAndCallApi() {
        when (comingValue) {
            3 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.find_carousel_trending_now_text)
                getTrendingNowApi()
            }

            15 -> {
                when (mCategory) {
                    Utils.getCategoryInteger(Category.MOVIE) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_movies)

                    Utils.getCategoryInteger(Category.BOOK) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_books)

                    Utils.getCategoryInteger(Category.SERIES) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_tv_shows)

                    Utils.getCategoryInteger(Category.PODCAST) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_podcasts)
                }
                getSavedListApi()
            }

            10 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.latest_from_your_friends)
                getFromFriendsApi()
            }

            8 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.all_time_greatest)
                // friends = 0 stays on the shared mRequest for later pages.
                mRequest.friends = 0
                getAllTimeGreatestApi()
            }

            6 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LOVE_ONE_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you love ".plus(mGenreComing)
            }

            11 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LOVE_TWO_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you love ".plus(mGenreComing)
            }

            5 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LIKE_ONE_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you like: ".plus(mGenreComing)
                getBecauseYouLikeApi()
            }

            14 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LIKE_TWO_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you like: ".plus(mGenreComing)
                getBecauseYouLikeApi()
            }

            4 -> {
                val mNewToStreamingTitle =
                    arguments?.getString("NEW_TO_STREAMING_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    mNewToStreamingTitle
                // getInt returns 0 when the key is absent.
                mSkipRecord = arguments?.getInt("NEW_TO_STREAMING_SKIP_RECORD")

            }

            12 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.check_out_the_latest_lists)
            }

            16 -> {
                val mRandomCarouselTitle = arguments?.getString("RANDOM_CAROUSEL_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    mRandomCarouselTitle
            }

            18 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.picked_for_you)
                getPickedForYouTrendingApi()
            }

            19 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.new_seasons)
                getFindTVShowNewSeasons()
            }
        }
    }


    /**
     * Logs the curated list event for the shown heading
     */

    private fun carouselCuratedEventLogging(title: String) {
        // Runs in lifecycleScope, so it is cancelled with the fragment. mediatype falls back to
        // category 0 when mCategory is null.
        lifecycleScope.launch {
            val mAccessPoint = arguments?.getString("accesspoint")

            val mBundle = Bundle()
            mBundle.putString(
                "mediatype",
                Utils.getEventCategoryName(mCategory ?: 0))
            mBundle.putString("Title", title)
            mBundle.putString("accesspoint", mAccessPoint)
            Utils.logFireBaseEvents("curated_list", mBundle)
        }
    }

    /**
     * Sets the heading for the current carousel without calling the api
     */
    private fun setTitleOnly() {
        // Sets the same headings as setTitleAndCallApi without sending requests. It also loads
        // per-code state from the arguments: paging counts for 5 and 14, the skip record for 4 and
        // friends = 0 for 8.
        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.makeVisible()
        when (comingValue) {
            3 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.find_carousel_trending_now_text)
            }

            15 -> {
                when (mCategory) {
                    Utils.getCategoryInteger(Category.MOVIE) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_movies)

                    Utils.getCategoryInteger(Category.BOOK) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_books)

                    Utils.getCategoryInteger(Category.SERIES) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_tv_shows)

                    Utils.getCategoryInteger(Category.PODCAST) ->
                        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                            getString(R.string.your_saved_podcasts)
                }
            }

            10 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.latest_from_your_friends)
            }

            8 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.all_time_greatest)
                mRequest.friends = 0
            }

            6 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LOVE_ONE_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you love ".plus(mGenreComing)
            }

            11 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LOVE_TWO_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you love ".plus(mGenreComing)
                mGenreBecauseYouLike = mGenreComing

            }

            5 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LIKE_ONE_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you like: ".plus(mGenreComing)
                mGenreBecauseYouLike = mGenreComing

                // Replaces the value just set with the same argument and reads the paging counts;
                // getInt gives 0 for a missing count.
                arguments?.let { bundle ->
                    mGenreBecauseYouLike = bundle.getString("BECAUSE_YOU_LIKE_ONE_TITLE")
                    mTrendingCount = bundle.getInt("TRENDING_COUNT_ONE")
                    mEveryOneCount = bundle.getInt("EVERYONE_COUNT_ONE")

                }
            }

            14 -> {
                mGenreComing = arguments?.getString("BECAUSE_YOU_LIKE_TWO_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    "Because you like: ".plus(mGenreComing)
                arguments?.let { bundle ->
                    mGenreBecauseYouLike = bundle.getString("BECAUSE_YOU_LIKE_TWO_TITLE")
                    mTrendingCount = bundle.getInt("TRENDING_COUNT_TWO")
                    mEveryOneCount = bundle.getInt("EVERYONE_COUNT_TWO")
                }
            }

            4 -> {
                val mNewToStreamingTitle = arguments?.getString("NEW_TO_STREAMING_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    mNewToStreamingTitle
                mSkipRecord = arguments?.getInt("NEW_TO_STREAMING_SKIP_RECORD")
            }

            12 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.check_out_the_latest_lists)
            }

            16 -> {
                val mRandomCarouselTitle = arguments?.getString("RANDOM_CAROUSEL_TITLE")
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    mRandomCarouselTitle
            }

            19 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.new_seasons)
            }

            18 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text =
                    getString(R.string.picked_for_you)
            }
        }
        // Logs the heading as shown. For codes with no case above, this is whatever text the
        // layout holds.
        carouselCuratedEventLogging(
            requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading)?.text.toString()
        )

    }


    /***
     * Vertical list adapter used by every carousel except the "because you love" ones
     */


    private fun setAdapter() {
        // Binds the shared list with the load-more lambda and all item callbacks. The adapter
        // stays null when no activity is attached.
        mArrayListFromFriendsVertical?.let { list ->
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)
                ?.setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)
                ?.setItemViewCacheSize(10)
            mFromFriendsAdapter = activity?.let { it1 ->
                NewExploreMSBVerticalAdapter(
                    it1, list, loadMorePopularList, mCategory ?: 0, comingValue,
                    onItemRated, onItemClicked, onItemSaveUnSaveClicked
                )
            }
            mFromFriendsAdapter?.setHasStableIds(true)
            val mWineryLayoutManager =
                activity?.applicationContext?.let { PreCachingLayoutManager(it, LinearLayoutManager.VERTICAL, false) }
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)?.layoutManager =
                mWineryLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)?.adapter =
                mFromFriendsAdapter
            // Scroll paging is wired only when the layout manager exists. The cast needs
            // PreCachingLayoutManager to be a LinearLayoutManager.
            if (mWineryLayoutManager != null) {
                mFromFriendsAdapter?.setScrollListener(
                    requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)!!,
                    mWineryLayoutManager as LinearLayoutManager
                )
            }


        }
        // A preloaded first page takes the place of an initial request. setComingData decides from
        // its size whether more pages can load.
        if (!mArrayListFromFriendsVertical.isNullOrEmpty()) {
            setComingData()
        }
        mFromFriendsAdapter?.setOnClickListenerListItems(object :
            NewExploreMSBVerticalAdapter.OnClickListenerListItems {
            // The cross stores the position for the later ExploreApiRefresh and asks the server to
            // ignore the item id. Null ids are skipped.
            override fun onCrossClick(data: String?, position: Int?) {
                data?.let { id ->
                    mPosition = position
                    ignoreItem(id)
                }
            }
        })
    }

    /**
     * The same binding for codes 6 and 11, but with no load-more callback or scroll listener, so
     * these lists show only the preloaded rows.
     */
    private fun setRecommendAdapter() {
        mArrayListFromFriendsVertical?.let { list ->
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)
                ?.setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)
                ?.setItemViewCacheSize(10)

            mFromFriendsRecommendAdapter = activity?.let { it1 ->
                NewExploreMSBVerticalRecommendAdapter(
                    it1, list as MutableList<Any>, onItemRated, onItemClicked, onItemSaveUnSaveClicked
                )
            }
            mFromFriendsRecommendAdapter?.setHasStableIds(true)
            val mWineryLayoutManager =
                activity?.applicationContext?.let { PreCachingLayoutManager(it, LinearLayoutManager.VERTICAL, false) }
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)?.layoutManager =
                mWineryLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)?.adapter =
                mFromFriendsRecommendAdapter
        }
        mFromFriendsRecommendAdapter?.setOnClickListenerListItems(object :
            NewExploreMSBVerticalRecommendAdapter.OnClickListenerListItems {
            override fun onCrossClick(data: String?, position: Int?) {
                data?.let { id ->
                    mPosition = position
                    ignoreItem(id)
                }
            }
        })
    }

    /***
     *Filter Genre List
     *
     */

    private fun getGenreFiltersApi() {
        mCategory?.let {
            mViewModel?.getGenreFilters(it)
        }
    }


    /**
     * Binds the chip list loaded from the arguments. getGenreFiltersApi runs later, and nothing in
     * this fragment replaces this list.
     */
    private fun setGenreAdapter() {
        mArrayListFilterGenres?.let { list ->
            requireView().findViewById<RecyclerView>(R.id.recycler_genres)?.setItemViewCacheSize(6)
            mGenreAdapter = activity?.let { it1 ->
                NewFilterGenreAdapter(it1, list) { data, position ->
                    onGenereItemClick(data, position)
                }
            }
            mGenreAdapter?.setHasStableIds(true)
            val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_genres)?.layoutManager = mLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_genres)?.adapter = mGenreAdapter
        }
    }

    /**
     * data!! throws if the adapter passes null. A new GenreItemClickListener is built for each
     * click, with this fragment.
     */
    private val onGenereItemClick = { data: Any?, position: Int ->
        GenreItemClickListener(this)(data!!, position)
    }

    private val onStreamItemClick = { data: Any?, position: Int ->
        onClickStreamItem(data, position)
    }

    /**
     * Handles a click on a streaming service tile
     */

    fun onClickStreamItem(data: Any?, position: Int) {
        // Refreshes the tapped tile. The branch below goes by the tile's isSelected value as it
        // arrives.
        mFindNowStreamingAdapter?.notifyItemChanged(position)
        // Choosing any single tile turns off the "My streaming" tile when that tile is at index 0.
        if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
            if ((mStreamingList!!.get(0) as StreamingData).serviceName == "My streaming") {
                ((mStreamingList!!.get(0) as StreamingData).isSelected) = false
                isMyServiceRunning = false
                mFindNowStreamingAdapter?.notifyItemChanged(0)
            }
        }
        val mStreamSelectedData: StreamingData = data as StreamingData
        requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)?.visibility =
            View.VISIBLE
        // Selected: logs the filter click on ioScope, records position to service name and labels
        // the chip. One tile shows its display name; a second one shows "Streaming (2)".
        if (mStreamSelectedData.isSelected) {
            val mDisplayName = mStreamSelectedData.displayName ?: ""
            ioScope.launch {
                MixPanelUtils.eventFilterClick(
                    "Find",
                    mCategory,
                    "streaming", Utils.getEventCarouselName(comingValue ?: 0), mDisplayName
                )
            }


            streamingListSelectionCount.put(position, mStreamSelectedData.serviceName.toString())
            requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)
                ?.setBackgroundResource(R.drawable.background_purple_rounded)

            if (streamingListSelectionCount.size == 1) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)?.text =
                    mStreamSelectedData.displayName.toString()
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)?.text =
                    "Streaming "
                        .plus("(")
                        .plus(streamingListSelectionCount.size)
                        .plus(")")
            }
            makeRequestForGenreStream()

        } else {
            // Deselected: removes the position, then labels the chip with the remaining tile's
            // display name through mapToDisplayNameStream. It hides the chip when none remain and
            // shows the count otherwise.
            streamingListSelectionCount.remove(position)
            if (streamingListSelectionCount.size == 1) {
                val mSecond = streamingListSelectionCount.get(streamingListSelectionCount.keys.first())
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)?.text =
                    mapToDisplayNameStream.get(mSecond!!)
            } else {
                if (streamingListSelectionCount.isEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)?.visibility =
                        View.GONE
                } else {

                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)?.text =
                        "Streaming "
                            .plus("(")
                            .plus(streamingListSelectionCount.size)
                            .plus(")")
                }
            }
            makeRequestForGenreStream()
        }
    }

    /**
     * get Trending now data api
     */
    private fun getTrendingNowApi() {
        // This and the paged helpers below copy the category and page into the shared mRequest,
        // and send nothing when the network is unavailable.
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest.category = mCategory
            mRequest.page = mPageNoFromFriends
            mViewModel?.getTrendingNow(mRequest)
        }
    }

    /**
     * get Latest from Friends
     */

    private fun getFromFriendsApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest.category = mCategory
            mRequest.page = mPageNoFromFriends
            mViewModel?.getFromFriends(mRequest)
        }
    }

    /**
     * get your Saved items
     */

    private fun getSavedListApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest.category = mCategory
            mRequest.page = mPageNoFromFriends
            // shuffle = 1 stays on the shared request for later pages of code 15.
            mRequest.shuffle = 1
            mViewModel?.getBookmarks(mRequest)
        }
    }

    /**
     * get all time greatest data
     */

    private fun getAllTimeGreatestApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest.category = mCategory
            mRequest.page = mPageNoFromFriends
            mViewModel?.getAllTimeGreatest(mRequest)
        }
    }

    /**
     * get PickedForYouTrending
     */

    private fun getPickedForYouTrendingApi() {
        mRequest.category = mCategory
        mRequest.page = mPageNoFromFriends
        mViewModel?.getPickedForYouTrendingFindSection(mRequest, false)
    }

    /**
     * get New Seasons
     */

    private fun getFindTVShowNewSeasons() {
        // Sends only the page; the category is whatever mRequest already holds.
        mRequest.page = mPageNoFromFriends
        mViewModel?.getFindTVShowNewSeasons(mRequest, false)
    }


    /**
     * get Because you like list carousel
     */

    private fun getBecauseYouLikeApi() {
        // With location on, currentLatLng refreshes mLat and mLong first. Otherwise the stored
        // longlat is read as index 1 and then index 0, which gives the same latitude-first order,
        // or 0.0, 0.0 when nothing is stored.
        latLng = if (Utils.mIsLocationEnable) {
            currentLatLng()
            listOf(mLat, mLong)
        } else {
            if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true) {
                listOf(
                    NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0,
                    NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
                )
            } else listOf(
                0.0, 0.0
            )
        }
        mRequest.category = mCategory
        mRequest.latLong = latLng
        mRequest.distanceType = 1
        mRequest.map = 0
        // Cursors from the last response let the server continue after the rows already shown;
        // both at 0 ask for the first batch.
        mRequest.trendingCount = mTrendingCount
        mRequest.everyoneCount = mEveryOneCount

        // Until the first filter change, the genre selection is copied here directly. After that,
        // the genre is left as already set on mRequest.
        if (!mIsFilterApplied && genereListSelectionCount.isNotEmpty()) {
            mRequest.genre = genereListSelectionCount.values.toList()
        }
        mViewModel?.getFindNowData(mRequest, false)
    }

    /**
     * get New to streaming list carousel
     */
    private fun getNewToStreamingCarousel(loader: Boolean) {
        // Continues from mSkipRecord for the current region; the cursor comes from the last
        // response or from the arguments.
        if (Utils.isNetworkAvailable(mContent)) {
            val mRequestNewToStreaming = FindNewToStreamingRequest()
            mRequestNewToStreaming.page = mPageNoFromFriends
            mRequestNewToStreaming.listRegion = CurrentRegionHelper.getCurrentRegion(activity)
            mRequestNewToStreaming.category = mCategory
            mRequestNewToStreaming.skipRecord = mSkipRecord
            mViewModel?.getNewToStreamingCarousel(mRequestNewToStreaming, loader)
        }
    }

    /**
     * get latest lists carousel
     */

    private fun getLatestListCarousel(loader: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            val mRequestNewToStreaming = FindLatestListRequest()
            mRequestNewToStreaming.category = mCategory
            mRequestNewToStreaming.page = mPageNoFromFriends
            mViewModel?.getLatestListCarousel(mRequestNewToStreaming, loader)
        }
    }

    /**
     * get random carousel
     */

    private fun getRandomListCarousel(loader: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            val mRequestNewToStreaming = FindRandomCarouselRequest()
            mRequestNewToStreaming.category = mCategory
            mRequestNewToStreaming.page = mPageNoFromFriends
            mRequestNewToStreaming.randomSelectedMood = mRandomSelectedMood
            mRequestNewToStreaming.rule = mRule
            mViewModel?.getRandomCarouselData(mRequestNewToStreaming, loader)

        }
    }

    /**
     * used to show no records found if list empty
     */
    private fun checkFromFriends() {
        // Only an empty list shows the no-records text; a null list takes the else branch and
        // shows the list.
        if (mArrayListFromFriendsVertical != null && mArrayListFromFriendsVertical!!.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)?.makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg)
                ?.makeVisible()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg)
                ?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends)
                ?.makeVisible()
        }
    }

    /**
     * observers
     */

    private fun attachObserver() {

        // A successful save, status 1, logs analytics and broadcasts SaveSectionApiRefresh for the
        // saved reference id. Any other status does nothing here.
        mViewModel?.responseAddBookMark?.observe(this, Observer { value ->
            value?.let {
                if (value.status == 1) {
                    addBookMarkAnalytics()
                    EventBus.getDefault().post(
                        SaveSectionApiRefresh(mCategory, true, mReferenceId)
                    )
                }
            }
        })

        mViewModel?.responseRemoveBookMark?.observe(this, Observer { value ->
            value?.let {
                if (value.status == 1) {
                    EventBus.getDefault()
                        .post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
                }
            }
        })
        mViewModel?.responseGenreCuisine?.observe(this, Observer { value ->
            value?.let {
                mCategoryList?.clear()
                // Wraps each returned value in a GenreCuisine, replacing the earlier list; missing
                // data leaves it empty.
                for (item in value.data ?: emptyList()) {
                    val mGenreCuisine = GenreCuisine()
                    mGenreCuisine.value = item
                    mCategoryList?.add(mGenreCuisine)
                }
            }
        })
        // Every paging observer calls checkFromFriends even when the response has no data, so an
        // empty list still shows the no-records text.
        mViewModel?.responseTrendingNow?.observe(this, Observer { value ->
            value?.let { trending ->
                trending.data?.let { handleCarouselData(it) }
            }
            checkFromFriends()
        })
        mViewModel?.responseSavedList?.observe(this, Observer { value ->
            value?.let { likes ->
                likes.data?.let { handleCarouselData(it) }
            }
            checkFromFriends()
        })
        mViewModel?.responseFromFriends?.observe(this, Observer { value ->
            value?.let { good ->
                good.data?.let { handleCarouselData(it) }
            }
            checkFromFriends()
        })
        // Handles pages the same way as handleCarouselData, with the clear done before the loader
        // is removed.
        mViewModel?.responseFriendsFavorite?.observe(this, Observer { value ->
            value?.let { favo ->
                favo.data?.let { data ->
                    if (mPageNoFromFriends == 1)
                        mArrayListFromFriendsVertical?.clear()
                    if (mPageNoFromFriends > 1) {
                        mFromFriendsAdapter?.removeLoader()
                    }
                    mArrayListFromFriendsVertical?.addAll(data)
                    mFromFriendsAdapter?.notifyDataSetChanged()
                    mFromFriendsAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
                }
            }
            checkFromFriends()
        })

        mViewModel?.responseAllTimeGreatest?.observe(this, Observer { value ->
            value?.let { favo ->
                favo.data?.let { data ->
                    handleCarouselData(data)
                }
            }
            checkFromFriends()
        })

        // Both cursors at 0 mean a first batch or a filter reset, so the rows are replaced;
        // otherwise only the loader row is removed. Example: code 5 opened with counts 8 and 4
        // from the arguments, so its first load-more response extends the preloaded rows.
        mViewModel?.responseFindNowData?.observe(this, Observer { value ->
            if (mTrendingCount == 0 && mEveryOneCount == 0) {
                mArrayListFromFriendsVertical?.clear()
            } else {
                if (mTrendingCount > 0 || mEveryOneCount > 0) mFromFriendsAdapter?.removeLoader()
            }
            // Missing counts become 0, so the next request after such a response starts again from
            // the first batch.
            mTrendingCount = value?.trendingCount ?: 0
            mEveryOneCount = value?.everyoneCount ?: 0
            value?.data?.let { data ->

                mArrayListFromFriendsVertical?.addAll(data)
                mFromFriendsAdapter?.notifyDataSetChanged()
                // Paging stops once a page returns fewer than LOAD_MORE_LIMIT rows.
                mFromFriendsAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
            }
            checkFromFriends()
        })

        mViewModel?.responseLatestList?.observe(this, Observer { value ->
            value?.let { latest ->
                latest.data?.let { handleCarouselData(it) }
            }
            checkFromFriends()
        })

        mViewModel?.responseRandomCarousel?.observe(this, Observer { value ->
            value?.let { latest ->
                latest.data?.let { handleCarouselData(it) }
            }
            checkFromFriends()
        })

        // skipRecord from the response becomes the next page's cursor, or 0 when absent.
        mViewModel?.responseNewToStreaming?.observe(this, Observer { value ->
            value?.let { favo ->
                favo.data?.let { data ->
                    mSkipRecord = value.skipRecord ?: 0
                    if (mPageNoFromFriends > 1)
                        mFromFriendsAdapter?.removeLoader()
                    if (mPageNoFromFriends == 1)
                        mArrayListFromFriendsVertical?.clear()
                    mArrayListFromFriendsVertical?.addAll(data)
                    mFromFriendsAdapter?.notifyDataSetChanged()
                    mFromFriendsAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
                }
            }
            checkFromFriends()
        })

        mViewModel?.responseTVShowNewSeasons?.observe(this, Observer { value ->
            value?.let { latest ->
                latest.data?.let { handleCarouselData(it) }
            }
            checkFromFriends()
        })


        mViewModel?.responsePickedForYouTrending?.observe(this, Observer { value ->
            value?.let { latest ->
                latest.data?.let { handleCarouselData(it) }
            }
            checkFromFriends()
        })


        // Errors reported by the server show their message in a snackbar.
        mViewModel?.apiError?.observe(this, Observer { value ->
            value?.let {
                activity?.let { it1 -> showSnackBar(it, it1) }
            }
        })

        // Call failures are turned into a message by ApiFailureTypes; nothing shows when no
        // activity is attached.
        mViewModel?.onFailure?.observe(this, Observer { value ->
            value?.let {
                val mMessage = activity?.let { it1 -> ApiFailureTypes().getFailureMessage(value, it1) }
                activity?.let { it1 -> mMessage?.let { it2 -> showSnackBar(it2, it1) } }
            }
        })

        // Drives the disabled SwipeRefreshLayout as a loading spinner.
        mViewModel?.isLoading?.observe(this, Observer { value ->
            value?.let { requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = it }
        })

        // After a successful ignore, broadcasts the carousel, the category and the dismissed
        // position.
        mViewModel?.removeItemResponse?.observe(this, Observer { response ->
            response?.let {
                refreshExploreApi(comingValue, mCategory, mPosition)
            }
        })
    }

    /**
     * Page 1 replaces the rows. Later pages first drop the loader row that addLoadMore appended,
     * then append, so loader and page number must stay in step.
     */
    private fun <T> handleCarouselData(listData: List<T>) {
        if (mPageNoFromFriends > 1)
            mFromFriendsAdapter?.removeLoader()
        if (mPageNoFromFriends == 1)
            mArrayListFromFriendsVertical?.clear()
        mArrayListFromFriendsVertical?.addAll(listData)
        mFromFriendsAdapter?.notifyDataSetChanged()
        mFromFriendsAdapter?.updateLoadMore(listData.size < Constants.LOAD_MORE_LIMIT)
    }

    fun refreshExploreApi(mComingValue: Int?, mCategory: Int?, mPosition: Int?) {
        // Posted on the default EventBus. This is used after ignores and after unsaving from the
        // saved carousel.
        EventBus.getDefault().post(ExploreApiRefresh(mComingValue, mCategory, mPosition))
    }

    private fun resetOldFilters() {
        Preferences.prefs?.saveValue("movie_filter", "")
        Preferences.prefs?.saveValue("podcast_filter", "")
        Preferences.prefs?.saveValue("series_filter", "")
        Preferences.prefs?.saveValue("books_filter", "")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back -> goBack()

            R.id.txt_clear_view -> {
                // Clears and hides the search bar, then hides the keyboard.
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text?.clear()
                requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_search_bar)
                    ?.makeGone()

                activity?.let { it1 -> Utils.hideKeyboard(it1) }
            }

            R.id.img_search -> {
                val mFragment = SearchNewExploreFragment()
                val mBundle = Bundle()
                if (currentItemPager == 0) {
                    currentItemPager = 1
                }
                mBundle.putBoolean("from_explore_tab", true)
                mBundle.putInt("currentItem", currentItemPager)
                mBundle.putInt("category", mCategory ?: 0)
                mBundle.putString("from_rate_category", Utils.getCategoryName(mCategory ?: 0))
                mFragment.arguments = mBundle
                // Adds the search screen on top, passing the category both as an int and as its
                // name, with 0 when unknown.
                addFragment(mFragment, true, false)
            }

        }
    }


    /***
     * copies the list passed in the arguments
     */

    private fun setLoadedData(filterData: LoadData) {
        // Always starts a new list, so rows from an earlier call are dropped.
        mArrayListFromFriendsVertical = arrayListOf()
        filterData.list?.let { mArrayListFromFriendsVertical?.addAll(it) }
        if (mArrayListFromFriendsVertical != null && mArrayListFromFriendsVertical!!.isNotEmpty()) {
            // Lists of more than 15 rows lose their last row, except for code 6. Example: 16 rows
            // become 15, while code 6 keeps all 16.
            if (mArrayListFromFriendsVertical!!.size > 15) {
                if (comingValue == 6) {
                    return
                }
                mArrayListFromFriendsVertical!!.removeAt(mArrayListFromFriendsVertical!!.size - 1)
            }
        }
    }

    private fun setComingData() {
        // Treats the preloaded rows as page 1, so the next load-more asks for page 2.
        mPageNoFromFriends = 1
        mFromFriendsAdapter?.notifyDataSetChanged()
        mFromFriendsAdapter?.updateLoadMore((mArrayListFromFriendsVertical?.size ?: 0) < Constants.LOAD_MORE_LIMIT)
        checkFromFriends()
    }


    /***
     * Builds the filter request from the selected genres,
     * streaming services and rated filter, then reloads the list
     */

    fun makeRequestForGenreStream() {
        // Marks filters as in use and sets the "because you like" cursors to 0, so the next
        // response replaces the rows.
        mIsFilterApplied = true
        mTrendingCount = 0
        mEveryOneCount = 0
        mFilterData = CollectionRequest().apply {
            // removeRated is 1 while rated items are excluded (chip on) and 0 when the chip is
            // off.
            if (notRatedSelection) {
                this.removeRated = 1
            } else {
                this.removeRated = 0
            }
        }
        if (genereListSelectionCount.isNotEmpty()) {
            mFilterData?.genre = genereListSelectionCount.values.toList()
        }
        if (streamingListSelectionCount.isNotEmpty()) {
            mFilterData?.services = streamingListSelectionCount.values.toList()
        }
        // The user's own services replace the tile selection while "My streaming" is active.
        if (isMyServiceRunning) {
            mFilterData?.services = streamingListMyServiceCount.values.toList()
        }
        // filterCount counts filter kinds, not items. Genres plus any streaming give 2, so three
        // genres and one service still give 2; a single kind gives 1.
        if ((streamingListSelectionCount.isNotEmpty() || isMyServiceRunning) && genereListSelectionCount.isNotEmpty()) {
            mFilterData?.filterCount = 2
        } else {
            if (streamingListSelectionCount.isNotEmpty() || isMyServiceRunning || genereListSelectionCount.isNotEmpty()) {
                mFilterData?.filterCount = 1
            }
        }
        // With no genre, service or "My streaming" selected, the request is rebuilt from scratch. Only a cleared
        // rated filter carries over, as removeRated = 0.
        if (mFilterData?.filterCount == 0) {
            mFilterData = CollectionRequest().apply {
                if (!notRatedSelection) {
                    this.removeRated = 0
                }
            }
        }
        mFilterData?.trendingCount = mTrendingCount
        mFilterData?.everyoneCount = mEveryOneCount

        // Applied last, so it also overrides the "My streaming" services set above.
        if (mIsClickedOnRemoveStream) {
            streamingListMyServiceCount.clear()
            mFilterData?.services = null
        }

        // Logs the request as JSON at error level.
        Log.e("filterData", Gson().toJson(mFilterData))

        filterItemsNew(mFilterData)
    }

    /**
     * Restarts paging and hands mRequest and the new filter to filterMSB with the category, or 0
     * when it is null. It then sends the current carousel's request again.
     */
    private fun filterItemsNew(filterData: CollectionRequest?) {
        mPageNoFromFriends = 1
        mTrendingCount = 0
        mEveryOneCount = 0
        Log.e("filterData_2", filterData.toString())
        filterData?.let { filterMSB(mRequest, it, mCategory ?: 0) }
        setTitleAndCallApi()

    }

    /**
     * Adds the "My streaming" tile and remembers the user's own services
     *
     */

    private fun setStreamMyServices(list: ArrayList<Any?>, needToSelectStreamService: Boolean = false) {
        // The tile is added only for a non-empty tile list with needToSelectStreamService false.
        // It also needs user info with a non-empty services list.
        if (list.size > 0 && !needToSelectStreamService) {
            val streamingServices = NavigationManager.getUserInfo()?.data?.streamingServices?.isNotEmpty()
            if (streamingServices!!) {
                list.add(0, StreamingData("My streaming", isSelected = false, displayName = "My streaming"))
                // Keys are indexes in the user's services list; null entries are skipped but keep
                // their place, so the keys can have gaps.
                NavigationManager.getUserInfo()?.data?.streamingServices?.forEachIndexed { index, element ->
                    element?.let { streamingListMyServiceCount[index] = it }
                }
                if (mStreamingClearedOnceALlItems) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)?.text =
                        "Streaming".plus("(").plus(streamingListMyServiceCount.size).plus(")")
                    mStreamingClearedOnceALlItems = false
                    litUpDownTiles(true)
                }
            }
        }
    }

    /**
     * Set ignore item
     *
     */

    fun ignoreItem(reviewId: String) {
        // Sends nothing when the network is unavailable, and mPosition keeps the value just set.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(
                false, IgnoreRequest(reviewId)
            )
        }
    }

    /**
     * Start shimmer
     *
     */

    fun shimmerStart() {
        // Hides the chip row as invisible, keeping its space, while the placeholder shimmers.
        requireView().findViewById<RecyclerView>(R.id.recycler_genres)?.makeInvisible()
        requireView().findViewById<View>(R.id.shimer_genre_filter)?.makeVisible()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_new_filter)?.startShimmer()
    }

    /**
     * stop shimmer
     *
     */

    private fun shimmerStop() {
        // Shows the chip row, then hides and stops the placeholder; onViewCreated calls this
        // before init binds the chips.
        requireView().findViewById<RecyclerView>(R.id.recycler_genres)?.makeVisible()
        requireView().findViewById<View>(R.id.shimer_genre_filter)?.makeGone()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_new_filter)
            ?.stopShimmer()
    }

    /***
     * on scroll load more
     *
     */

    private val loadMorePopularList = {
        if (Utils.isNetworkAvailable(mContent)) {
            // The network check above means an offline scroll adds no loader and keeps the page.
            // The observer for the page removes the loader added here once the page number is
            // above 1.
            mFromFriendsAdapter?.addLoadMore()
            mPageNoFromFriends++
            when (comingValue) {
                10 -> {
                    getFromFriendsApi()
                }
                3 -> {
                    getTrendingNowApi()
                }
                15 -> {
                    getSavedListApi()
                }
                8 -> {
                    getAllTimeGreatestApi()

                }
                18 -> {
                    getPickedForYouTrendingApi()
                }
                19 -> {
                    getFindTVShowNewSeasons()
                }

                // These two page by the trending and everyone cursors from the previous response,
                // not by the page number. Codes 6 and 11 have no branch.
                5, 14 -> {
                    getBecauseYouLikeApi()


                }

                16 -> {
                    getRandomListCarousel(false)
                }

                4 -> {
                    getNewToStreamingCarousel(false)
                }

                12 -> {
                    getLatestListCarousel(false)
                }

            }
        }
    }

    private fun addBookMarkAnalytics() {
        // Uses the fixed access point "circle carousel" for both the Firebase and the Branch
        // event.
        lifecycleScope.launch {
            val mBundle = Bundle()
            mBundle.putString(
                "mediatype",
                Utils.getEventCategoryName(mCategory ?: 0)
            )
            mBundle.putString("accesspoint", "circle carousel")
            Utils.logFireBaseEvents("add_bookmark", mBundle)

            val mBranchLogEvent = BranchEvent("Saved item")
            mBranchLogEvent.addCustomDataProperty(
                "mediatype",
                Utils.getEventCategoryName(mCategory ?: 0)
            )
            mBranchLogEvent.addCustomDataProperty("accesspoint", "circle carousel")

            activity?.let {
                Utils.registerEventOnBranch(mBranchLogEvent, it, "Saved item")
            }
        }
    }

    fun litUpDownTiles(isSelected: Boolean) {
        // For each of the user's services, marks the first tile with the same serviceName and
        // refreshes it. return@forEach ends the scan for that service and moves on to the next;
        // services without a tile are skipped.
        streamingListMyServiceCount.values.toList().forEach { elemt ->
            Log.e("litUP", elemt)
            mStreamingList?.forEachIndexed { index, _ ->
                if ((mStreamingList?.get(index) as StreamingData).serviceName == elemt) {
                    (mStreamingList?.get(index) as StreamingData).isSelected = isSelected
                    mFindNowStreamingAdapter?.notifyItemChanged(index)
                    return@forEach
                }
            }

        }

    }

    fun isStreamingBelongToPreferences(name: String): Boolean {
        // Exact, case-sensitive match against the user's saved service names.
        streamingListMyServiceCount.values.toList().forEach { elemt ->
            if (name == elemt) {
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears Glide's memory cache when the view is destroyed, releasing images held for the
        // lists.
        activity?.let { Glide.get(it).clearMemory() }
    }

    /**
     * selected Genere map
     */

    val genereListSelectionCount by lazy { mutableMapOf<Int, String>() }

    /**
     * selected streaming map
     */

    private val streamingListSelectionCount by lazy { mutableMapOf<Int, String>() }


    /**
     *
     *
     * Callbacks
     *
     *
     */

    private val onItemClicked = { data: Any?, position: Int, isReview: Boolean ->
    }

    /**
     *
     *
     * on rate clicked
     */

    private val onItemRated = { data: Any?, position: Int ->
    }

    /***
     *
     *
     * on  save/un save
     */

    private val onItemSaveUnSaveClicked = { itemReferenceId: String?, isAlreadySaved: Boolean, position: Int? ->
        if (Utils.isNetworkAvailable(mContent)) {
            // This local BookmarkRequest shadows the mRequest field.
            val mRequest = BookmarkRequest()
            mRequest.referenceid = itemReferenceId
            mReferenceId = itemReferenceId
            // The bookmark icon flips in the adapter before the request is sent. Codes 6 and 11
            // update the recommend adapter, all others the plain one.
            if (!isAlreadySaved) {
                if (comingValue == 6 || comingValue == 11) {
                    position?.let {
                        mFromFriendsRecommendAdapter?.changeBookMark(it, true)
                    }
                } else {
                    position?.let {
                        mFromFriendsAdapter?.changeBookMark(it, true)
                    }
                }
                // Only the save request sends the category as type.
                mRequest.type = mCategory
                mViewModel?.addBookMark(mRequest, true)
            } else {
                if (comingValue == 6 || comingValue == 11) {
                    position?.let {
                        mFromFriendsRecommendAdapter?.changeBookMark(it, false)
                    }
                } else {
                    position?.let {
                        mFromFriendsAdapter?.changeBookMark(it, false)
                    }
                }
                mViewModel?.removeBookMark(mRequest, true)

                //if un saved item from saved carousal
                if (comingValue == 15)
                    // Unsaving from code 15 also broadcasts a refresh for that position.
                    refreshExploreApi(comingValue, mCategory, position)
            }
        }
    }

}
