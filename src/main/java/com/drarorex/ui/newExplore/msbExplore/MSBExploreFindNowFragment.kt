/*
 * Shows the "Find now" list for one category and lets the user narrow it with genre,
 * streaming-service, platform and "not rated" filter chips. Genre, streaming and rated changes all
 * go through makeRequestForGenreStream, which rebuilds mFilterData from the selection maps and
 * notRatedSelection, resets the paging offsets, empties the list and sends the shared mRequest
 * through the view model. The responseFindNowData observer appends the results and stores the
 * trending and everyone counts, which the next load-more request sends back as offsets. Selection
 * maps are keyed by adapter position, so the genre and streaming lists must keep their order while
 * selections exist. Detail-page and rating-dialog callbacks edit the tapped item in place and,
 * while the "not rated" filter is on, drop it from the list.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.adapter.NewFilterFindNowListAdapter
import com.drarorex.adapter.NewFilterGenreAdapter
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.callback.RatingDeleteUpdateFromDetailsPage
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.newFilters.integrationFilters.IntegrationFilterDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import java.util.TreeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.adapter.NewFilterStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.security.ApiFailureTypes
import io.branch.referral.util.BranchEvent
import kotlinx.android.synthetic.main.fragment_explore_find_now_full_scroll_view.*
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus


/**
 * One instance serves one category and one entry mode; selectionType "Genre" or "Stream" decides
 * which preset selection from the arguments is applied on start.
 */
class MSBExploreFindNowFragment : BaseMSBFragment() {

        /**
         * Starts at 2, but onCreateView replaces it with the "category" argument, which reads as 0
         * when the key is missing and as null only when there are no arguments at all.
         */
        private var mCategory: Int? = 2
    var mSelectedPos = 0
    var mSelectedItem: Any? = null
    /**
     * True at start; while true the request sets removeRated to 1, and any item the user rates is
     * removed from the list instead of being redrawn in place.
     */
    private var notRatedSelection: Boolean = true
        /**
         * Set to true only by the streaming chip's click; while true, makeRequestForGenreStream
         * clears the preferred-service names and sends no services. Genre, rated and list-row taps
         * set it back to false.
         */
        internal var mIsClickedOnRemoveStream = false
        /**
         * Rows of the result list: the response observer appends to it, onRated removes from it,
         * and clearData empties it before each new filter request.
         */
        private var mArrayList: ArrayList<Any?>? = ArrayList()
        private var mListAdapter: NewFilterFindNowListAdapter? = null
        private var mGenreList = ArrayList<GenreFilterDataItem>()
    /**
     * Genre adapter position to genre name for each selected genre; its size drives the genre chip
     * label and its values become the request's genre list.
     */
    internal val genereListSelectionCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Streaming service name to display name, filled from the stored stream filters and used to
     * relabel the chip when one selection remains.
     */
    private val mapToDisplayNameStream: MutableMap<String, String> by lazy { mutableMapOf<String, String>() }
        /**
         * Ids of chosen platforms; because it is a TreeSet, first() gives the smallest id, which
         * the removal branch of onStreamItemClick uses as an index into platformList.
         */
        private val platformListSelectionCount: MutableSet<Int> by lazy { TreeSet() }
        private var mGenreAdapter: NewFilterGenreAdapter? = null

        private val platformList = ArrayList<IntegrationFilterDataItem>()

        // Ignore responses need no handling on this screen
        private val ignoreResponseObserver = Observer<IgnoreResponse> { }

    /**
     * Opens MSBDetailsFragment for a tapped row. path is the row's adapter position at tap time,
     * and the callbacks set below reuse it to redraw or remove that same row.
     */
    private val mListItemOnClick: (Int, FindNowDataItem, Boolean) -> Unit = { path, data, ratedClicked ->

                mIsClickedOnRemoveStream = false

                val bundle = Bundle()
                bundle.putString("searched_item_id", data.id)
                bundle.putString("referenceId", data.id ?: "")
                bundle.putString("detail_image", data.image?.firstOrNull() ?: "")
                bundle.putString("accesspoint", "newsfeed")
                bundle.putInt("category", data.type ?: 0)
                bundle.putParcelable("msbrb_detail_data", data)

                if (data.activityFlag == Constants.ActivityReason.BUZZ.type || data.activityFlag == Constants.ActivityReason.BUZZ_COMMENT.type) {
                    // Buzz and buzz-comment activities both mark the detail page as buzzed.
                    bundle.putBoolean("IS_BUZZED", true)
                } else {
                    bundle.putBoolean("IS_BUZZED", false)
                }

                val detailsFragment = MSBDetailsFragment()

                if (ratedClicked) {
                    // A tap on the rating area forces IS_BUZZED to true whatever the activity flag
                    // says, and also sets IS_RATED.
                    bundle.putBoolean("IS_BUZZED", true)
                    bundle.putBoolean("IS_RATED", true)
                }

                detailsFragment.arguments = bundle

                addFragment(detailsFragment, true, true)


                detailsFragment.setBookMarkRateListener(object : BookMarkRatingUpdateListener {
                    // The listeners are set after the fragment is added; they change the item
                    // object itself, so the row shows the new state when it is redrawn.
                    override fun bookMarkUpdated(isBookMark: Boolean) {
                        data.isBookmarked = isBookMark
                        mListAdapter?.notifyItemChanged(path)
                    }

                    override fun ratingUpdated(updatedRating: Int?) {
                        data.isRated = true
                        data.userRating = updatedRating
                        // While the not-rated filter is on, a newly rated item no longer belongs
                        // in the list, so its row is removed; otherwise only the row is redrawn
                        // with the new rating.
                        if (notRatedSelection) {
                            mListAdapter?.removeItemAt(path)
                        } else {
                            mListAdapter?.notifyItemChanged(path)
                        }
                    }

                })

                detailsFragment.setListenerForRatingDeleted(object :
                    RatingDeleteUpdateFromDetailsPage {
                    override fun onRatingDeletedOnDetailsPage() {
                        // A deleted rating is stored as 0 and the row is only redrawn, whichever
                        // filter is active.
                        data.userRating = 0
                        mListAdapter?.notifyItemChanged(path)

                    }

                })
        }


    /**
     * Handles a genre tap; the item's clickStatus decides whether the genre at position was added
     * or removed. The chip is shown first on every tap and hidden again when no genre is left. It
     * reads the genre name for one selection and "Genre (n)" for more, so picking two genres gives
     * "Genre (2)" and removing one shows the other's name. Every change reloads the list.
     */
    private val onGenereItemClick: (Any, Int) -> Unit = { any, position ->
            mIsClickedOnRemoveStream = false
            mGenreAdapter?.notifyItemChanged(position)
            val data: GenreFilterDataItem = any as GenreFilterDataItem
            val view = requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
            view.visibility = View.VISIBLE
            val space = requireView().findViewById<View>(R.id.space)
            space.makeVisible()
            if (data.clickStatus == true) {
                // mixpanel
                ioScope.launch {
                    // Analytics are logged on ioScope, off the click path.
                    MixPanelUtils.eventFilterClick("Find", mCategory, "genre", "Find now", (data.name ?: ""))
                }
                // Keyed by position, so tapping the same genre again cannot count it twice.
                genereListSelectionCount[position] = data.name.toString()
                view.setBackgroundResource(R.drawable.background_purple_rounded)
                if (genereListSelectionCount.size == 1) {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    genreName.text = data.name.toString()
                } else {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    genreName.text = "Genre" + " " + "(" + genereListSelectionCount.size + ")"
                }
                makeRequestForGenreStream()
            } else {
                genereListSelectionCount.remove(position)
                if (genereListSelectionCount.size == 1) {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    // With one genre left, its name is read back from the map, because data is the
                    // genre that was just removed.
                    genreName.text = genereListSelectionCount.values.first()

                } else if (genereListSelectionCount.isEmpty()) {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
                    view.visibility = View.GONE
                    val space = requireView().findViewById<View>(R.id.space)
                    space.makeGone()
                } else {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    genreName.text = "Genre" + " " + "(" + genereListSelectionCount.size + ")"
                }


                makeRequestForGenreStream()
            }
    }


    /**
     * Handles a platform tap with up to three chips: the first pick fills chip one with its name,
     * the second fills chip two, and any later pick shows chip three labeled "Platform". The only
     * other effect is executeWithLoginCheck with an empty action, which sends a guest to the login
     * screen; the list is not reloaded.
     */
    private val onStreamItemClick: (Any, Int) -> Unit = { item, position ->
            val data = item as? IntegrationFilterDataItem


            if (data?.clickStatus == true) {
                // mixpanel
                ioScope.launch {
                    MixPanelUtils.eventFilterClick("Find", mCategory, "streaming", "Find now", (data.name ?: ""))
                }
                // A null id is stored as 0.
                platformListSelectionCount.add(data.id ?: 0)
                if (platformListSelectionCount.size == 1) {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_one)

                    view.visibility = View.VISIBLE

                    val platformTextView =
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_view_filter_one)
                    platformTextView.text = data.name
                    val space = requireView().findViewById<View>(R.id.space)
                    view.setBackgroundResource(R.drawable.background_purple_rounded)
                    space.makeVisible()
                } else if (platformListSelectionCount.size == 2) {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_two)
                    view.visibility = View.VISIBLE
                    val platformTextView =
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_view_two)
                    platformTextView.text = data.name
                    view.setBackgroundResource(R.drawable.background_purple_rounded)
                } else {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_three)
                    view.visibility = View.VISIBLE
                    val platformTextView =
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_view_three)
                    platformTextView.text = "Platform"
                    view.setBackgroundResource(R.drawable.background_purple_rounded)
                }
                executeWithLoginCheck {

                }
            } else {
                platformListSelectionCount.remove(data?.id)
                // Removal rebuilds the chips from the remaining count: 0 hides chips one and two
                // and the spacer, 1 shows chip one, 2 shows chip two and hides chip three, and
                // more shows chip three.
                when (platformListSelectionCount.size) {
                    0 -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_one)
                        requireView().findViewById<ConstraintLayout>(R.id.filter_two).visibility =
                            View.GONE
                        view.visibility = View.GONE
                        val space = requireView().findViewById<View>(R.id.space)
                        space.makeGone()
                    }
                    1 -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_one)
                        view.visibility = View.VISIBLE
                        val space = requireView().findViewById<View>(R.id.space)
                        space.makeVisible()
                        val platformTextView =
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_view_filter_one)
                        // The label comes from platformList at the index equal to the smallest
                        // remaining id.
                        platformTextView.text = platformList[platformListSelectionCount.first()].name
                        requireView().findViewById<ConstraintLayout>(R.id.filter_two).visibility =
                            View.GONE
                    }
                    2 -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_two)
                        view.visibility = View.VISIBLE
                        view.setOnClickListener {

                        }

                        val platformTextView =
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_view_two)
                        platformTextView.text = platformList[platformListSelectionCount.first()].name
                        requireView().findViewById<ConstraintLayout>(R.id.filter_three).visibility =
                            View.GONE
                    }
                    else -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_three)
                        view.visibility = View.VISIBLE
                        view.setOnClickListener {

                        }
                        val platformTextView =
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_view_three)
                        platformTextView.text = platformList[platformListSelectionCount.first()].name
                    }

                }

                executeWithLoginCheck {

                }
            }
    }

    /**
     * Opens ShowRatingDialog for a row and remembers the item and position in mSelectedItem and
     * mSelectedPos, because the dialog callback runs later and needs both. A value that is not a
     * FindNowDataItem gets an empty id, image and title and type 0.
     */
    private val onItemRated: (Any?, Int) -> Unit = { data, position ->
            mSelectedItem = data
            mSelectedPos = position
            val itemId = if (data is FindNowDataItem) data.id ?: "" else ""
            val itemType = if (data is FindNowDataItem) data.type ?: 0 else 0
            val params = if (data is FindNowDataItem) data.image?.firstOrNull() ?: "" else ""
            val title = if (data is FindNowDataItem) data.title ?: "" else ""

            val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
            val dialogFragment = ShowRatingDialog.newInstance(
                itemId, itemType, "circle carousel",
                params, title
            )
            ft?.let { dialogFragment.show(it, ShowRatingDialog::class.java.name) }

            dialogFragment.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
                // When lifecycleActivity is null no transaction exists and the dialog is not
                // shown, although the listener is still set.
                override fun onRated(ratingCount: Int) {

                    // The rating is written to the item first; with the not-rated filter on, the
                    // row is then dropped from mArrayList at the saved position and the whole list
                    // is redrawn.
                    if ((mSelectedItem as? FindNowDataItem) != null) {
                        if (notRatedSelection) {
                            (mSelectedItem as FindNowDataItem).userRating = ratingCount
                            mArrayList?.removeAt(mSelectedPos)
                            mListAdapter?.notifyDataSetChanged()
                        } else {
                            (mSelectedItem as FindNowDataItem).userRating = ratingCount
                            mListAdapter?.notifyDataSetChanged()
                        }

                    }

                    // showKettiAnimation runs after every rating, whatever the item type.
                    showKettiAnimation()
                }
            })
    }


    private var mViewModel: MSBExploreModel? = null
    private var mRequest: CollectionRequest = CollectionRequest()

    /**
     * Paging offsets from the last Find now response; loadMore and hitFindNowApi send them back,
     * and makeRequestForGenreStream resets both to 0 to start over from the first page.
     */
    private var mEveryOneCount = 0
    private var mTrendingCount = 0
    internal var mFindNowStreamingAdapter: NewFilterStreamingAdapter? = null

    /**
     * Location sent as both latLong and userLatLong; recomputed on every hitFindNowApi call.
     */
    private var latLng: List<Double>? = null

    /**
     * Index passed as KEY_GENRE_SELECTION: in Genre mode it indexes the genre list, in Stream mode
     * the streaming tiles, and the matching row scrolls to it.
     */
    private var mGenreStreamSelectionItemFromOutSide: Int = 0
    private var mArrayListFilterGenres: MutableList<Any>? = null
    internal var mStreamingList: MutableList<Any>? = null

    /**
     * True while the "My streaming" tile is the active streaming choice; the request's services
     * are then the user's preferred names instead of the tapped ones.
     */
    var isMyServiceRunning = false

    /**
     * Starts at 0; the search button turns it into 1 before passing it on as "currentItem".
     */
    private var currentItemPager: Int = 0

    /**
     * Index in the user's streamingServices to service name: the names lit up by the "My
     * streaming" tile and sent as services while isMyServiceRunning is true.
     */
    internal val streamingListMyServiceCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Streaming tile position to service name for each individually chosen tile; drives the
     * streaming chip label and the request's services.
     */
    private val streamingListSelectionCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Filter built by makeRequestForGenreStream; it is a fresh CollectionRequest on every call, so
     * no earlier selection carries over.
     */
    private var mFilterData: CollectionRequest? = null

    /**
     * Id of the last save or unsave tap; the bookmark observers post it in SaveSectionApiRefresh.
     */
    private var mReferenceId: String? = null

    private var selectionType: String = ""

    private var mListSectionType: Int = 0

    /**
     * When true, setStreamMyServices selects the My streaming tile and its preferred tiles during
     * setup, then resets the flag so this happens only once.
     */
    internal var mStreamingClearedOnceALlItems = false


    /**
     * Lists and the view model are created before any view exists, and the observers use the
     * fragment itself as lifecycle owner, so they stay registered across view recreation rather
     * than per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mArrayList = arrayListOf()
        mArrayListFilterGenres = arrayListOf()
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        attachObserver()
    }

    // newInstance constructor for creating fragment with arguments
    companion object {
        const val KEY_SELECTION_TYPE = "KEY_SELECTION_TYPE"
        val KEY_GENRE_LIST = "KEY_GENRE_LIST"
        val KEY_GENRE_SELECTION = "KEY_GENRE_SELECTION"

        /**
         * Packs the category, starting index, selection type ("Genre" and "Stream" are the values
         * this class acts on) and list type into the arguments that onCreateView reads.
         */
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

    /**
     * Arguments are read before inflating; missing int keys read as 0, and a missing selection
     * type becomes an empty string, which matches neither Genre nor Stream.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mCategory = arguments?.getInt("category")
        mGenreStreamSelectionItemFromOutSide = arguments?.getInt(KEY_GENRE_SELECTION) ?: 0
        mListSectionType = arguments?.getInt("comePoint") ?: 0
        selectionType = arguments?.getString(KEY_SELECTION_TYPE) ?: ""

        return inflater.inflate(R.layout.fragment_explore_find_now_full_scroll_view, container, false)
    }

    /**
     * The genre list is loaded from KEY_GENRE_LIST before init, so setAdapter later binds the
     * filled list; on a first view mGenreAdapter is still null at that point, so setGenreList's
     * notify does nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelableArrayList<GenreFilterDataItem>(KEY_GENRE_LIST)?.let {
            mArrayListFilterGenres?.addAll(it)
            setGenreList()
        }
        init()
        setGenreStreamListener()
    }

    // Runs the action for a signed-in user; a guest is sent to sign in instead.
    private fun executeWithLoginCheck(action: () -> Unit) {
        if (isUserLoggedIn()) action() else NavigationManager.goToLoginScreen(lifecycleActivity, "Find now")
    }

    /**
     * Order matters: the streaming tiles are built first, the list adapter is bound before the
     * Stream-mode request is sent so results reach a bound adapter, and the rated chip is synced
     * last from notRatedSelection.
     */
    private fun init() {
        swipeRefreshLayout?.isEnabled = false
        space_two.makeVisible()
        setUpStreamingList()
        setHeading()
        setListeners()
        setAdapter()
        if (selectionType == "Stream") {
            makeRequestForGenreStream()
        }
        setExcludeRatedFilterValue()
    }

    /**
     * Paints the rated chip from notRatedSelection: purple with a cross when on, grey with dark
     * text when off. It sends no request.
     */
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

    /**
     * Rebuilds the streaming tiles from the stream filters stored in the app database, all
     * unselected, and fills mapToDisplayNameStream before creating the adapter. If the database or
     * its DAO is null, the list stays empty.
     */
    internal fun setUpStreamingList() {
        mStreamingList = arrayListOf()
        Application.AppContext.instance.mDb?.userDao()?.getAllStreamFilterss()?.let {
            it.forEach { item ->
                mStreamingList?.add(StreamingData(item.name, item.color, item.color, item.greyScale, false, item.displayName))
                mapToDisplayNameStream[item.name.toString()] = item.displayName.toString()
            }

        }
        setStreamingAdapter()
    }

    /**
     * Smooth-scrolls the given list to mGenreStreamSelectionItemFromOutSide.
     */
    internal fun centerSelectedItem(recyclerView: RecyclerView, rvLayoutManager: LinearLayoutManager) {
        recyclerView.smoothScrollToPosition(mGenreStreamSelectionItemFromOutSide)
    }


    /**
     * For movies and series, setStreamMyServices may first insert a "My streaming" tile at index
     * 0, so the outside index refers to the list after that insertion. In Stream mode the tile at
     * that index is marked selected: the My streaming tile lights up the preferred tiles and
     * labels the chip "Streaming (n)", and any other tile is recorded in
     * streamingListSelectionCount and named on the chip.
     */
    private fun setStreamingAdapter() {
        mStreamingList?.run {
            mFindNowStreamingAdapter = lifecycleActivity?.let {
                mCategory?.let { category ->
                    when (Utils.getCategory(category)) {
                        Category.MOVIE, Category.SERIES -> {
                            if (NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                                // needToSelectStreamService is true when the user's
                                // preferred-services flag is 0, and setStreamMyServices inserts
                                // the tile only when it is false.
                                setStreamMyServices(this, NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0, mGenreStreamSelectionItemFromOutSide)
                            }
                        }
                        else -> {
                        }
                    }
                }
                NewFilterStreamingAdapter(it, this, StreamItemClickLambda(this@MSBExploreFindNowFragment))
            }
            val mLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)

            recycler_streaming.layoutManager = mLayoutManager
            if (selectionType == "Stream") {
                recycler_streaming.let { centerSelectedItem(it, mLayoutManager) }
                // The size check means an outside index past the end selects nothing; the element
                // found is cast to StreamingData.
                if (!this.isNullOrEmpty() && this.size > mGenreStreamSelectionItemFromOutSide) {
                    val streamingData = this[mGenreStreamSelectionItemFromOutSide] as StreamingData
                    streamingData.isSelected = true
                    streamingData.serviceName?.let {
                        if (it.equals("My streaming", true)) {
                            isMyServiceRunning = true
                            litUpDownTiles(true)
                            val strName = "Streaming (${streamingListMyServiceCount.size})"
                            txt_streaming_name.text = strName
                        } else {
                            streamingListSelectionCount[mGenreStreamSelectionItemFromOutSide] = it
                            // If the My streaming tile is already active, the chip keeps the
                            // preferred-service count instead of this tile's name.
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

    /**
     * Fills the shared mRequest and asks the view model for Find now data; the result arrives
     * through the responseFindNowData observer. A non-empty query restarts paging at 0 and sets
     * searchText; otherwise the stored offsets are sent.
     */
    private fun hitFindNowApi(queryText: String? = null, showLoader: Boolean = true) {
        if (Utils.mIsLocationEnable) {
            // With location on, the position from currentLatLng is sent as [mLat, mLong].
            currentLatLng()
            latLng = listOf(mLat, mLong)
        } else {
            // Without location, the two stored longlat elements are swapped, element 1 first; a
            // null or empty value falls back to [0.0, 0.0].
            latLng = if (!NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty())
                listOf(NavigationManager.getUserInfo()?.data?.longlat?.get(1)
                    ?: 0.0, NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                    ?: 0.0)
            else
                listOf(0.0, 0.0)
        }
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

    /**
     * Empties the result rows before a new filtered load, so the new results are not appended to
     * the old filter's rows.
     */
    private fun clearData() {
        mArrayList?.clear()
        mListAdapter?.notifyDataSetChanged()
    }


    //click listeners
    private fun setListeners() {
        // currentItemPager becomes 1 on the first tap and stays 1, so the search screen always
        // opens with currentItem 1.
        img_search.setOnClickListener {
            Bundle().apply {
                val fragment = SearchNewExploreFragment()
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

    /**
     * Binds the genre chips to mArrayListFilterGenres and the result list to mArrayList, and wires
     * loadMore and the row, rating and save callbacks.
     */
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
            // Stable ids are turned on before the adapter is attached, because RecyclerView
            // rejects that change once the adapter has observers.
            mListAdapter?.setHasStableIds(true)

            val mLayoutManagerExplore = lifecycleActivity?.applicationContext?.let {
                PreCachingLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            }
            recycler_latest_from_friends.layoutManager = mLayoutManagerExplore
            recycler_latest_from_friends.adapter = mListAdapter
            // The scroll listener is attached only when a layout manager could be built, which
            // needs a live activity.
            mLayoutManagerExplore?.let {
                mListAdapter?.setScrollListener(recycler_latest_from_friends, it)
            }

            mListAdapter?.setOnClickListenerListItems(object : NewFilterFindNowListAdapter.OnClickListenerListItems {
                // The cross on a row asks the server to ignore that item; the row itself is not
                // removed here.
                override fun onCrossClick(_id: String?) {
                    _id?.let { ignoreItem(it) }
                }

            })
        }
    }


    /**
     * Called by the list adapter for the next page: it shows the loader row and requests more with
     * the offsets from the last response, without the full-screen loader.
     */
    private val loadMore: () -> Unit = {
        mListAdapter?.addLoadMore()
        mRequest.trendingCount = mTrendingCount
        mRequest.everyoneCount = mEveryOneCount
        hitFindNowApi(null, false)
    }


    /**
     * Saves or unsaves a row and flips its bookmark state in the adapter at once. isAdded means
     * the item is already saved, so true sends a remove. Nothing happens offline.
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
                    // Only an add request carries the category as type.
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
                // Only status 1 counts as success; analytics then run and other sections are told
                // to refresh for mReferenceId.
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
            // Both counts are overwritten on every response, falling back to 0, even when the
            // response has no data.
            mEveryOneCount = response?.everyoneCount ?: 0
            response?.data?.apply {
                // The loader row is removed before appending, so it does not stay among the
                // results.
                mListAdapter?.removeLoader()
                mArrayList?.addAll(this@apply)
                mListAdapter?.notifyDataSetChanged()
                // updateLoadMore gets true when the combined offsets are below
                // Constants.LOAD_MORE_LIMIT; for example, 8 trending plus 4 everyone gives 12,
                // which is compared with that limit.
                mListAdapter?.updateLoadMore(mTrendingCount + mEveryOneCount < Constants.LOAD_MORE_LIMIT)
            }
            // Runs for every response, including one without data, to switch between the list and
            // the empty message.
            checkForEmptyData()
        })

        mViewModel?.apiError?.observe(this@MSBExploreFindNowFragment, {
            it?.let { it1 -> showSnackBar(it1, lifecycleActivity) }
        })

        // Failures are shown as a snackbar whose text ApiFailureTypes resolves for the current
        // activity.
        mViewModel?.onFailure?.observe(this@MSBExploreFindNowFragment, {
            it?.let { it1 ->
                val message = ApiFailureTypes().getFailureMessage(it1, lifecycleActivity)
                showSnackBar(message, lifecycleActivity)
            }
        })

        // isLoading drives the full-screen shimmer; load-more calls pass showLoader false.
        mViewModel?.isLoading?.observe(this@MSBExploreFindNowFragment, {
            it?.let { flag ->
                if (flag) shimmer_layout.makeVisible() else shimmer_layout.makeGone()
            }
        })
        mViewModel?.removeItemResponse?.observe(this@MSBExploreFindNowFragment, Observer<IgnoreResponse> { })
    }

    /**
     * Shows the genre row and, in Genre mode with a non-negative outside index, preselects that
     * genre, shows its chip and sends the first filtered request.
     */
    private fun setGenreList() {
        shimmerStop()
        if (selectionType == "Genre") {
            val mLayoutManagerGenre = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            recycler_genres.layoutManager = mLayoutManagerGenre
            if (!mArrayListFilterGenres.isNullOrEmpty()) {
                val list = this.mArrayListFilterGenres!!
                if (mGenreStreamSelectionItemFromOutSide > -1) {
                    val genreData = list[mGenreStreamSelectionItemFromOutSide] as GenreFilterDataItem
                    genreData.clickStatus = true
                    genreData.name?.let { genereListSelectionCount[mGenreStreamSelectionItemFromOutSide] = it }
                    filter_genre.visibility = View.VISIBLE
                    space.makeVisible()
                    filter_genre.setBackgroundResource(R.drawable.background_purple_rounded)
                    txt_genre_name.text = genreData.name.toString()
                    // The scroll to the preselected genre waits 500 ms on uiScope instead of
                    // running during view setup.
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


    /**
     * Hides the streaming row for books and podcasts, then wires the three summary chips; each
     * chip click clears or toggles its filter and reloads.
     */
    private fun setGenreStreamListener() {
        if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
            recycler_streaming.makeGone()
        } else if (mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
            recycler_streaming.makeGone()
        }

        // Tapping the genre chip clears every genre: each selected position's clickStatus is reset
        // and redrawn before the map is emptied.
        filter_genre.setOnClickListener {
            mIsClickedOnRemoveStream = false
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

        // Toggles the not-rated filter, repaints the chip the same way setExcludeRatedFilterValue
        // does, and reloads.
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

        // Clearing streaming sets mIsClickedOnRemoveStream, so the following request also drops
        // the preferred-service names. With the preferred flag at 1, index 0 is taken to be the My
        // streaming tile and is deselected before the preferred tiles are dimmed.
        filter_streaming.setOnClickListener {
            mIsClickedOnRemoveStream = true
            if (NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 1) {
                val streamingData = mStreamingList?.get(0) as StreamingData

                if (streamingData.isSelected) {
                    streamingData.isSelected = false
                    isMyServiceRunning = false
                }
                // Tiles are dimmed while streamingListMyServiceCount still holds the names;
                // makeRequestForGenreStream clears it afterwards.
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

    /**
     * Deselects and redraws each tile recorded in streamingListSelectionCount, then empties the
     * map; its positions must still match mStreamingList.
     */
    internal fun clearStreamingListMapAndNotifyAdapter() {
        streamingListSelectionCount.forEach { map ->
            (mStreamingList?.get(map.key) as StreamingData).run {
                isSelected = false
                mFindNowStreamingAdapter?.notifyItemChanged(map.key)
            }
        }
        streamingListSelectionCount.clear()
    }

    /**
     * Sets isSelected on the tile for each preferred service name; only the first tile whose
     * serviceName matches is changed before moving on to the next name.
     */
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

    // Analytics of the "My streaming" pick, as for a single service
    internal suspend fun getPersonalStreamingGenre(streamingName: String) {
        MixPanelUtils.eventFilterClick("Find", mCategory, "streaming", "Find now", streamingName)
    }

    /**
     * True when serviceName equals one of the preferred names; null gives false, because the
     * stored names are non-null.
     */
    internal fun isStreamingBelongToPreferences(serviceName: String?): Boolean {
        streamingListMyServiceCount.values.toList().forEach { name ->
            if (serviceName == name) {
                return true
            }
        }
        return false
    }

    /**
     * Handles a single streaming tile, whose isSelected value decides whether the tap adds or
     * removes it. Any tap sets isMyServiceRunning to false, so single picks and the preferred set
     * are never sent together. A selected tile is stored by position, and the chip shows its
     * display name for one pick or "Streaming (n)" for more. A deselection removes the position
     * and hides the chip when none remain. Both paths reload.
     */
    internal fun onClickStreamItem(data: Any?, position: Int) {
        mFindNowStreamingAdapter?.notifyItemChanged(position)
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
                MixPanelUtils.eventFilterClick("Find", mCategory, "streaming", "Find now", itemName)
            }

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
            streamingListSelectionCount.remove(position)
            if (streamingListSelectionCount.size == 1) {
                val item = streamingListSelectionCount.values.first()
                // The remaining value is a service name, so it is mapped to its display name for
                // the chip.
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


    /**
     * Rebuilds the filter from the current selections and starts a fresh first-page load. Example:
     * genres {3: Drama}, no streaming, My streaming off and not-rated on give removeRated 1, genre
     * [Drama], no services and filterCount 1.
     */
    internal fun makeRequestForGenreStream() {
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

        // The My streaming choice replaces any individually picked services.
        if (isMyServiceRunning) {
            mFilterData?.services = streamingListMyServiceCount.values.toList()
        }

        /* Count how many of the genre and streaming filters are selected */
        if ((streamingListSelectionCount.isNotEmpty() || isMyServiceRunning) && genereListSelectionCount.isNotEmpty()) {
            mFilterData?.filterCount = 2
        } else if (streamingListSelectionCount.isNotEmpty() || isMyServiceRunning || genereListSelectionCount.isNotEmpty()) {
            mFilterData?.filterCount = 1
        }

        // When no genre or streaming filter is active, the filter is rebuilt from scratch. removeRated is then
        // written only when it is off, so an active "not rated" filter keeps the fresh request's
        // own default.
        if (mFilterData?.filterCount == 0) {
            mFilterData = CollectionRequest()
            if (!notRatedSelection)
                mFilterData?.removeRated = 0
        }
        mFilterData?.trendingCount = mTrendingCount
        mFilterData?.everyoneCount = mEveryOneCount
        // After the streaming chip has been cleared, services are dropped and the preferred names
        // forgotten, even though filterCount was already computed above.
        if (mIsClickedOnRemoveStream) {
            streamingListMyServiceCount.clear()
            mFilterData?.services = null
        }
        // Old rows are cleared before the request, so the response observer appends to an empty
        // list.
        clearData()
        filterItemsNew(mFilterData)
    }

    /**
     * Swaps the genre row for its shimmer placeholder; shimmerStop reverses this.
     */
    private fun shimmerStart() {
        recycler_genres.makeInvisible()
        shimer_genre_filter.makeVisible()
    }

    private fun shimmerStop() {
        recycler_genres.makeVisible()
        shimer_genre_filter.makeGone()
    }

    /**
     * filterMSB receives the shared mRequest, the new filter and the category (0 when unknown)
     * before hitFindNowApi sends mRequest.
     */
    private fun filterItemsNew(filterData: CollectionRequest?) {
        filterMSB(mRequest, filterData, mCategory ?: 0)
        hitFindNowApi()
    }



    /**
     * Inserts the My streaming tile at index 0 when the list is non-empty, the user has preferred
     * services and needToSelectStreamService is false; the tile starts selected only when the
     * outside index is 0. Each preferred name is mapped by its index, skipping nulls. In the shown
     * call list is mStreamingList, so index 0 read back is the new tile: it is selected once when
     * mStreamingClearedOnceALlItems is set, and deselected in Genre mode.
     */
    private fun setStreamMyServices(list: MutableList<Any>, needToSelectStreamService : Boolean = false, mGenreStreamSelectionItemFromOutSide: Int) {
        if (list.size > 0 && !needToSelectStreamService) {
            NavigationManager.getUserInfo()?.data?.streamingServices?.let {
                if (it.isNotEmpty()) {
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
                        // Removing and re-adding at index 0 keeps the order unchanged; the full
                        // redraw afterwards shows the new selection.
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

    /**
     * Sends an ignore request for the row id when online; the response is observed but not acted
     * on.
     */
    fun ignoreItem(_id: String) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(false, IgnoreRequest(_id))
        }
    }


    /**
     * Logs the save to Firebase and as a Branch event on lifecycleScope, both with the category
     * name and the "circle carousel" access point.
     */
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

    /**
     * Shows the no-record message only when mArrayList exists and is empty; a null list shows the
     * recycler.
     */
    private fun checkForEmptyData() {
        if (mArrayList != null && mArrayList!!.size == 0) {
            recycler_latest_from_friends.makeGoneIfVisible()
            txt_no_record_found_msg.makeVisible()
        } else {
            recycler_latest_from_friends.makeVisible()
            txt_no_record_found_msg.makeGoneIfVisible()
        }
    }

}
