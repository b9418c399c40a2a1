/*
 * Shows one person's filmography for a single category (movie or TV show). Around it sit a
 * biography header, social links, movie and TV tab counts and a row of filter chips for genre,
 * rating and streaming services. onViewCreated reads the arguments, builds the views and adapters,
 * then asks the CategoryDetailsModel for genres, streaming filters and the first page of credits.
 * Observers attached in onCreate fill the lists when those responses arrive. Every filter change
 * goes through makeRequestForGenreStream, which builds a fresh CollectionRequest, resets the page
 * to 1 and reloads. Scrolling near the bottom of the NestedScrollView asks for the next page, and
 * two flags keep one page load from stacking on another.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.ActorDeepDiveAdapter
import com.drarorex.adapter.NewFilterGenreAdapter
import com.drarorex.adapter.NewFilterStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveDataItem
import com.drarorex.data.categorydetails.actorDeepDive.CreditsItem
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SeeMoreTextView
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The tab row and the tab counts act on the parent fragment, so tab taps do nothing unless this
 * fragment is hosted by a DetailsActorDeepDiveFragment.
 */
class ActorFilmographyDeepDiveFragment : BaseMSBFragment() {

    companion object {

        /**
         * A null id or category is stored as 0, and the name may be null. initDataFromBundleValues
         * reads back the same keys, so a null category reaches initViews as 0 and selects a tab
         * only if 0 equals one of the category integers.
         */
        fun newInstance(actorID: Int?, category: Int?, personFullName: String?): ActorFilmographyDeepDiveFragment {
            val actorFilmographyDeepDiveFragment = ActorFilmographyDeepDiveFragment()
            val args = Bundle()
            args.putInt("PERSON_ID", actorID ?: 0)
            args.putInt("category", category ?: 0)
            args.putString("PERSON_NAME", personFullName)
            actorFilmographyDeepDiveFragment.arguments = args
            return actorFilmographyDeepDiveFragment
        }
    }

    /**
     * Sent as personId with every credits request; it is 0 when the argument was absent.
     */
    private var mPersonID: Int = 0
    private var mPersonFullName: String? = null
    /**
     * Compared against Utils.getCategoryInteger for MOVIE and SERIES. It picks the highlighted
     * tab, the genre list to load, the request type and which tab count setValues updates.
     */
    private var mCategory: Int? = null
    private var mMoviesCount: Int = 0
    /**
     * Set from the first response in setValues; only the count for the current category is ever
     * written.
     */
    private var mTVShowCountOnTab: Int = 0
    private var mMoviesCountOnTab: Int = 0
    /**
     * Profile links filled by setValues. The icon taps pass them to Utils.moveToWebUrl, and before
     * any response they are still null and become empty strings.
     */
    private var mInstagramIDUrl: String? = null
    private var mTwitterIDUrl: String? = null
    private var mImdbIDUrl: String? = null
    internal var mViewModel: CategoryDetailsModel? = null
    /**
     * Rated filter state sent as removeRated. 0 means the chip is off (grey, no cross) and 1 means
     * on (purple with cross); the rated chip toggles between the two.
     */
    internal var mRemoveRatedValue = 0
    /**
     * Set when the scroll listener starts a page load, so later scroll events do nothing;
     * updateLoadMore rewrites it after each credits response.
     */
    private var alreadyCheckedForPagination = false
    /**
     * True once a page came back shorter than Constants.LOAD_MORE_LIMIT, which means there are no
     * more pages; scrolling then no longer calls mLoadMore.
     */
    private var mLoadMoreDeepDive: Boolean = false
    /**
     * Makes sure the header (bio, name, links, counts) is filled from the first credits response
     * only, not from later pages or filter reloads.
     */
    private var mIsSetValuesCalled: Boolean = false
    /**
     * One request object is reused for every call. hitApi overwrites its region, page, type,
     * removeRated and person id each time, and filterMSB receives it together with the filter
     * data.
     */
    val mRequest: CollectionRequest = CollectionRequest()
    /**
     * 1-based page number. Filters reset it to 1 and mLoadMore raises it by one; the credits
     * observer uses it to decide between replacing the list and appending to it.
     */
    private var mPageNo = 1
    /**
     * True only after the streaming chip's own click. makeRequestForGenreStream then empties the
     * preferred-service map and sends no services; every other filter handler sets it back to
     * false.
     */
    private var mIsClickedOnRemoveStream = false
    /**
     * This list object is handed to ActorDeepDiveAdapter. The credits observer clears it or
     * appends to it and then notifies the adapter.
     */
    internal var mFilmographyList: MutableList<Any?>? = null
    internal var mFilmographyAdapter: ActorDeepDiveAdapter? = null
    /**
     * The last filter built by makeRequestForGenreStream; it is replaced by a new object on every
     * filter change.
     */
    private var mFilterData: CollectionRequest? = null

    /**
     * Selected genres, keyed by their position in mArrayListFilterGenres and holding the genre
     * name. The genre chip uses these keys to reset the matching tiles. The map is created on
     * first use.
     */
    private val mSelectedGenreMap: MutableMap<Int, String> by lazy(SelectedGenreMapInit)

    /**
     * The user's saved preferred services, keyed by index in the user info's streamingServices
     * list, not by tile position. setStreamMyServices fills it, and it is used while the My
     * streaming tile is active.
     */
    private val mSelectedStreamingMap: MutableMap<Int, String> by lazy(SelectedStreamingMapInit)

    /**
     * Services picked one by one, keyed by tile position in mStreamingList and holding the service
     * name. It is kept apart from the preferred-service map.
     */
    private val streamingListSelectionCount: MutableMap<Int, String> by lazy(StreamingListSelectionCountInit)
    /**
     * Maps a service name to its display name; used to relabel the streaming chip when one manual
     * pick remains.
     */
    private val mapToDisplayNameStream: MutableMap<String, String> by lazy(DisplayNameStreamMapInit)
    /**
     * Tiles for the streaming row. When the My streaming tile is present it sits at index 0, which
     * several handlers read directly.
     */
    private var mStreamingList: MutableList<Any>? = null
    private var mArrayListFilterGenres: MutableList<Any>? = null
    /**
     * True while the My streaming tile is selected. makeRequestForGenreStream then sends the
     * preferred services instead of the manual picks, and onStreamItemClick routes taps
     * differently.
     */
    private var isMyServiceRunning = false
    /**
     * Set when My streaming is turned on. The next setStreamMyServices run then relabels the chip
     * with the preferred count and lights the preferred tiles, and clears this flag.
     */
    private var mStreamingClearedOnceALlItems: Boolean = false
    private var mGenreAdapter: NewFilterGenreAdapter? = null
    private var mStreamingAdapter: NewFilterStreamingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment, and observers are attached here, before any view
        // exists. hitAllApis later triggers the requests these observers answer.
        mViewModel = ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.fragment_details_actor_deep_dive_filmography,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. Arguments must be read before initViews picks the tab from
        // mCategory. initViews must create the lists before setAdapters, which returns early on
        // null lists. The adapters must exist before hitAllApis so that responses have something
        // to notify.
        initDataFromBundleValues()
        initViews()
        setClickListeners()
        setAdapters()
        hitAllApis()
    }

    private fun initDataFromBundleValues() {
        val bundle: Bundle = arguments ?: return
        mPersonID = bundle.getInt("PERSON_ID", 0)
        // Falls back to 0 when the key is absent; newInstance does not put this key.
        mMoviesCount = bundle.getInt("PERSON_MOVIE_TV_SHOW_COUNT", 0)
        mCategory = bundle.getInt("category", 0)
        mPersonFullName = bundle.getString("PERSON_NAME")
    }

    private fun initViews() {
        mArrayListFilterGenres = mutableListOf<Any>()
        mFilmographyList = mutableListOf<Any?>()
        requireView()?.findViewById<View>(R.id.space_two)!!.makeVisible()
        // Draws the rated chip for the current mRemoveRatedValue, which is 0 on a fresh fragment.
        setFiltersAtStart()
        val category = mCategory
        val getMovie = Utils.getCategoryInteger(Category.MOVIE)
        val getTvShow = Utils.getCategoryInteger(Category.SERIES)
        // Only the two known category values select a tab; any other value leaves both tabs
        // untouched.
        when (category) {
            //Movie
            getMovie -> manageTabSelection(0)
            //TV Show
            getTvShow -> manageTabSelection(1)
        }
    }

    private fun setFiltersAtStart() {
        // Values other than 0 and 1 change nothing.
        when (mRemoveRatedValue) {
            0 -> {
                requireView()?.findViewById<AppCompatImageView>(R.id.img_cross)!!.makeGone()
                requireView()?.findViewById<ConstraintLayout>(R.id.filter_rated)!!
                    .setBackgroundResource(R.drawable.bg_rounded_card_view_coloured)
                context?.let {
                    requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_filter_name)!!
                        .setTextColor(ContextCompat.getColor(it, R.color.dark_grey))
                }
            }
            1 -> {
                requireView()?.findViewById<AppCompatImageView>(R.id.img_cross)!!.makeVisible()
                requireView()?.findViewById<ConstraintLayout>(R.id.filter_rated)!!.setBackgroundResource(R.drawable.background_purple_rounded)
                context?.let {
                    requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_filter_name)!!
                        .setTextColor(ContextCompat.getColor(it, R.color.white))
                }
            }
        }
    }

    private fun setClickListeners() {

        // Tapping the genre chip clears every genre at once. Each selected tile's clickStatus is
        // reset, the chip and its spacer are hidden and the list reloads from page 1.
        requireView()?.findViewById<ConstraintLayout>(R.id.filter_genre)?.setOnClickListener {
            mIsClickedOnRemoveStream = false

            // Iterates over a copy of the entries. The keys are tile positions, so they index
            // mArrayListFilterGenres directly.
            for ((key, value) in mSelectedGenreMap.toList()) {
                (mArrayListFilterGenres?.get(key) as GenreFilterDataItem).clickStatus = false
                mGenreAdapter?.notifyItemChanged(key)
            }
            mSelectedGenreMap.clear()
            requireView()?.findViewById<ConstraintLayout>(R.id.filter_genre)
                ?.makeGoneIfVisible()
            requireView()?.findViewById<View>(R.id.space)?.makeGoneIfVisible()
            makeRequestForGenreStream()
        }

        //ratings
        requireView()?.findViewById<ConstraintLayout>(R.id.filter_rated)?.setOnClickListener {
            mIsClickedOnRemoveStream = false

            // Toggles between 0 and 1 and restyles the chip the same way setFiltersAtStart does.
            // The reload then carries the new removeRated, because hitApi copies it from the
            // field.
            when (mRemoveRatedValue) {
                0 -> {
                    mRemoveRatedValue = 1
                    requireView()?.findViewById<AppCompatImageView>(R.id.img_cross)!!.makeVisible()
                    requireView()?.findViewById<ConstraintLayout>(R.id.filter_rated)!!
                        .setBackgroundResource(R.drawable.background_purple_rounded)
                    context?.let {
                        ContextCompat.getColor(it, R.color.white).also { color ->
                            requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_filter_name)!!
                                .setTextColor(color)
                        }
                    }
                    makeRequestForGenreStream()
                }
                1 -> {
                    mRemoveRatedValue = 0
                    requireView()?.findViewById<AppCompatImageView>(R.id.img_cross)!!.makeGone()
                    requireView()?.findViewById<ConstraintLayout>(R.id.filter_rated)!!
                        .setBackgroundResource(R.drawable.bg_rounded_card_view_coloured)
                    context?.let {
                        ContextCompat.getColor(it, R.color.dark_grey).also { color ->
                            requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_filter_name)!!
                                .setTextColor(color)
                        }
                    }
                    makeRequestForGenreStream()
                }
            }
        }

        //streaming
        requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)?.setOnClickListener {
            // The streaming chip removes every streaming selection, preferred and manual. The true
            // flag tells makeRequestForGenreStream to empty the preferred map and send services as
            // null.
            mIsClickedOnRemoveStream = true
            val userInfo = NavigationManager.getUserInfo()
            // With preferred services set (flag 1), tile 0 is treated as My streaming. It is
            // deselected, the preferred tiles are turned off and the row is redrawn before the
            // manual picks are cleared. A My streaming deselect also reaches this path through
            // performClick.
            if (userInfo?.data?.isPrefferedStreamingServicesSelected == 1) {
                val streamDataItem = mStreamingList?.get(0) as StreamingData
                if (streamDataItem.isSelected) {
                    streamDataItem.isSelected = false
                    isMyServiceRunning = false
                }
                litUpDownTiles(false)
                mStreamingAdapter?.notifyDataSetChanged()

                clearStreamingListMapAndNotifyAdapter()

                requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)
                    ?.makeGoneIfVisible()
                makeRequestForGenreStream()
            } else {
                clearStreamingListMapAndNotifyAdapter()
                requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)
                    ?.makeGoneIfVisible()
                makeRequestForGenreStream()
            }
        }

        //movies tab
        requireView()?.findViewById<LinearLayout>(R.id.layout_movie_tab)?.setOnClickListener {
            // Tabs switch through the parent; if the parent is not a DetailsActorDeepDiveFragment
            // the tap does nothing.
            val detailsActorDeepDiveFragment = parentFragment
            if (detailsActorDeepDiveFragment is DetailsActorDeepDiveFragment) {
                detailsActorDeepDiveFragment.selectMoviesTab()
            }
        }

        //tv shows tab
        requireView()?.findViewById<LinearLayout>(R.id.layout_tv_show_tab)?.setOnClickListener {
            val detailsActorDeepDiveFragment = parentFragment
            if (detailsActorDeepDiveFragment is DetailsActorDeepDiveFragment) {
                detailsActorDeepDiveFragment.selectTVShowTab()
            }
        }

        //instagram
        requireView()?.findViewById<AppCompatImageView>(R.id.img_actor_deep_dive_instagram)
            ?.setOnClickListener {
                // A tap before the first response passes an empty string, because the URL fields
                // are still null.
                lifecycleActivity?.let {
                    Utils.moveToWebUrl(
                        mInstagramIDUrl ?: "",
                        it
                    )
                }
            }

        //twitter
        requireView()?.findViewById<AppCompatImageView>(R.id.img_actor_deep_dive_twitter)
            ?.setOnClickListener {
                lifecycleActivity?.let {
                    Utils.moveToWebUrl(
                        mTwitterIDUrl ?: "",
                        it
                    )
                }
            }

        //imdb
        requireView()?.findViewById<AppCompatImageView>(R.id.img_actor_deep_dive_imdb)
            ?.setOnClickListener {
                lifecycleActivity?.let { Utils.moveToWebUrl(mImdbIDUrl ?: "", it) }
            }
    }

    private fun setAdapters() {
        // Both adapters wrap lists created in initViews. The streaming adapter is built later in
        // setUpStreamingList, because its list comes from the database.
        setGenreAdapter()
        setActorDataAdapter()
    }

    private fun hitAllApis() {
        // Genre and streaming data reach their lists through the observers. The credits request
        // starts at page 1, and the scroll listener is attached last.
        getGenreFiltersApi()
        setUpStreamingList()
        hitApi()
        setNestedScrollViewPagination()
    }

    private fun hitApi() {

        // The region code is upper-cased with the default locale; a null region leaves countryCODE
        // null.
        val currentRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
        mRequest.countryCODE = currentRegion?.uppercase(Locale.getDefault())
        mRequest.page = mPageNo
        mRequest.type = mCategory
        mRequest.removeRated = mRemoveRatedValue
        mRequest.personId = mPersonID

        // The call runs in a coroutine launched on uiScope, so hitApi returns before any response
        // arrives.
        uiScope.launch { HitApiScope(this@ActorFilmographyDeepDiveFragment).run(this) }
    }

    /**
     * Pagination
     * */
    private fun setNestedScrollViewPagination() {
        // The listener is attached only when the scroll view exists in the inflated layout.
        if (requireView()?.findViewById<NestedScrollView>(R.id.nested_scroll_view_actor_filmography) != null)
            requireView()?.findViewById<NestedScrollView>(R.id.nested_scroll_view_actor_filmography)
                ?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                    val view =
                        requireView()?.findViewById<NestedScrollView>(R.id.nested_scroll_view_actor_filmography)
                            ?.getChildAt(0)
                    // A child bottom at or above the viewport bottom (height plus scrollY) means
                    // the end is reached. Example: child bottom 2000, height 800 and scrollY 1200
                    // give 2000 <= 2000, so the next page loads.
                    if ((view?.bottom!! <= (requireView()?.findViewById<NestedScrollView>(R.id.nested_scroll_view_actor_filmography)?.height!! + requireView()?.findViewById<NestedScrollView>(
                            R.id.nested_scroll_view_actor_filmography
                        )?.scrollY!!))
                    ) {
                        // alreadyCheckedForPagination stops repeated scroll events from stacking
                        // loads, and an empty list means there is nothing to page yet.
                        if (!alreadyCheckedForPagination && mFilmographyList?.isNotEmpty() == true) {
                            alreadyCheckedForPagination = true
                            // mLoadMoreDeepDive true means the last page was short, so no further
                            // pages exist.
                            if (!mLoadMoreDeepDive) {
                                mLoadMore()
                            }
                        }
                    } else {
                        val view =
                            requireView()?.findViewById<NestedScrollView>(R.id.nested_scroll_view_actor_filmography)
                                ?.getChildAt(0)
                        // A margin of 150 px below the viewport also triggers loading. Example:
                        // bottom 2000, height 800 and scrollY 1100 leave 100, which is under 150,
                        // so the next page is requested early.
                        if ((view?.bottom!! - (requireView()?.findViewById<NestedScrollView>(R.id.nested_scroll_view_actor_filmography)?.height!! + requireView()?.findViewById<NestedScrollView>(
                                R.id.nested_scroll_view_actor_filmography
                            )?.scrollY!!)) < 150
                        ) {
                            if (!alreadyCheckedForPagination && mFilmographyList?.isNotEmpty() == true) {
                                alreadyCheckedForPagination = true
                                if (!mLoadMoreDeepDive) {
                                    mLoadMore()
                                }
                            }
                        }
                    }
                })
    }

    private fun getGenreFiltersApi() {
        // No request is made when mCategory is null; after initDataFromBundleValues it is at least
        // 0.
        val categoryMovieOrTvShow = mCategory ?: return
        mViewModel?.getGenreFilters(categoryMovieOrTvShow)
    }

    private fun setActorDataAdapter() {
        mFilmographyList ?: return
        // The adapter receives mLoadMore plus the three item callbacks. With no activity attached
        // it stays null, and the RecyclerView gets no adapter.
        mFilmographyAdapter = lifecycleActivity?.let {
            ActorDeepDiveAdapter(
                it,
                mFilmographyList!!,
                mLoadMore,
                onItemClicked,
                onItemSaveUnSaveClicked,
                onItemRateClicked
            )
        }
        mFilmographyAdapter?.setHasStableIds(true)
        val linearLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView()?.findViewById<RecyclerView>(R.id.recycler_actor_movies_tv_shows)
            ?.let { recyclerView ->
                recyclerView.layoutManager = linearLayoutManager
                // With no item animator, the notifyDataSetChanged after each page does not animate
                // rows.
                recyclerView.itemAnimator = null
                recyclerView.adapter = mFilmographyAdapter
            }

        mFilmographyAdapter?.setScrollListener(
            requireView()?.findViewById<RecyclerView>(R.id.recycler_actor_movies_tv_shows)!!,
            linearLayoutManager
        )
    }

    private fun setGenreAdapter() {
        mArrayListFilterGenres ?: return
        mGenreAdapter =
            lifecycleActivity?.let {
                NewFilterGenreAdapter(
                    it,
                    mArrayListFilterGenres!!,
                    onGenreItemClick
                )
            }
        mGenreAdapter?.setHasStableIds(true)
        val mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        requireView()?.findViewById<RecyclerView>(R.id.recycler_genres_actor_deep_dive)!!.layoutManager = mLayoutManager
        requireView()?.findViewById<RecyclerView>(R.id.recycler_genres_actor_deep_dive)!!.adapter = mGenreAdapter
    }

    private fun setStreamingAdapter() {
        // Nothing to build until setUpStreamingList has created the list.
        mStreamingList ?: return
        mStreamingAdapter =
            lifecycleActivity?.let {
                // The My streaming tile is considered only for the movie or TV category and only
                // when user info carries the preferred-services field. setStreamMyServices adds it
                // only when that flag is not 0. Example: flag 1 with two saved services gives a
                // row starting with My streaming and a preferred map of size 2.
                if (mCategory != null) {
                    if ((mCategory == Utils.getCategoryInteger(Category.MOVIE) || mCategory == Utils.getCategoryInteger(
                            Category.SERIES
                        )) && NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")
                    ) {
                        val selected =
                            NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                        this.setStreamMyServices(mStreamingList!!, selected)
                    }
                }
                // Each call creates a new adapter and replaces the previous one on the
                // RecyclerView; setUpStreamingList and the streaming observer both call this.
                NewFilterStreamingAdapter(it, mStreamingList!!, onStreamItemClick)
            }

        mStreamingAdapter?.setHasStableIds(true)
        val mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        requireView()?.findViewById<RecyclerView>(R.id.recycler_streaming_actor_deep_dive)!!.layoutManager = mLayoutManager
        requireView()?.findViewById<RecyclerView>(R.id.recycler_streaming_actor_deep_dive)!!.adapter = mStreamingAdapter
    }

    private fun setUpStreamingList() {
        // Always starts from an empty list, so calling it again, as the My streaming tap does,
        // rebuilds the row from the database.
        mStreamingList = mutableListOf<Any>()
        // Each stored filter becomes an unselected tile, with color passed for both colour
        // arguments. A null database or DAO skips both this loop and the network fallback.
        Application.getInstance().mDb?.userDao()?.getAllStreamFilterss()?.let { allStreamFilters ->
            allStreamFilters.forEach {
                mStreamingList?.add(
                    StreamingData(
                        it.name
                        , it.color
                        , it.color
                        , it.greyScale
                        , false
                        , it.displayName
                    )
                )
                mapToDisplayNameStream[it.name.toString()] = it.displayName.toString()
            }

            // Falls back to the network only when the database query returned no rows.
            if (mStreamingList?.isEmpty() == true) {
                getStreamingData()
            }
        }
        // The adapter is built right away, even from an empty list; the network response later
        // appends tiles and builds it again.
        setStreamingAdapter()
    }

    private fun getStreamingData() {
        // Without a network connection nothing is requested, and the row stays empty.
        if (Utils.isNetworkAvailable(mContent)) {
            val streamingFilterRequest = StreamingFilterRequest()
            streamingFilterRequest.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
            mViewModel?.getStreamingFilters(streamingFilterRequest)
        }
    }

    private fun setStreamMyServices(
        list: MutableList<Any>,
        needToSelectStreamService: Boolean = false
    ) {
        // The My streaming tile goes in at index 0 only when the list already has tiles, the
        // caller passed false and the user has saved services. Because callers pass a freshly
        // built list, it is inserted once per rebuild.
        if (list.size > 0 && !needToSelectStreamService) {
            val userInfo = NavigationManager.getUserInfo()
            val streamingServices = userInfo?.data?.streamingServices
            if (streamingServices?.isNotEmpty() == true) {
                list.add(
                    0,
                    StreamingData(serviceName = "My streaming", isSelected = false, displayName = "My streaming")
                )
                // Re-reads user info and copies every non-null saved service into the preferred
                // map under its index, so existing keys are overwritten, not duplicated.
                NavigationManager.getUserInfo()?.data?.streamingServices?.forEachIndexed { index, item ->
                    if (item != null) {
                        mSelectedStreamingMap[index] = item
                    }
                }
                // Runs only after My streaming was turned on, so the chip label and lit tiles
                // follow the refilled preferred map.
                if (mStreamingClearedOnceALlItems) {
                    requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)!!
                        .text = "Streaming(" + mSelectedStreamingMap.size + ")"
                    mStreamingClearedOnceALlItems = false
                    litUpDownTiles(true)
                }
            }
        }
    }

    private fun clearStreamingListMapAndNotifyAdapter() {
        // Keys are tile positions. Each tile is deselected and redrawn before the map is emptied.
        for ((key, value) in streamingListSelectionCount.toList()) {
            (mStreamingList?.get(key) as StreamingData).isSelected = false
            mStreamingAdapter?.notifyItemChanged(key)
        }
        streamingListSelectionCount.clear()
    }

    /**
     * Passed to the adapter and also called from the scroll listener. It appends a loader row,
     * moves to the next page and requests it with the filters already held in mRequest.
     */
    private val mLoadMore: () -> Unit = {
        Log.e("LOAD_MORE", "CHECK_ONE")
        mFilmographyAdapter?.addLoadMore()
        mPageNo = mPageNo.plus(1)
        hitApi()
    }

    /**
     * The tile's clickStatus decides the branch: true adds the genre, false removes it. Example:
     * picking Action labels the chip "Action", adding Drama gives "Genre (2)", and removing Action
     * again gives "Drama".
     */
    private val onGenreItemClick = { data: Any, position: Int ->
        mIsClickedOnRemoveStream = false
        mGenreAdapter?.notifyItemChanged(position)
        data as GenreFilterDataItem
        requireView()?.findViewById<ConstraintLayout>(R.id.filter_genre)!!.makeVisibleIfNot()
        requireView()?.findViewById<View>(R.id.space)!!.makeVisible()
        if (data.clickStatus) {
            mSelectedGenreMap[position] = data.name.toString()
            requireView()?.findViewById<ConstraintLayout>(R.id.filter_genre)!!
                .setBackgroundResource(R.drawable.background_purple_rounded)
            if (mSelectedGenreMap.size == 1) {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_genre_name)!!
                    .text = data.name.toString()
            } else {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_genre_name)!!
                    .text = "Genre (" + mSelectedGenreMap.size + ")"
            }
            makeRequestForGenreStream()
        } else {
            // Removal is by position. With one genre left its name becomes the label, and with
            // none the chip and its spacer hide.
            mSelectedGenreMap.remove(position)
            if (mSelectedGenreMap.size == 1) {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_genre_name)!!
                    .text = mSelectedGenreMap.values.elementAt(0)
            } else if (mSelectedGenreMap.isEmpty()) {
                requireView()?.findViewById<ConstraintLayout>(R.id.filter_genre)!!.makeGoneIfVisible()
                requireView()?.findViewById<View>(R.id.space)!!
                    .makeGone()
            } else {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_genre_name)!!
                    .text = "Genre (" + mSelectedGenreMap.size + ")"
            }
            makeRequestForGenreStream()
        }
    }

    /**
     * Branches are checked in order. First the My streaming tile itself. Then any tile while My
     * streaming is off. Then, with My streaming on, a tile outside or inside the preferred set.
     */
    private val onStreamItemClick: (Any, Int) -> Unit = { data, position ->

        data as StreamingData
        mIsClickedOnRemoveStream = false
        when {
            // The name is matched ignoring case.
            data.serviceName.equals("My streaming", true) -> {
                mStreamingAdapter?.notifyItemChanged(position)
                // isSelected here is the tile's state after the tap.
                isMyServiceRunning = data.isSelected
                // Turning on clears the manual picks and rebuilds the row. That rebuild lets
                // setStreamMyServices refill the preferred map and, with the flag just set,
                // relabel the chip. Tile 0 is then marked selected, and the reload sends the
                // preferred services.
                if (data.isSelected) {
                    mStreamingClearedOnceALlItems = true
                    clearStreamingListMapAndNotifyAdapter()
                    setUpStreamingList()
                    requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)!!
                        .makeVisible()
                    litUpDownTiles(true)
                    val streamDataItem = mStreamingList?.get(0) as StreamingData
                    streamDataItem.isSelected = true
                    mStreamingList?.removeAt(0)
                    mStreamingList?.add(0, streamDataItem)
                    mStreamingAdapter?.notifyDataSetChanged()
                    makeRequestForGenreStream()
                } else {
                    // Turning off reuses the streaming chip's click handler, which clears all
                    // selections and reloads with services dropped.
                    litUpDownTiles(false)
                    requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)
                        ?.performClick()
                }

            }
            // While My streaming is off, any tile is a plain manual toggle.
            !isMyServiceRunning -> {
                onClickStreamItem(data, position)
            }
            data.serviceName != null -> {
                // A tile outside the preferred set while My streaming is on. The preferred tiles
                // go dark and the tile is toggled manually; onClickStreamItem then also deselects
                // My streaming.
                if (!isStreamingBelongToPreferences(data.serviceName!!)) {
                    litUpDownTiles(false)
                    onClickStreamItem(data, position)
                } else {
                    // Deselecting a preferred tile removes that service from the preferred map.
                    // The chip then shows the single remaining name, the count, or hides when the
                    // map is empty.
                    if (!data.isSelected) {
                        for (a in mSelectedStreamingMap.values.toList()) {
                            if (a == data.serviceName) {
                                // values.remove drops only the first entry holding this name.
                                mSelectedStreamingMap.values.remove(a)
                            }
                        }
                        if (mSelectedStreamingMap.isNotEmpty()) {
                            if (mSelectedStreamingMap.size == 1) {
                                for (a in mSelectedStreamingMap.values.toList()) {
                                    requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)!!.text =
                                        a
                                }
                            } else {
                                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)!!.text =
                                    "Streaming(" + mSelectedStreamingMap.size + ")"
                            }
                        } else {
                            requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)!!
                                .makeGone()
                        }
                    }
                    // In both cases tile 0 is deselected, the manual picks are cleared and the
                    // remaining preferred tiles are relit. isMyServiceRunning stays true, so the
                    // reload still sends the preferred map.
                    val streamDataItem = mStreamingList?.get(0) as StreamingData
                    streamDataItem.isSelected = false
                    mStreamingList?.removeAt(0)
                    mStreamingList?.add(0, streamDataItem)
                    mStreamingAdapter?.notifyDataSetChanged()
                    clearStreamingListMapAndNotifyAdapter()
                    litUpDownTiles(true)
                    makeRequestForGenreStream()
                }
            }
        }
    }

    private val onItemRateClicked: (Int) -> Unit = RateItemHandler(this)

    /**
     * The adapter's bookmark state changes first, then the model is called; with no network
     * nothing happens. isSaved 0 means add, carrying the type; any other value, including null,
     * means remove.
     */
    private val onItemSaveUnSaveClicked = { referenceId: String?, isSaved: Int?, position: Int?, type: Int? ->
        if (Utils.isNetworkAvailable(mContent)) {
            val bookmarkRequest = BookmarkRequest()
            bookmarkRequest.referenceid = referenceId
            if (isSaved == 0) {
                position?.let { mFilmographyAdapter?.changeBookMark(it, 1) }
                bookmarkRequest.type = type
                mViewModel?.addBookMark(bookmarkRequest)
            } else {
                position?.let { mFilmographyAdapter?.changeBookMark(it, 0) }
                mViewModel?.removeBookMark(bookmarkRequest)
            }
        }
    }

    private val onItemClicked: (Int, Boolean) -> Unit = ItemClickHandler(this)

    private fun onClickStreamItem(data: Any, position: Int) {
        mStreamingAdapter?.notifyItemChanged(position)

        val userInfo = NavigationManager.getUserInfo()
        // When the user has preferred services and tile 0 is the My streaming tile, any manual tap
        // turns My streaming off.
        if (userInfo?.data?.isPrefferedStreamingServicesSelected == 1) {
            val streamDataItem = mStreamingList?.get(0) as StreamingData
            if (streamDataItem.serviceName == "My streaming") {
                streamDataItem.isSelected = false
                isMyServiceRunning = false
                mStreamingAdapter?.notifyItemChanged(0)
            }
        }

        data as StreamingData
        requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)!!.makeVisibleIfNot()
        if (data.isSelected) {
            // Manual picks are keyed by tile position. One pick shows its display name on the
            // chip, and more show "Streaming (n)".
            streamingListSelectionCount[position] = data.serviceName.toString()
            requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)!!
                .setBackgroundResource(R.drawable.background_purple_rounded)
            if (streamingListSelectionCount.size == 1) {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)!!.text = data.displayName.toString()
            } else {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)!!.text =
                    "Streaming (" + streamingListSelectionCount.size + ")"
            }
            makeRequestForGenreStream()
        } else {
            streamingListSelectionCount.remove(position)
            if (streamingListSelectionCount.size == 1) {
                // With one pick left, its stored service name is mapped back to a display name; a
                // name missing from the map gives a null label.
                val temp = streamingListSelectionCount.values.first()
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)!!.text = mapToDisplayNameStream[temp]
            } else if (streamingListSelectionCount.isEmpty()) {
                requireView()?.findViewById<ConstraintLayout>(R.id.filter_streaming)!!
                    .makeGoneIfVisible()
            } else {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name)!!.text =
                    "Streaming (" + streamingListSelectionCount.size + ")"
            }
            makeRequestForGenreStream()
        }
    }

    /**
     * For each preferred service name, finds the first tile with that name, sets its selection and
     * redraws it; services with no tile are skipped.
     */
    private fun litUpDownTiles(selected: Boolean) {
        for (a in mSelectedStreamingMap.values.toList()) {
            val list = mStreamingList ?: continue
            // Only the first tile with a matching service name is updated
            for (index in list.indices) {
                if ((mStreamingList?.get(index) as StreamingData).serviceName == a) {
                    (mStreamingList?.get(index) as StreamingData).isSelected = selected
                    mStreamingAdapter?.notifyItemChanged(index)
                    break
                }
            }
        }
    }

    /**
     * Plain linear match against the preferred service names.
     */
    private fun isStreamingBelongToPreferences(serviceName: String): Boolean {
        for (a in mSelectedStreamingMap.values.toList()) {
            if (serviceName == a) {
                return true
            }
        }
        return false
    }

    /**
     * A new filter is built each time, so nothing carries over from earlier filter objects.
     */
    private fun makeRequestForGenreStream() {
        mFilterData = CollectionRequest()
        if (mSelectedGenreMap.isNotEmpty()) {
            mFilterData?.genre = mSelectedGenreMap.values.toList()
        }
        // Manual picks are set first; while My streaming is active the preferred services replace
        // them.
        if (streamingListSelectionCount.isNotEmpty()) {
            mFilterData?.services = streamingListSelectionCount.values.toList()
        }
        if (isMyServiceRunning) {
            mFilterData?.services = mSelectedStreamingMap.values.toList()
        }
        // filterCount counts genre and manual streaming only. Both give 2, one gives 1, and
        // neither leaves the default. Preferred services alone do not raise it.
        if (streamingListSelectionCount.isNotEmpty() && mSelectedGenreMap.isNotEmpty()) {
            mFilterData?.filterCount = 2
        } else if (streamingListSelectionCount.isNotEmpty() || mSelectedGenreMap.isNotEmpty()) {
            mFilterData?.filterCount = 1
        }
        // Streaming chip removal overrides both sources: the preferred map is emptied and services
        // are sent as null.
        if (mIsClickedOnRemoveStream) {
            mSelectedStreamingMap.clear()
            mFilterData?.services = null
        }
        Log.e("filterData", Gson().toJson(mFilterData))
        filterItemsNew(mFilterData)
    }

    private fun filterItemsNew(filterData: CollectionRequest?) {
        // Resetting to page 1 makes the credits observer replace the list instead of appending to
        // it.
        mPageNo = 1
        // The category falls back to 0 when null.
        filterMSB(mRequest, filterData, mCategory ?: 0)
        hitApi()
    }

    /**
     * Observers use the fragment itself as lifecycle owner, not its view.
     */
    private fun attachObserver() {
        // Observing on response
        mViewModel?.responseGetGenreFilters?.observe(this, {
            it ?: return@observe
            it.data?.let { genreList ->
                mArrayListFilterGenres?.clear()
                // Replaces the genre tiles with the non-null entries; positions stored in
                // mSelectedGenreMap refer to this list.
                mArrayListFilterGenres?.addAll(genreList.filterNotNull())
                mGenreAdapter?.notifyDataSetChanged()
            }
        })

        // Asked for only when the database holds no streaming filters: the tiles are filled from
        // the response.
        mViewModel?.responseStreamingFilter?.observe(this, {
            it ?: return@observe
            // Appends to the existing list instead of replacing it, then builds a fresh adapter,
            // which may add the My streaming tile.
            it.data?.forEach { item ->
                mStreamingList?.add(StreamingData(item.name, item.color, item.color, item.greyScale, false, item.displayName))
                mapToDisplayNameStream[item.name.toString()] = item.displayName.toString()
            }
            setStreamingAdapter()
        })

        mViewModel?.responseActorDeepDiveDetails?.observe(this, {
            it ?: return@observe
            it.data?.let { data ->
                if (data.isNotEmpty()) {
                    if (!mIsSetValuesCalled) {
                        mIsSetValuesCalled = true
                        // Header fields come only from the first item of the first non-empty
                        // response.
                        setValues(data.first())
                    }
                    // Only the first item's credits are used. Page 1 replaces the list, while
                    // later pages first drop the loader row that mLoadMore added.
                    data[0]?.credits?.let { actorDeepDive: List<CreditsItem> ->
                        if (mPageNo == 1) {
                            mFilmographyList?.clear()
                        } else if (mPageNo > 1) {
                            mFilmographyAdapter?.removeLoader()
                        }
                        mFilmographyList?.addAll(actorDeepDive)
                        mFilmographyAdapter?.notifyDataSetChanged()
                        // A page shorter than LOAD_MORE_LIMIT marks the end and keeps pagination
                        // locked; a full page unlocks it. Example with a limit of 20: 20 items
                        // give false, so the next scroll may load; 7 items give true, so paging
                        // stops.
                        updateLoadMore(actorDeepDive.size < Constants.LOAD_MORE_LIMIT)
                        if (!mFilmographyList.isNullOrEmpty()) {
                            showRecyclerHideTextMessage()
                        } else {
                            hideRecyclerShowTextMessage()
                        }
                    }
                }
            }
        })
    }

    private fun setValues(dataItem: ActorDeepDiveDataItem?) {

        // Missing fields become empty strings, so the About block hides only when all three are
        // empty.
        val biography = dataItem?.biography ?: ""
        val birthday = dataItem?.birthday ?: ""
        val placeOfBirth = dataItem?.placeOfBirth ?: ""
        if (biography.isEmpty() && birthday.isEmpty() && placeOfBirth.isEmpty()) {
            requireView()?.findViewById<View>(R.id.layout_about_actor)?.apply {makeGoneIfVisible() }
            requireView()?.findViewById<View>(R.id.view_space_actor_deep_dive)?.apply { makeGoneIfVisible() }
        } else {
            requireView()?.findViewById<View>(R.id.layout_about_actor)?.apply { makeVisibleIfNot() }
            requireView()?.findViewById<View>(R.id.view_space_actor_deep_dive)?.apply { makeVisibleIfNot() }

            StringConvertingUtils.setTextForTextViewBasedOnStringValue(
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_actor_place_of_birth_property),
                requireView()?.findViewById<SfuiBoldTextView>(R.id.txt_actor_place_of_birth),
                dataItem?.placeOfBirth ?: ""
            )

            //Text bio graphy of the actor
            val mViewTvDescription: TextView = requireView()?.findViewById<SeeMoreTextView>(R.id.txt_about_actor_description)!!
            // The threshold is five times the count from getCharactersCountInTv. With 40, a
            // biography of 200 or more characters is cut to 200 with a Read more link; shorter
            // ones are shown in full.
            val metric =
                mViewTvDescription.getCharactersCountInTv()

            if (biography.length >= (5 * metric)) {
                requireView()?.findViewById<SeeMoreTextView>(R.id.txt_about_actor_description)?.setTextMaxLength(5 * metric)
                requireView()?.findViewById<SeeMoreTextView>(R.id.txt_about_actor_description)?.setSeeMoreText("  Read more", "")
                requireView()?.findViewById<SeeMoreTextView>(R.id.txt_about_actor_description)?.setContentForBold(biography.trim())
                requireView()?.findViewById<SeeMoreTextView>(R.id.txt_about_actor_description)?.setSeeMoreTextColor(R.color.text_heading_description_color)
            } else {
                StringConvertingUtils.setTextForTextViewBasedOnStringValue(
                    requireView()?.findViewById<SeeMoreTextView>(R.id.txt_about_actor_description),
                    biography
                )
            }

            if (birthday.isNotEmpty()) {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_actor_birthday_property)?.apply { makeVisibleIfNot() }
                requireView()?.findViewById<SfuiBoldTextView>(R.id.txt_actor_birthday)?.apply { makeVisibleIfNot() }

                // The birthday string is converted by Utils.getDateFromUtc with the pattern "d
                // MMMM yyyy".
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_actor_birthday_property)?.text = Utils.getDateFromUtc(birthday, "d MMMM yyyy")
            } else {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_actor_birthday_property)?.apply { makeGoneIfVisible() }
                requireView()?.findViewById<SfuiBoldTextView>(R.id.txt_actor_birthday)?.apply { makeGoneIfVisible() }
            }
        }

        // Setting Person full name
        if (mPersonFullName.isNullOrEmpty()) {
            // The name passed as an argument wins; the response name is used only when none was
            // passed.
            mPersonFullName = dataItem?.name ?: ""
        }

        // Only the first word goes into the headings. "Firstname Lastname" gives "About Firstname"
        // and "Firstname's" followed by the filmography string.
        val name = mPersonFullName?.split(" ")?.first() ?: ""
        requireView()?.findViewById<SfuiBoldTextView>(R.id.txt_about_actor)?.text = TextUtils.concat(resources.getString(R.string.about), " ", name)
        requireView()?.findViewById<SfuiBoldTextView>(R.id.txt_actor_filmography)?.text = TextUtils.concat(name, "'s ", resources.getString(R.string.filmography))

        //socials
        mInstagramIDUrl = dataItem?.instagramUrl ?: ""
        mTwitterIDUrl = dataItem?.twitterUrl ?: ""
        mImdbIDUrl = dataItem?.imdbUrl ?: ""
        // Each icon is shown or hidden from its URL string; null URLs became empty strings just
        // above.
        ImageLoadingUtils.hideShowImageViewBasedOnStringValue(requireView()?.findViewById<AppCompatImageView>(R.id.img_actor_deep_dive_instagram), mInstagramIDUrl)
        ImageLoadingUtils.hideShowImageViewBasedOnStringValue(requireView()?.findViewById<AppCompatImageView>(R.id.img_actor_deep_dive_twitter), mTwitterIDUrl)
        ImageLoadingUtils.hideShowImageViewBasedOnStringValue(requireView()?.findViewById<AppCompatImageView>(R.id.img_actor_deep_dive_imdb), mImdbIDUrl)

        val category = mCategory
        val getMovie = Utils.getCategoryInteger(Category.MOVIE)
        val getTvShow = Utils.getCategoryInteger(Category.SERIES)
        // Only the current category's count is written, from moviesCount or tvShowsCount,
        // defaulting to 0.
        when (category) {
            //Movie
            getMovie -> {
                val movieCount = dataItem?.moviesCount ?: 0
                mMoviesCountOnTab = movieCount
                updateMovieTabCount(movieCount)
            }
            //TV Show
            getTvShow -> {
                val tvShowCount = dataItem?.tvShowsCount ?: 0
                mTVShowCountOnTab = tvShowCount
                updateTvShowTabCount(tvShowCount)
            }
        }
    }

    /**
     * Called with true when a page is short: both flags stay true and paging stops. Called with
     * false, both clear, so the next scroll to the bottom loads again.
     */
    fun updateLoadMore(status: Boolean) {
        mLoadMoreDeepDive = status
        alreadyCheckedForPagination = status
    }

    private fun showRecyclerHideTextMessage() {
        requireView()?.findViewById<RecyclerView>(R.id.recycler_actor_movies_tv_shows)?.makeVisibleIfNot()
        requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg_actor_deep_dive)?.makeGoneIfVisible()
    }

    private fun hideRecyclerShowTextMessage() {
        requireView()?.findViewById<RecyclerView>(R.id.recycler_actor_movies_tv_shows)?.makeGoneIfVisible()
        requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_no_record_found_msg_actor_deep_dive)?.makeVisibleIfNot()
    }

    fun updateMovieTabCount(moviesCount: Int) {
        // Writes the count into DetailsActorDeepDiveFragment's shared mMovieCount before labelling
        // this fragment's tab.
        DetailsActorDeepDiveFragment.mMovieCount = moviesCount
        DetailsActorDeepDiveFragment().updateMovieCountForTVShowTab()
        // 0 and 2 or more use the plural string resource, and 1 uses the literal "1 Movie".
        // Negative counts match no branch and leave the label unchanged.
        when (moviesCount) {
            0 -> {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_movie_tab)?.apply {
                    text = TextUtils.concat(moviesCount.toString(), " ", resources.getString(R.string.movies_tab))
                }
            }
            1 -> requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_movie_tab)?.text = "$moviesCount Movie"
            in 2..Int.MAX_VALUE ->
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_movie_tab)?.apply {
                    text = TextUtils.concat(moviesCount.toString(), " ", resources.getString(R.string.movies_tab))
                }
        }
    }

    fun updateTvShowTabCount(tvShowsCount: Int) {
        // Stored in DetailsActorDeepDiveFragment's shared mTvShowsCount. The label uses "1 TV
        // Show" for one and the string resource for 0 and above 1; negatives change nothing.
        DetailsActorDeepDiveFragment.mTvShowsCount = tvShowsCount
        DetailsActorDeepDiveFragment().updateTvSHowCountForMovieTab()
        when (tvShowsCount) {
            0 -> {
                requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_tv_show_tab)?.apply {
                    text = TextUtils.concat(tvShowsCount.toString(), " ", resources.getString(R.string.tv_show_tab))
                }
            }
            1 -> requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_tv_show_tab)?.text = "$tvShowsCount TV Show"
            in 2..Int.MAX_VALUE -> requireView()?.findViewById<SfuiRegularTextView>(R.id.txt_tv_show_tab)?.apply {
                text = TextUtils.concat(tvShowsCount.toString(), " ", resources.getString(R.string.tv_show_tab))
            }
        }
    }

    private fun manageTabSelection(position: Int) {
        // 0 highlights Movies and 1 highlights TV shows; other values do nothing. In dark theme
        // both tabs get the selected drawable and the tint marks the active one. In light theme
        // the active tab gets the drawable and the other a transparent background.
        when (position) {
            0 -> {
                context?.let {
                    if (DarkTheme.isEnabled(it)) {
                        requireView()?.findViewById<LinearLayout>(R.id.layout_movie_tab)
                            ?.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView()?.findViewById<LinearLayout>(R.id.layout_tv_show_tab)!!
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView()?.findViewById<LinearLayout>(R.id.layout_movie_tab)
                            ?.backgroundTintList = ContextCompat.getColorStateList(
                            it, R.color.dark_mode_common_color
                        )
                        requireView()?.findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                            ?.backgroundTintList = ContextCompat.getColorStateList(it, R.color.black)
                    } else {
                        requireView()?.findViewById<LinearLayout>(R.id.layout_movie_tab)!!
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        lifecycleActivity?.let { context ->
                            ContextCompat.getColor(
                                context,
                                R.color.transparent
                            ).also { color ->
                                requireView()?.findViewById<LinearLayout>(R.id.layout_tv_show_tab)!!
                                    .setBackgroundColor(color)
                            }
                        }
                    }
                }
            }
            1 -> {
                context?.let {
                    if (DarkTheme.isEnabled(it)) {
                        requireView()?.findViewById<LinearLayout>(R.id.layout_movie_tab)!!
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView()?.findViewById<LinearLayout>(R.id.layout_tv_show_tab)!!
                            .setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView()?.findViewById<LinearLayout>(R.id.layout_movie_tab)
                            ?.backgroundTintList = ContextCompat.getColorStateList(it, R.color.black)
                        requireView()?.findViewById<LinearLayout>(R.id.layout_tv_show_tab)
                            ?.backgroundTintList = ContextCompat.getColorStateList(
                            it, R.color.dark_mode_common_color
                        )
                    } else {
                        lifecycleActivity?.let { context ->
                            ContextCompat.getColor(
                                context,
                                R.color.transparent
                            ).also { color ->
                                requireView()?.findViewById<LinearLayout>(R.id.layout_movie_tab)!!
                                    .setBackgroundColor(color)
                            }
                        }
                        requireView()?.findViewById<LinearLayout>(R.id.layout_tv_show_tab)!!.setBackgroundResource(R.drawable.drawable_tab_selected)
                    }
                }
            }
        }
    }


    private fun setActorTopDetails() {
    }
}
