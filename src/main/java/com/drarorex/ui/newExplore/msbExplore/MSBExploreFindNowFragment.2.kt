package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewFilterFindNowListAdapter
import com.drarorex.adapter.NewFilterGenreAdapter
import com.drarorex.adapter.NewFilterStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import io.branch.referral.util.BranchEvent
import kotlinx.android.synthetic.main.fragment_explore_find_now_full_scroll_view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MSBExploreFindNowFragment : BaseMSBFragment() {

    private var mCategory: Int? = null

    private var mViewModel: MSBExploreModel? = null
    /**
     * When true, rated items are excluded (removeRated = 1). It starts on, so the rated chip
     * starts highlighted.
     */
    private var notRatedSelection: Boolean = true
    var mSelectedPos = 0
    private var mGenreAdapter: NewFilterGenreAdapter? = null
    private var mRequest: CollectionRequest = CollectionRequest()
    var mSelectedItem: Any? = null

    private var mEveryOneCount = 0
    private var mTrendingCount = 0
    private var mFindNowStreamingAdapter: NewFilterStreamingAdapter? = null
    private var mListAdapter: NewFilterFindNowListAdapter? = null

    private var latLng: List<Double>? = null

    private var mGenreStreamSelectionItemFromOutSide: Int = 0
    private var mArrayList: MutableList<Any>? = null
    private var mArrayListFilterGenres: MutableList<Any>? = null
    private var mStreamingList: MutableList<Any>? = null

    private var mIsClickedOnRemoveStream = false

    var isMyServiceRunning = false

    private var currentItemPager: Int = 0

    /**
     * Keys are indexes into the user's saved service list, not adapter positions. Null names are
     * skipped, so keys can have gaps. Values are matched against each tile's serviceName.
     */
    internal val streamingListMyServiceCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Maps adapter position to service name for individually picked tiles.
     */
    private val streamingListSelectionCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Maps a position in mArrayListFilterGenres to the genre value sent in the request.
     */
    internal val genereListSelectionCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Maps service name to display name, filled from the local stream filter table.
     */
    private val mapToDisplayNameStream: MutableMap<String, String> by lazy { mutableMapOf<String, String>() }

    private var mFilterData: CollectionRequest? = null

    private var mReferenceId: String? = null

    private var selectionType: String = ""

    private var mListSectionType: Int = 0

    private var mStreamingClearedOnceALlItems = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mArrayList = arrayListOf()
        mArrayListFilterGenres = arrayListOf()
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        // Observers are registered once per fragment instance, with the fragment itself as owner
        // rather than the view.
        attachObserver()
    }

    // newInstance constructor for creating fragment with arguments
    companion object {
        const val KEY_SELECTION_TYPE = "KEY_SELECTION_TYPE"
        val KEY_GENRE_LIST = "KEY_GENRE_LIST"
        val KEY_GENRE_SELECTION = "KEY_GENRE_SELECTION"

        fun newInstance(category: Int, position: Int, selectionType: String, listType: Int): MSBExploreFindNowFragment {
            val fragment = MSBExploreFindNowFragment()
            val args = Bundle()
            args.putInt("category", category)
            args.putInt(KEY_GENRE_SELECTION, position)
            args.putString(KEY_SELECTION_TYPE, selectionType)
            args.putInt("comePoint", listType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mCategory = arguments?.getInt("category")
        mGenreStreamSelectionItemFromOutSide = arguments?.getInt(KEY_GENRE_SELECTION) ?: 0
        mListSectionType = arguments?.getInt("comePoint") ?: 0
        selectionType = arguments?.getString(KEY_SELECTION_TYPE) ?: ""

        return inflater.inflate(R.layout.fragment_explore_find_now_full_scroll_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The genre list comes only through this argument, which newInstance doesn't set, so the
        // caller has to add it. setGenreList runs before init(), so a genre request can go out
        // before the list adapters exist.
        arguments?.getParcelableArrayList<GenreFilterDataItem>(KEY_GENRE_LIST)?.let {
            mArrayListFilterGenres?.addAll(it)
            setGenreList()
        }
        init()
        setGenreStreamListener()
    }

    private fun init() {
        swipeRefreshLayout?.isEnabled = false
        space_two.makeVisible()
        setUpStreamingList()
        setHeading()
        setListeners()
        setAdapter()
        // A genre entry with a genre list has already sent its request from setGenreList. With
        // neither "Stream" nor "Genre", no list request is made at start.
        if (selectionType == "Stream") {
            makeRequestForGenreStream()
        }
        setExcludeRatedFilterValue()
    }

    private fun setExcludeRatedFilterValue() {
        if (!notRatedSelection) {
            img_cross.makeGone()
            filter_rated.setBackgroundResource(R.drawable.bg_rounded_grey)
            context?.let {
                txt_filter_name.setTextColor(ContextCompat.getColor(it, R.color.dark_grey))
            }

        } else if (notRatedSelection) {
            img_cross.makeVisible()
            filter_rated.setBackgroundResource(R.drawable.background_purple_rounded)
            context?.let {
                txt_filter_name.setTextColor(ContextCompat.getColor(it, R.color.white))
            }
        }
    }

    internal fun setUpStreamingList() {
        mStreamingList = arrayListOf()
        Application.AppContext.instance.mDb?.userDao()?.allStreamFilterss?.let {
            it.forEach { item ->
                mStreamingList?.add(StreamingData(item.name, item.color, item.color, item.greyScale, false, item.displayName))
                mapToDisplayNameStream[item.name.toString()] = item.displayName.toString()
            }

        }
        setStreamingAdapter()
    }

    internal fun centerSelectedItem(recyclerView: RecyclerView, rvLayoutManager: LinearLayoutManager) {
        // This scrolls to the outside position only; the layout manager argument is not used.
        recyclerView.smoothScrollToPosition(mGenreStreamSelectionItemFromOutSide)
    }


    private fun setStreamingAdapter() {
        mStreamingList?.run {
            mFindNowStreamingAdapter = lifecycleActivity?.let {
                mCategory?.let { category ->
                    when (Utils.getCategory(category)) {
                        Category.MOVIE, Category.SERIES -> {
                            // When the flag is not 0 and saved services exist, setStreamMyServices
                            // puts a "My streaming" tile at index 0, shifting every service one
                            // place. The outside position is read against this shifted list.
                            if (NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                                setStreamMyServices(this, NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0, mGenreStreamSelectionItemFromOutSide)
                            }
                        }
                        else -> {
                        }
                    }
                }
                NewFilterStreamingAdapter(it, this, onStreamItemClick)
            }
            val mLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)

            recycler_streaming.layoutManager = mLayoutManager
            if (selectionType == "Stream") {
                recycler_streaming.let { centerSelectedItem(it, mLayoutManager) }
                // The outside position must be below the list size, or nothing is preselected.
                if (!this.isNullOrEmpty() && this.size > mGenreStreamSelectionItemFromOutSide) {
                    val streamingData = this[mGenreStreamSelectionItemFromOutSide] as StreamingData
                    streamingData.isSelected = true
                    streamingData.serviceName?.let {
                        // "My streaming" lights every saved-service tile instead of adding an
                        // entry to streamingListSelectionCount.
                        if (it.equals("My streaming", true)) {
                            isMyServiceRunning = true
                            litUpDownTiles(true)
                            val strName = "Streaming (${streamingListMyServiceCount.size})"
                            txt_streaming_name.text = strName
                        } else {
                            streamingListSelectionCount[mGenreStreamSelectionItemFromOutSide] = it
                            if (isMyServiceRunning) {
                                val strName = "Streaming (${streamingListMyServiceCount.size})"
                                txt_streaming_name.text = strName
                            } else {
                                txt_streaming_name.text = streamingData.serviceName
                            }
                        }
                    }


                    filter_streaming.visibility = View.VISIBLE
                    filter_streaming.setBackgroundResource(R.drawable.background_purple_rounded)
                }
            }
            recycler_streaming.adapter = mFindNowStreamingAdapter
        }
    }

    private fun hitFindNowApi(queryText: String? = null, showLoader: Boolean = true) {
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLng = listOf(mLat, mLong)
        } else {
            // The stored pair is flipped to match the lat-first order of the location branch, e.g.
            // [77.5, 12.9] becomes [12.9, 77.5]. get(1) needs at least two entries; null or empty
            // falls back to [0.0, 0.0].
            latLng = if (!NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty())
                listOf(NavigationManager.getUserInfo()?.data?.longlat?.get(1)
                    ?: 0.0, NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                    ?: 0.0)
            else
                listOf(0.0, 0.0)
        }
        // A search always starts from offset zero. Browsing sends the offsets from the last
        // response so the next page follows on.
        if (!queryText.isNullOrEmpty() && queryText.isNotEmpty()) {
            mRequest.run {
                friends = 0
                latLong = latLng
                userLatLong = latLng
                category = mCategory
                everyoneCount = 0
                trendingCount = 0
                searchText = queryText
                mViewModel?.getFindNowData(this, showLoader)
            }

        } else {
            mRequest.run {
                friends = 0
                latLong = latLng
                userLatLong = latLng
                category = mCategory
                everyoneCount = mEveryOneCount
                trendingCount = mTrendingCount
                searchText = queryText
                mViewModel?.getFindNowData(this, showLoader)
            }
        }

    }

    private fun setHeading() {
        txtListHeading.makeVisible()
        txtListHeading.text = getString(R.string.find_now)
    }

    private fun clearData() {
        mArrayList?.clear()
        mListAdapter?.notifyDataSetChanged()
    }


    //click listeners
    private fun setListeners() {
        img_search.setOnClickListener {
            Bundle().apply {
                val fragment = SearchNewExploreFragment()
                // A pager value of 0 is sent as 1.
                if (currentItemPager == 0)
                    currentItemPager = 1
                putInt("currentItem", currentItemPager)
                putInt("category", mCategory ?: 0)
                putBoolean("from_explore_tab", true)
                putString("from_rate_category", Utils.getCategoryName(mCategory ?: 0))
                fragment.arguments = this
                addFragment(fragment, true, false)
            }
        }
        img_back.setOnClickListener {
            goBack()
        }
    }

    private fun setAdapter() {
        mArrayListFilterGenres?.run {
            mGenreAdapter = lifecycleActivity?.let { NewFilterGenreAdapter(it, this, onGenereItemClick) }
            val mLayoutManagerTrending = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            recycler_genres.layoutManager = mLayoutManagerTrending
            recycler_genres.adapter = mGenreAdapter
        }
        mArrayList?.run {
            mListAdapter = lifecycleActivity?.let {
                NewFilterFindNowListAdapter(it, this, loadMore, mListItemOnClick, onItemRated, onItemSaveUnSaveClicked)
            }
            recycler_latest_from_friends.setHasFixedSize(true)
            recycler_latest_from_friends.setItemViewCacheSize(20)
            // This must stay before the adapter is attached, because RecyclerView throws if stable
            // ids are switched while the adapter has observers.
            mListAdapter?.setHasStableIds(true)

            val mLayoutManagerExplore = lifecycleActivity?.applicationContext?.let {
                PreCachingLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            }
            recycler_latest_from_friends.layoutManager = mLayoutManagerExplore
            recycler_latest_from_friends.adapter = mListAdapter
            mLayoutManagerExplore?.let {
                mListAdapter?.setScrollListener(recycler_latest_from_friends, it)
            }

            mListAdapter?.setOnClickListenerListItems(object : NewFilterFindNowListAdapter.OnClickListenerListItems {
                override fun onCrossClick(_id: String?) {
                    _id?.let { ignoreItem(it) }
                }

            })
        }
    }


    /**
     * If mCategory matches none of the four categories, a plain Fragment carrying the bundle is
     * added.
     */
    private val mListItemOnClick: (Int, FindNowDataItem, Boolean) -> Unit = { _, data, _ ->
        val bundle = Bundle()
        var screenFragment = Fragment()
        bundle.putParcelable(Constants.KEY_DATA, data)
        if (mCategory == Utils.getCategoryFromString("book"))
            screenFragment = BookCategoryDetailsFragment()
        if (mCategory == Utils.getCategoryFromString("movie"))
            screenFragment = MovieCategoryDetailsFragment()
        if (mCategory == Utils.getCategoryFromString("tvseries"))
            screenFragment = TVSeriesCategoryDetailsFragment()
        if (mCategory == Utils.getCategoryFromString("podcast"))
            screenFragment = PodcastCategoryDetailsFragment()
        screenFragment.arguments = bundle
        addFragment(screenFragment, true, false)
    }


    /**
     * This adds the adapter's load-more marker, then fetches the next page without the full
     * loader. removeLoader in the response observer takes the marker out again.
     */
    private val loadMore: () -> Unit = {
        mListAdapter?.addLoadMore()
        mRequest.trendingCount = mTrendingCount
        mRequest.everyoneCount = mEveryOneCount
        hitFindNowApi(null, false)
    }


    /**
     * The bookmark icon is flipped before the request returns, and nothing changes when offline.
     * mReferenceId holds only the latest click, and that id is what gets posted with
     * SaveSectionApiRefresh when a response arrives.
     */
    private val onItemSaveUnSaveClicked: (String?, Boolean, Int?) -> Unit = { mainBookMarkID, isAdded, adapterPosition ->
        if (Utils.isNetworkAvailable(mContent)) {
            mReferenceId = mainBookMarkID
            val request = BookmarkRequest()
            request.run {
                referenceid = mainBookMarkID
                if (!isAdded) {
                    adapterPosition?.let {
                        mListAdapter?.changeBookMark(it, true)
                    }
                    // Only adding a bookmark sends the category type.
                    type = mCategory
                    mViewModel?.addBookMark(this, false)
                } else {
                    adapterPosition?.let {
                        mListAdapter?.changeBookMark(it, false)
                    }
                    mViewModel?.removeBookMark(this, false)
                }
            }
        }
    }



    private fun attachObserver() {
        mViewModel?.responseAddBookMark?.observe(this@MSBExploreFindNowFragment, { b ->
            if (b != null && b.status == 1) {
                addBokkmarkAnalytics()
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
            }
        })
        mViewModel?.responseRemoveBookMark?.observe(this@MSBExploreFindNowFragment, {
            if (it != null && it.status == 1) {
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
            }
        })

        mViewModel?.responseFindNowData?.observe(this@MSBExploreFindNowFragment, { response ->
            mTrendingCount = response?.trendingCount ?: 0
            mEveryOneCount = response?.everyoneCount ?: 0
            response?.data?.apply {
                mListAdapter?.removeLoader()
                mArrayList?.addAll(this@apply)
                mListAdapter?.notifyDataSetChanged()
                // Whether more can load is judged on the sum of both counts against
                // LOAD_MORE_LIMIT.
                mListAdapter?.updateLoadMore(mTrendingCount + mEveryOneCount < Constants.LOAD_MORE_LIMIT)
            }
            // This runs even when data is null, so an empty page after clearData shows the
            // no-record message.
            checkForEmptyData()
        })

        mViewModel?.apiError?.observe(this@MSBExploreFindNowFragment, {
            it?.let { it1 -> showSnackBar(it1, lifecycleActivity) }
        })

        mViewModel?.onFailure?.observe(this@MSBExploreFindNowFragment, {
            it?.let { it1 ->
                val message = ApiFailureTypes().getFailureMessage(it1, lifecycleActivity)
                showSnackBar(message, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this@MSBExploreFindNowFragment, {
            it?.let { flag ->
                if (flag) shimmer_layout.makeVisible() else shimmer_layout.makeGone()
            }
        })
        mViewModel?.removeItemResponse?.observe(this@MSBExploreFindNowFragment, Observer<IgnoreResponse> { })
    }

    private fun setGenreList() {
        shimmerStop()
        if (selectionType == "Genre") {
            val mLayoutManagerGenre = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            recycler_genres.layoutManager = mLayoutManagerGenre
            if (!mArrayListFilterGenres.isNullOrEmpty()) {
                val list = this.mArrayListFilterGenres!!
                // Only negative indexes skip the preselect. An index at or beyond the list size
                // throws.
                if (mGenreStreamSelectionItemFromOutSide > -1) {
                    val genreData = list[mGenreStreamSelectionItemFromOutSide] as GenreFilterDataItem
                    genreData.clickStatus = true
                    genreData.name?.let { genereListSelectionCount[mGenreStreamSelectionItemFromOutSide] = it }
                    filter_genre.visibility = View.VISIBLE
                    space.makeVisible()
                    filter_genre.setBackgroundResource(R.drawable.background_purple_rounded)
                    txt_genre_name.text = genreData.name.toString()
                    // init() attaches the genre adapter after this method returns; the 500 ms
                    // delay lets that happen before scrolling to the selection.
                    uiScope.launch {
                        delay(500)
                        recycler_genres.let { centerSelectedItem(it, mLayoutManagerGenre) }
                    }
                    makeRequestForGenreStream()
                }
            }
        }
        mGenreAdapter?.notifyDataSetChanged()
    }


    private fun setGenreStreamListener() {
        // Books and podcasts show no streaming row.
        if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
            recycler_streaming.makeGone()
        } else if (mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
            recycler_streaming.makeGone()
        }

        filter_genre.setOnClickListener {
            mIsClickedOnRemoveStream = false
            // Keys are positions in mArrayListFilterGenres, so each selected item is reset and
            // redrawn before the map is cleared.
            genereListSelectionCount.forEach { map ->
                (mArrayListFilterGenres?.get(map.key) as GenreFilterDataItem).run {
                    clickStatus = false
                    mGenreAdapter?.notifyItemChanged(map.key)
                }
            }
            genereListSelectionCount.clear()
            filter_genre.visibility = View.GONE
            space.makeGone()
            makeRequestForGenreStream()
        }

        filter_rated.setOnClickListener {
            mIsClickedOnRemoveStream = false
            if (notRatedSelection) {
                notRatedSelection = false
                img_cross.makeGone()
                filter_rated.setBackgroundResource(R.drawable.bg_rounded_grey)
                context?.let {
                    txt_filter_name.setTextColor(ContextCompat.getColor(it, R.color.dark_grey))
                }
                makeRequestForGenreStream()
            } else if (!notRatedSelection) {
                notRatedSelection = true
                img_cross.makeVisible()
                filter_rated.setBackgroundResource(R.drawable.background_purple_rounded)
                context?.let {
                    txt_filter_name.setTextColor(ContextCompat.getColor(it, R.color.white))
                }
                makeRequestForGenreStream()
            }

        }

        filter_streaming.setOnClickListener {
            mIsClickedOnRemoveStream = true
            // With a flag of 1, the tile at index 0 is taken to be "My streaming" and is
            // unselected without a name check.
            if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
                val streamingData = mStreamingList?.get(0) as StreamingData

                if (streamingData.isSelected) {
                    streamingData.isSelected = false
                    isMyServiceRunning = false
                }
                // This must run before makeRequestForGenreStream clears
                // streamingListMyServiceCount, since tiles are found through the names in that
                // map.
                litUpDownTiles(false)
                mFindNowStreamingAdapter?.notifyDataSetChanged()
                clearStreamingListMapAndNotifyAdapter()

                filter_streaming.visibility = View.GONE
                makeRequestForGenreStream()
            } else {
                clearStreamingListMapAndNotifyAdapter()
                filter_streaming.visibility = View.GONE
                makeRequestForGenreStream()
            }

        }
    }

    internal fun clearStreamingListMapAndNotifyAdapter() {
        // Keys are positions in mStreamingList, so each picked tile is reset and redrawn before
        // the map is cleared.
        streamingListSelectionCount.forEach { map ->
            (mStreamingList?.get(map.key) as StreamingData).run {
                isSelected = false
                mFindNowStreamingAdapter?.notifyItemChanged(map.key)
            }
        }
        streamingListSelectionCount.clear()
    }

    internal fun litUpDownTiles(selected: Boolean) {
        streamingListMyServiceCount.values.toList().forEach { name ->
            for (i in 0 until mStreamingList!!.size) {
                val item = mStreamingList?.get(i) as StreamingData
                if (item.serviceName == name) {
                    item.isSelected = selected
                    mFindNowStreamingAdapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    internal fun isStreamingBelongToPreferences(serviceName: String?): Boolean {
        streamingListMyServiceCount.values.toList().forEach { name ->
            if (serviceName == name) {
                return true
            }
        }
        return false
    }


    private val onStreamItemClick: (Any?, Int?) -> Unit = { data, position ->
        if (data != null && position != null) {
            onClickStreamItem(data, position)
        }
    }

    internal fun onClickStreamItem(data: Any?, position: Int) {
        mFindNowStreamingAdapter?.notifyItemChanged(position)
        // Picking a single service turns "My streaming" off, so the request uses individual picks
        // only.
        if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
            val myStreamingData = mStreamingList?.get(0) as StreamingData
            if (myStreamingData.serviceName == "My streaming") {
                myStreamingData.isSelected = false
                isMyServiceRunning = false
                mFindNowStreamingAdapter?.notifyItemChanged(0)
            }
        }

        val streamingData = data as StreamingData
        filter_streaming.visibility = View.VISIBLE
        isMyServiceRunning = false
        /* Handle click for single and multiple click */
        if (streamingData.isSelected) {
            val itemName = streamingData.displayName ?: ""
            ioScope.launch {
                // Analytics is sent in a coroutine so the click isn't held up.
                MixPanelUtils.eventFilterClick("Find", mCategory, "streaming", "Find now", itemName)
            }

            // The map is keyed by adapter position and valued by service name. The chip shows one
            // display name, or a count once two or more are picked, e.g. three picks give
            // "Streaming (3)".
            streamingListSelectionCount[position] = streamingData.serviceName.toString()
            filter_streaming.setBackgroundResource(R.drawable.background_purple_rounded)

            if (streamingListSelectionCount.size == 1) {
                val item = streamingData.displayName.toString()
                txt_streaming_name.text = item
            } else {
                val count = streamingListSelectionCount.size
                val strName = "Streaming ($count)"
                txt_streaming_name.text = strName
            }

            makeRequestForGenreStream()
        } else {
            // The map stores service names, so the last remaining pick is shown through
            // mapToDisplayNameStream.
            streamingListSelectionCount.remove(position)
            if (streamingListSelectionCount.size == 1) {
                val item = streamingListSelectionCount.values.first()
                txt_streaming_name.text = mapToDisplayNameStream[item]
            } else if (streamingListSelectionCount.isEmpty()) {
                filter_streaming.visibility = View.GONE
            } else {
                val strName = "Streaming (${streamingListSelectionCount.size})"
                txt_streaming_name.text = strName
            }
            makeRequestForGenreStream()
        }
    }


    private val onGenereItemClick: (Any?, Int?) -> Unit = { data, position ->
        if (data != null && position != null) {
            mGenreAdapter?.notifyItemChanged(position)
            /* Handle click for single and multiple click */
            if ((data as GenreFilterDataItem).clickStatus) {
                uiScope.launch {
                    MixPanelUtils.eventFilterClick("Find", mCategory, "genres", "Find now", data.name ?: "")
                }

                // The genre filter is sent as the item's url, collected from this map in
                // makeRequestForGenreStream.
                genereListSelectionCount[position] = data.url.toString()
                filter_genre.setBackgroundResource(R.drawable.background_purple_rounded)
                filter_genre.makeVisible()
                space.makeVisible()
                txt_genre_name.text = data.name.toString()
                makeRequestForGenreStream()
            } else {
                genereListSelectionCount.remove(position)
                filter_genre.makeGone()
                space.makeGone()
                makeRequestForGenreStream()
            }
        }
    }

    private val onItemRated: (Any?, Int?) -> Unit = { data, _ ->
        data?.let { setUpRatingView(it, true) }
    }


    internal fun makeRequestForGenreStream() {
        // Offsets restart at zero so a changed filter loads its first page instead of continuing
        // the previous result's paging.
        mTrendingCount = 0
        mEveryOneCount = 0

        mFilterData = CollectionRequest()
        if (notRatedSelection)
            mFilterData?.removeRated = 1
        else
            mFilterData?.removeRated = 0

        if (genereListSelectionCount.isNotEmpty()) {
            mFilterData?.genre = genereListSelectionCount.values.toList()
        }
        if (streamingListSelectionCount.isNotEmpty()) {
            mFilterData?.services = streamingListSelectionCount.values.toList()
        }

        // This runs after the single-service list is set, so while "My streaming" is active its
        // saved services replace any individual picks in the request.
        if (isMyServiceRunning) {
            mFilterData?.services = streamingListMyServiceCount.values.toList()
        }

        /* Count how many of the genre and streaming filters are selected */
        if (streamingListSelectionCount.isNotEmpty() && genereListSelectionCount.isNotEmpty()) {
            mFilterData?.filterCount = 2
        } else if (streamingListSelectionCount.isNotEmpty() || genereListSelectionCount.isNotEmpty()) {
            mFilterData?.filterCount = 1
        }

        // When neither map has entries, the filter is rebuilt from scratch. removeRated is then
        // written only when it is off, so an active "not rated" filter keeps the fresh request's
        // own default.
        if (mFilterData?.filterCount == 0) {
            mFilterData = CollectionRequest()
            if (!notRatedSelection)
                mFilterData?.removeRated = 0
        }
        mFilterData?.trendingCount = mTrendingCount
        mFilterData?.everyoneCount = mEveryOneCount
        // Removing the streaming chip drops every service from the request and empties the
        // saved-service map. This flag is reset only by the genre and rated chips.
        if (mIsClickedOnRemoveStream) {
            streamingListMyServiceCount.clear()
            mFilterData?.services = null
        }
        // The list is emptied first so the filtered results replace what is shown rather than
        // append to it.
        clearData()
        filterItemsNew(mFilterData)
    }

    private fun shimmerStart() {
        recycler_genres.makeInvisible()
        shimer_genre_filter.makeVisible()
    }

    private fun shimmerStop() {
        recycler_genres.makeVisible()
        shimer_genre_filter.makeGone()
    }

    private fun filterItemsNew(filterData: CollectionRequest?) {
        filterMSB(mRequest, filterData, mCategory ?: 0)
        hitFindNowApi()
    }



    private fun setStreamMyServices(list: MutableList<Any>, needToSelectStreamService : Boolean = false, mGenreStreamSelectionItemFromOutSide: Int) {
        if (list.size > 0 && !needToSelectStreamService) {
            NavigationManager.getUserInfo()?.data?.streamingServices?.let {
                if (it.isNotEmpty()) {
                    // The tile starts selected only when the outside position is 0, which is the
                    // tile itself.
                    val data = StreamingData("My streaming", null, null, null, mGenreStreamSelectionItemFromOutSide == 0, "My streaming")
                    list.add(0, data)
                    NavigationManager.getUserInfo()?.data?.streamingServices?.forEachIndexed { index, name ->
                        name?.let { streamingListMyServiceCount[index] = name }
                    }
                    if (mStreamingClearedOnceALlItems) {
                        txt_streaming_name.text = "Streaming" + "(${streamingListMyServiceCount.size})"
                        mStreamingClearedOnceALlItems = false
                        litUpDownTiles(true)
                        val streamingData = mStreamingList?.get(0) as StreamingData
                        streamingData.isSelected = true
                        mStreamingList?.removeAt(0)
                        mStreamingList?.add(0, streamingData)
                        mFindNowStreamingAdapter?.notifyDataSetChanged()
                    } else if (selectionType == "Genre") {
                        val streamingData = mStreamingList?.get(0) as StreamingData
                        streamingData.isSelected = false
                        mStreamingList?.removeAt(0)
                        mStreamingList?.add(0, streamingData)
                        mFindNowStreamingAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun ignoreItem(_id: String) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(false, IgnoreRequest(_id))
        }
    }


    private fun addBokkmarkAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            bundle.putString("accesspoint", "circle carousel")
            Utils.logFireBaseEvents("add_bookmark", bundle)

            BranchEvent("Saved item").run {
                addCustomDataProperty("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
                addCustomDataProperty("accesspoint", "circle carousel")
                lifecycleActivity?.let {
                    Utils.registerEventOnBranch(this, it, "Saved item")
                }
            }
        }
    }

    private fun checkForEmptyData() {
        // A null list takes the else branch and shows the recycler.
        if (mArrayList != null && mArrayList!!.size == 0) {
            recycler_latest_from_friends.makeGoneIfVisible()
            txt_no_record_found_msg.makeVisible()
        } else {
            recycler_latest_from_friends.makeVisible()
            txt_no_record_found_msg.makeGoneIfVisible()
        }
    }

}
