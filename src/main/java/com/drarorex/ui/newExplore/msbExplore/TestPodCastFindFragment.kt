/*
 * Builds one category's discovery screen as a single vertical RecyclerView. Every row reads its
 * items from exploreDataMap, which maps an integer row key to a mutable list. initView creates the
 * view model, one list per row, the adapter that shares the map, and the LiveData observers.
 * hitAPIWhenLoaded then starts the requests, and each observer writes its response into the
 * matching list and notifies the adapter at that row key. Taps, crosses, see-all and load-more
 * requests come back through the MSBClickHandler overrides, and EventBus events from other screens
 * change the same lists. The adapter is lateinit, so any handler that notifies it needs
 * onViewCreated to have run first.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.podCastAdapters.TestPodCastFindAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.newExplore.msbExplore.refreshApiFromDeepDive as refreshApiFromDeepDiveTask
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Locale
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.PreCachingLayoutManager
import kotlinx.android.synthetic.main.test_msb_explore.view.*
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.utils.Constants
import com.drarorex.utils.saveValue
import org.json.JSONObject
import unnamed.Preferences
import com.drarorex.data.collection.CollectionRequest
import kotlinx.coroutines.withContext
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryRequest
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouRequest
import com.drarorex.data.recommendation.RecommendationDataRequest
import android.content.res.Configuration
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import kotlinx.coroutines.delay
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import android.text.TextUtils
import com.drarorex.data.discover.LoadData
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByDataItem
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.data.search.DataUserProfile
import java.util.ArrayList
import com.drarorex.application.Application
import com.drarorex.data.allreviews.GenreLoad
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.findNow.UpdateRatedItem
import com.drarorex.data.foreventbus.ExploreApiRefresh
import com.drarorex.data.foreventbus.FindSectionRefresh
import com.drarorex.data.streamingfilters.StreamingDataItem
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.util.Log
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.google.gson.Gson


/**
 * initView passes this fragment to the adapter as its MSBClickHandler. Every tap, cross, lock,
 * see-all and load-more callback from the rows therefore arrives in the override methods below,
 * keyed by the same row numbers used in exploreDataMap.
 */
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    companion object {

        /**
         * The category goes into the arguments under "category", and onCreateView reads it back
         * into mCategory. Arguments survive re-creation of the fragment, so this factory is the
         * only place the category needs to be set.
         */
        fun newInstance(category: Int): TestPodCastFindFragment {
            val fragment = TestPodCastFindFragment()
            val bundle = Bundle()
            bundle.putInt("category", category)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Holds the coordinates last sent with a because-you-like request, in [lat, long] order.
     * getBecauseYouLikeOne and getBecauseYouLikeTwo overwrite it on every call.
     */
    private var latLng: List<Double>? = null


    /**
     * Read-only view of latLng. It stays null until a because-you-like request has been built.
     */
    val getLatLong: List<Double>?
        get() = latLng


    private var comingDirect = false

    /**
     * Row key of the last crossed item. onCrossClick stores it together with mIgnorePos, and
     * updateListOnIgnore reads the pair to pick the row and index.
     */
    private var mComingValue: Int = 0
    /**
     * Position of the last tapped item, written by onItemClick together with mLastSelectedType.
     */
    private var mLastPosition: Int? = null
    var mRandomSelectedMood: String? = null

    private var mIsStreamingSelect: Boolean = false
    /**
     * Rule of the random carousel. replaceSeeAll sends it as RANDOM_CAROUSEL_RULE, with 0 when it
     * is still null.
     */
    var mRandomCarouselRule: Int? = null
    /**
     * Internal, so the helper classes built with this fragment can read and write it.
     */
    internal var mCatReceived: Int = 0
    /**
     * Stays null until initView runs. Until then every mViewModel?. call in the request builders
     * does nothing.
     */
    internal var mViewModel: MSBExploreModel? = null
    /**
     * Starts at 1. Only the row-3 branch of loadMoreItems increments it. The trending observer
     * clears the list when this is 1, so page 1 replaces the row and later pages append to it.
     */
    private var mPageNoTrendingNow: Int = 1

    /**
     * Page numbers sent with each row's request, all starting at 1. The request builders read them
     * when they build the call, so a counter must be changed before its builder is called if the
     * request is to carry the new value.
     */
    internal var mPageNoFromFriends = 1
    internal var mPageNoSavedList = 1
    internal var mPageNoAllTimeGreatest = 1
    internal var mPageNoCategoryTopRaters = 1
    internal var mPageNoLatestList = 1
    internal var mPageNoRandomCarousel = 1
    internal var mPageNoNewToStreaming = 1
    internal var mPageNoPickedForYouTrending = 1
    internal var mTopRatesCount: Int? = 0
    /**
     * Internal counts for the top-raters and friends-inspired rows, nullable and starting at 0.
     */
    internal var mFriendsInspiredCount: Int? = 0
    /**
     * Map for New Data to store from API in form of different list, keyed by row value
     */
    var exploreDataMap: LinkedHashMap<Int, MutableList<Any?>> = LinkedHashMap()
    /**
     * These lists start empty and initView replaces each one before registering it in
     * exploreDataMap. The map holds the same list objects as these fields, so changing a field's
     * list changes the row. If a field is ever given a new list, the map entry must be set again,
     * as setAdapter does.
     */
    var mArrayListFromFriends: MutableList<Any?>? = ArrayList()
    var mArrayListSavedList: MutableList<Any?>? = ArrayList()
    var mArrayListAllTimeGreatest: MutableList<Any?>? = ArrayList()
    var mArrayListLatestListItems: MutableList<Any?>? = ArrayList()
    var mArrayListRandomCarouselItems: MutableList<Any?>? = ArrayList()
    var mArrayListTopCategoryRaters: MutableList<Any?>? = ArrayList()
    var mArrayListGetInspiredBy: MutableList<Any?>? = ArrayList()
    var mArrayListNewToStreamingCarouselItems: MutableList<Any?>? = ArrayList()

    /**
     * These four stay null until initView. The ?. calls made before that skip them without error.
     */
    internal var mArrayListCarouselItems: MutableList<Any?>? = null
    var mArrayListFilterGenres: MutableList<Any?>? = null
    private var mArrayListTrendingNow: MutableList<Any?>? = null
    internal var mPickedForYouCarouselTitle: String? = null

    /**
     * Backs row 9 (list picked for you) and row 18 (picked for you trending). openDetailsScreen
     * and replaceSeeAll index into them by the row key the adapter reports.
     */
    var mArrayListPickedForYouItems: MutableList<Any?>? = ArrayList()
    var mArrayListPickedForYouTrending: MutableList<Any?>? = ArrayList()
    /**
     * Assigned only in initView, and only when lifecycleActivity is non-null. Every notify call in
     * this class reads it, so it must be set before any observer or event handler runs.
     */
    lateinit var testPodCastFindAdapter: TestPodCastFindAdapter
    /**
     * Receives an empty list in initView. goToFindNowScreen casts each element to
     * GenreFilterDataItem and clears its clickStatus, so only genre items may be put in it.
     */
    var mArrayTrial: MutableList<Any?>? = null
    /**
     * Sent as everyoneCount and trendingCount with the first because-you-like request, and passed
     * to the row-5 see-all bundle.
     */
    internal var mEveryOneCountOne: Int = 0
    /**
     * Sent with the second because-you-like request and passed to the row-14 see-all bundle.
     */
    var mEveryOneCountTwo = 0

    internal var mTrendingCountOne: Int = 0
    var mTrendingCountTwo = 0
    /**
     * Sent with getInspiredByCarousel together with friendsCount.
     */
    var tasteMakeCount = 0

    var friendsCount = 0
    /**
     * Sent as skipRecord with new-to-streaming requests and in the row-4 see-all bundle.
     */
    var mSkipRecord = 0
    internal var mBigCrouselCount: Int = 0
    internal var booleanGenre: Boolean = false
    var mRandomListCarouselTitle: String? = null
    var mArrayListBecauseYouLikeOne: MutableList<Any?>? = ArrayList()
    /**
     * Genre of the first because-you-like row. The second request sends it as previousGenre, and
     * the row-5 see-all bundle sends it as the title.
     */
    var mBecauseYouLikeOneGenre: String? = null
    var mBecauseYouLoveOneTitle: String? = null
    var mArrayListBecauseYouLikeTwo: MutableList<Any?>? = ArrayList()
    var mBecauseYouLikeTwoGenre: String? = null
    var mBecauseYouLoveTwoTitle: String? = null
    var mArrayListBecauseYouLoveOne: MutableList<Any?>? = ArrayList()
    var mArrayListBecauseYouLoveTwo: MutableList<Any?>? = ArrayList()
    /**
     * onConfigurationChanged sets this back to false before the configuration change reaches the
     * base class.
     */
    var mFirstFourItemLoad = false
    private var mNewToStreamingCarouselTitle: String? = null

    /**
     * Source of row 2. setUpStreamingList replaces it with a new list, and setStreamingAdapter
     * then registers that list under key 2 again.
     */
    var mStreamingList: MutableList<Any?>? = null
    /**
     * Fixed at 1 here. It is sent as preferredGenreCarousel in the because-you-like requests and
     * as exploreCarousel in the because-you-love requests.
     */
    private var mCarouselCountRequest: Int = 1

    var mCategory: Int? = null

    /**
     * Each handled row key follows the same steps. It drops the null end marker, redraws, then
     * asks for more. A null is appended to a row when it holds exactly LOAD_MORE_LIMIT items, so
     * the marker has to leave before new items are appended after it. Keys with no branch do
     * nothing.
     */
    private val loadMoreItems: (Int) -> Unit = { mType: Int ->
        when (mType) {
            // Key 2 calls hitApiForBigCarousel. That response is added to mArrayListCarouselItems
            // by the for-you observer in attachObserver.
            2 -> {
                // The isNullOrEmpty test runs first, so the non-null assertion on contains is only
                // reached when the row list exists.
                if (!exploreDataMap[2].isNullOrEmpty() && exploreDataMap[2]?.contains(null)!!) {
                    exploreDataMap[2]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                // This is the only branch that starts its request without ioScope.
                // hitApiForBigCarousel launches its own uiScope coroutine.
                hitApiForBigCarousel()
            }

            4 -> {
                if (!exploreDataMap[4].isNullOrEmpty() && exploreDataMap[4]?.contains(null)!!) {
                    exploreDataMap[4]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                // Sends the current mPageNoNewToStreaming and mSkipRecord. This branch leaves both
                // unchanged.
                ioScope.launch { getNewToStreamingCarousel(false) }
            }

            10 -> {
                if (!exploreDataMap[10].isNullOrEmpty() && exploreDataMap[10]?.contains(null)!!) {
                    exploreDataMap[10]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                // Sends mPageNoFromFriends as it stands. This branch does not advance the counter
                // before the call.
                ioScope.launch { getFromFriendsApi() }
            }

            5 -> {
                if (!exploreDataMap[5].isNullOrEmpty() && exploreDataMap[5]?.contains(null)!!) {
                    exploreDataMap[5]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                // Sends the current mTrendingCountOne and mEveryOneCountOne together with fresh
                // coordinates.
                ioScope.launch { getBecauseYouLikeOne() }
            }
            14 -> {
                if (!exploreDataMap[14].isNullOrEmpty() && exploreDataMap[14]?.contains(null)!!) {
                    exploreDataMap[14]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                // Also sends mBecauseYouLikeOneGenre as previousGenre, so the first genre row
                // should be known by now.
                ioScope.launch { getBecauseYouLikeTwo() }
            }
            8 -> {
                if (!exploreDataMap[8].isNullOrEmpty() && exploreDataMap[8]?.contains(null)!!) {
                    exploreDataMap[8]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                // Uses mPageNoAllTimeGreatest unchanged, with friends set to 0 by
                // getAllTimeGreatestApi.
                ioScope.launch { getAllTimeGreatestApi() }
            }
            // Worked case: row 3 holds LIMIT items plus the null marker. The null is removed and
            // the page goes from 1 to 2. The observer then appends page 2 instead of clearing the
            // list. With LIMIT more items the row holds 2×LIMIT and gets no new marker, because
            // the marker is added only at exactly LIMIT.
            3 -> {
                if (!exploreDataMap[3].isNullOrEmpty() && exploreDataMap[3]?.contains(null)!!) {
                    exploreDataMap[3]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                // The increment comes before the launch so that getTrendingNowApi reads the next
                // page number.
                mPageNoTrendingNow++
                ioScope.launch { getTrendingNowApi() }
            }
            else -> {}
        }
    }

    /**
     * Logs a click and a deep dive for the genre, then opens the genre screen for the tapped
     * position. With a null mCategory, or a category outside the four branches, only the two
     * analytics events run.
     */
    private val onGenreItemClickFromFind: (GenreFilterDataItem, Int) -> Unit =
        { item: GenreFilterDataItem, position: Int ->
            carouselItemClicked("genre", "Find now", item.name ?: "")
            carouselDeepDive("Find now", "genre", "Find now")
            mCategory?.let {
                // Each branch passes true when the user's preferred-genre flag for that category
                // is anything other than 1. That includes a missing user, data object or flag.
                when (Utils.getCategory(it)) {
                    Category.MOVIE -> {
                        navigateToNextFragment(
                            NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.moviesSelected
                            != 1, position
                        )
                    }
                    Category.SERIES -> {
                        navigateToNextFragment(
                            NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.seriesSelected
                            != 1, position
                        )
                    }
                    Category.BOOK -> {
                        navigateToNextFragment(
                            NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.booksSelected
                            != 1, position
                        )
                    }
                    Category.PODCAST -> {
                        navigateToNextFragment(
                            NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.podcastsSelected
                            != 1, position
                        )
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * FOLLOW sends the follow request through FollowUnFollowIgnoreAction. Analytics and the
     * ignore request both fire only for IGNORE.
     */
    private val onFollowUnFollowIgnoreClicked = { item: TopRatersCategoryData?, followOrIgnore: FOLLOWORIGNORE ->
        FollowUnFollowIgnoreAction(this)(item, followOrIgnore)
        if (followOrIgnore == FOLLOWORIGNORE.IGNORE) {
            // The name sent to analytics is built from first and last name, with an empty string
            // for each missing part. A rater with no names is logged as a single space.
            carouselItemClicked("person", "Follow others", "${item?.firstName ?: ""} ${item?.lastName ?: ""}")
        }
        val request = IgnoreRequest(userId = item?.id)
        if (followOrIgnore == FOLLOWORIGNORE.IGNORE) {
            // When there is no network the ignore request is dropped without notice. Any local
            // change made elsewhere still stands.
            if (Utils.isNetworkAvailable(mContent)) {
                mViewModel?.ignoreRequest(true, request)
            }
        }
    }

    /**
     * This is the IGNORE path used by onFollowUnFollowClick. It sends only the ignore request,
     * with no analytics and no FollowUnFollowIgnoreAction. A FOLLOW value passed here does
     * nothing.
     */
    private val onIgnoreClicked = { item: TopRatersCategoryData?, followOrIgnore: FOLLOWORIGNORE ->
        val request = IgnoreRequest(userId = item?.id)
        if (followOrIgnore == FOLLOWORIGNORE.IGNORE) {
            if (Utils.isNetworkAvailable(mContent)) {
                mViewModel?.ignoreRequest(true, request)
            }
        }
    }

    /**
     * Missing names and picture become empty strings, and a missing id becomes an empty string,
     * before the profile is opened. So navigateToUserProfile always receives a non-null id.
     */
    private val onProfileItemClicked = { item: TopRatersCategoryData? ->
        carouselItemClicked("person", "Follow others", "${item?.firstName ?: ""} ${item?.lastName ?: ""}")
        val userProfileInfo = getUserProfileInfo(
            firstName = item?.firstName ?: "", lastName = item?.lastName ?: "",
            profilePic = item?.profilePic ?: "", userId = item?.id ?: ""
        )
        NavigationManager.navigateToUserProfile(activity = lifecycleActivity, id = userProfileInfo.id, userData = userProfileInfo)
    }

    /**
     * One listener is handed both to the adapter, for the nested rows, and to recycler_main. It
     * reports a swipe only when a drag begins, so each gesture produces at most one analytics
     * event. Ids not listed, recycler_main among them, report nothing.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                when (recyclerView.id) {
                    R.id.rvItemsList ->
                        carouselSwipe("list", "Latest list")
                    R.id.rvItems ->
                        carouselSwipe("item", "Trending now")
                    R.id.rvWatchList ->
                        carouselSwipe("item", "Your saved")
                    R.id.rvFriends ->
                        carouselSwipe("person", "Inspired by friends")
                    R.id.rv_latest_from_friends ->
                        carouselSwipe("item", "Latest from friends")
                    R.id.rv_because_you_love_first ->
                        carouselSwipe("item", "Because you love item")
                    R.id.rv_because_you_like_first ->
                        carouselSwipe("item", "Because you like genre")
                    R.id.mRvFindNow ->
                        carouselSwipe("genre", "Find now")
                    R.id.rvStreamingList ->
                        carouselSwipe("streaming", "Find now")
                    R.id.rvTopRated ->
                        carouselSwipe("item", "All time greatest")
                    R.id.rv_because_you_love_second ->
                        carouselSwipe("item", "Because you love item 2")
                    R.id.rv_because_you_like_second ->
                        carouselSwipe("item", "Because you like genre 2")
                    R.id.rv_follow_others ->
                        carouselSwipe("person", "Follow others")
                    R.id.rvPickedForuYou ->
                        carouselSwipe("item", "Picked for you")
                    R.id.rvMonthly ->
                        carouselSwipe("list", "Monthly")
                    // The random row's analytics name comes from its current title in lower case
                    // (Locale.ROOT), together with the category. A null title is passed on as
                    // null.
                    R.id.rv_randomList ->
                        carouselSwipe("list", MixPanelUtils.getRandomCarouselMixPanelName(mRandomListCarouselTitle?.toLowerCase(Locale.ROOT), this@TestPodCastFindFragment.mCategory))
                    R.id.rv_bigCarousel -> {
                        // mSnapScrollValue is the adapter's current snapped position in the big
                        // carousel. The bounds check keeps a stale or negative value from indexing
                        // row 0.
                        val model = testPodCastFindAdapter.mSnapScrollValue
                        if (model >= 0 && model < (exploreDataMap[0]?.size ?: 0)) {
                            exploreDataMap[0]?.let {
                                val item = it[model]
                                if (item is ForYouFeedDataItem) {
                                    // the selected rule of the big carousel item decides the swipe type
                                    carouselSwipe(
                                        when (item.selectedRule ?: 0) {
                                            // These rule groups match the branches of
                                            // openDetailsFromTopScreen. For example, rule 14 logs
                                            // "list", rule 8 logs "person", and a null rule
                                            // becomes 0 and logs an empty type.
                                            1, 2, 3, 4, 5, 15, 16, 17 -> "item"
                                            6, 7, 14 -> "list"
                                            8 -> "person"
                                            else -> ""
                                        }, "Big carousel"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Written only by setData.
     */
    private var currentItemPager: Int = 0
    /**
     * Set to true at the end of onViewCreated and read through isLoaded. Nothing in this class
     * sets it back to false.
     */
    private var isFragmentLoaded = false
    private var comingValue: Int? = null
    /**
     * Stays -1 until the first cross click. After that it holds that click's position in its row.
     */
    private var mIgnorePos: Int = -1
    /**
     * Id of the last crossed item as text. "0" until a cross click. A null id is stored as the
     * text "null" by toString.
     */
    private var mItemSelected = "0"
    private var mSelectedCategory: Int? = null
    private var mLastSelectedType: Int? = null
    /**
     * Sent as previousPostID with the second because-you-love request.
     */
    var mPreviousPostID: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Bundle.getInt returns 0 when the key is missing. mCategory is null only when there are
        // no arguments at all, and the request builders then send a null category.
        mCategory = arguments?.getInt("category")
        val view = inflater.inflate(R.layout.test_msb_explore, container, false)
        return view
    }

    /**
     * Registering here and unregistering in onDestroy ties the subscription to the fragment, not
     * to its view. Handlers can therefore run while no view exists, and the ones that touch the
     * adapter rely on initView having run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters. initView creates the lists, the map, the adapter and the observers. The two
     * set-adapter calls after it notify that adapter. isFragmentLoaded is set only after all three
     * have finished.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resets the shared podcast personalize-button flag each time the view is created.
        // refreshFindApisOnGenreStreamSelect also clears it when every choice was skipped.
        Utils.mIsToShowPersonalizeButtonPodCast=false
        initView()
        setGenreAndStreamAdapter()
        setAdapter()
        isFragmentLoaded = true
    }




    internal fun isLoaded(): Boolean {
        return isFragmentLoaded
    }

    /**
     * Requests the for-you feed with the big carousel flag set.
     */

    fun hitApiForBigCarousel() {
        val mForYouFeedRequest = ForYouFeedRequest()
        // A region that cannot be found leaves countryCode null instead of failing.
        mForYouFeedRequest.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)?.toUpperCase()
        // Category is left at the request's default only when mCategory is exactly 0. A null
        // mCategory is copied in as null. For example, mCategory 3 sends 3 and mCategory 0 sends
        // nothing.
        if (mCategory == null || mCategory != 0) {
            mForYouFeedRequest.category = mCategory
        }

        // Sets the big-carousel flag to 1 on every request from this method.
        mForYouFeedRequest.bigCarousel = 1

        // The response arrives through responseForYouFeed. That observer calls this method again
        // while fewer than two carousel items are held.
        uiScope.launch {
            mViewModel?.getForYouFeed(mForYouFeedRequest)
        }
    }

    private fun initView() {
        // The view model is scoped to this fragment. A configuration change keeps the same
        // instance, while the observers are attached again in attachObserver.
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        mArrayTrial = ArrayList()
        mArrayListCarouselItems = ArrayList()
        mArrayListFilterGenres = ArrayList()
        mStreamingList = ArrayList()
        mArrayListTrendingNow = ArrayList()
        mArrayListFromFriends = ArrayList()
        mArrayListBecauseYouLikeOne = ArrayList()
        mArrayListBecauseYouLikeTwo = ArrayList()
        mArrayListBecauseYouLoveOne = ArrayList()
        mArrayListBecauseYouLoveTwo = ArrayList()
        mArrayListRandomCarouselItems = ArrayList()
        mArrayListLatestListItems = ArrayList()
        mArrayListPickedForYouItems = ArrayList()
        mArrayListNewToStreamingCarouselItems = ArrayList()
        mArrayListSavedList = ArrayList()
        mArrayListAllTimeGreatest = ArrayList()
        mArrayListTopCategoryRaters = ArrayList()
        mArrayListGetInspiredBy = ArrayList()
        mArrayListPickedForYouTrending = ArrayList()

        // Each put uses the field's own list object, so the adapter, which receives the map and
        // not copies, sees every later add or remove on these fields.
        mArrayListCarouselItems?.let { exploreDataMap.put(0, it) }
        mArrayListPickedForYouTrending?.let { exploreDataMap.put(18, it) }
        mArrayListFilterGenres?.let { exploreDataMap.put(1, it) }
        mArrayListTrendingNow?.let { exploreDataMap.put(3, it) }
        mArrayListBecauseYouLoveOne?.let { exploreDataMap.put(6, it) }
        mArrayListNewToStreamingCarouselItems?.let { exploreDataMap.put(4, it) }
        mArrayListBecauseYouLikeOne?.let { exploreDataMap.put(5, it) }
        mArrayListGetInspiredBy?.let { exploreDataMap.put(7, it) }
        mArrayListAllTimeGreatest?.let { exploreDataMap.put(8, it) }
        mArrayListPickedForYouItems?.let { exploreDataMap.put(9, it) }
        mArrayListFromFriends?.let { exploreDataMap.put(10, it) }
        mArrayListBecauseYouLoveTwo?.let { exploreDataMap.put(11, it) }
        mArrayListLatestListItems?.let { exploreDataMap.put(12, it) }
        mArrayListTopCategoryRaters?.let { exploreDataMap.put(13, it) }
        mArrayListBecauseYouLikeTwo?.let { exploreDataMap.put(14, it) }
        mArrayListRandomCarouselItems?.let { exploreDataMap.put(16, it) }
        mArrayListSavedList?.let { exploreDataMap.put(15, it) }

        // This section always starts with an empty list
        exploreDataMap[17] = ArrayList()

        // When lifecycleActivity is null, the adapter, layout manager and scroll listener are not
        // set up at all. attachObserver below still runs.
        lifecycleActivity?.let {
            testPodCastFindAdapter = TestPodCastFindAdapter(
                    it,
                    exploreDataMap,
                    this,
                    mCategory ?: 0,
                    scrollListener

            )

            val manager = PreCachingLayoutManager(it)

            // Keeps up to 20 off-screen row views before recycling. Rows that scroll back into
            // view can then be rebound without being recreated.
            requireView().recycler_main.setItemViewCacheSize(20)

            requireView().recycler_main.layoutManager = manager
            requireView().recycler_main.adapter = testPodCastFindAdapter
            requireView().recycler_main.addOnScrollListener(scrollListener)
        }

        // Runs after the adapter exists, because the observers notify it. viewLifecycleOwner
        // removes them all when the view is destroyed.
        attachObserver()

    }

    internal fun hitAPIWhenLoaded() {
        // The first load (big carousel and every row) starts on ioScope once per view.
        ioScope.launch {
            // The block receives this fragment and the ioScope coroutine it runs in.
            HitAPIWhenLoadedBlock(this@TestPodCastFindFragment)(this)
        }
    }

    fun hitApiWithDelay() {
        // Goes through a uiScope coroutine, and hitAPIWhenLoaded then moves the loading onto
        // ioScope.
        uiScope.launch {
            hitAPIWhenLoaded()
        }
    }


    // Subscribes to the view model's live data and reacts to each response.
    // The observers attachObserver hands on
    private fun streamingFilterObserver() = StreamingFilterObserver(this)
    /**
     * Each of these builds a new observer bound to this fragment. attachObserver calls each one
     * once per view.
     */
    private fun carouselItemsObserver() = CarouselItemsObserver(this)
    private fun savedListObserver() = PodCastReviewObserver(this)
    private fun fromFriendsObserver() = PodCastFromFriendsObserver(this)
    private fun allTimeGreatestObserver() = TestPodCastFindReviewObserver(this)
    private fun topRatersObserver() = TopRatersCategoryObserver(this)
    private fun genreFiltersObserver() = PodCastGenreFilterObserver(this)
    private fun becauseYouLoveOneObserver() = PodCastRecommendationObserver(this)
    private fun becauseYouLoveTwoObserver() = PodCastBecauseYouLoveTwoObserver(this)
    private fun becauseYouLikeOneObserver() = PodCastBecauseYouLikeOneObserver(this)
    private fun becauseYouLikeTwoObserver() = PodCastBecauseYouLikeTwoObserver(this)
    private fun latestListObserver() = PodCastLatestListObserver(this)
    private fun pickedForYouObserver() = PodCastPickedForYouObserver(this)
    private fun newToStreamingObserver() = PodCastNewToStreamingObserver(this)
    private fun randomCarouselObserver() = PodCastRandomCarouselObserver(this)
    private fun pickedForYouTrendingObserver() = PodCastPickedForYouTrendingObserver(this)
    private fun inspiredByObserver() = PodCastGetInspiredByObserver(this)
    private fun apiErrorObserver() = PodCastApiErrorObserver(this)
    private fun failureObserver() = ThrowableObserver(this)
    private fun lockedCarouselObserver() = CarouselLockedObserver(this)
    /**
     * This getter hands out IgnoreResponseObserver as a value. Unlike the functions above, it does
     * not construct one with this fragment.
     */
    private val removeItemObserver get() = IgnoreResponseObserver
    /**
     * Wraps the response in a FollowResponseCheck and returns the result of checkResponse.
     */
    private fun followUpdateAction(response: FollowResponse?) = FollowResponseCheck(response).checkResponse()
    private fun ignoreUpdateAction(response: IgnoreResponse?) = IgnoreResponseCheck(response).checkResponse()

    /**
     * Every registration uses viewLifecycleOwner, so it has to run after the view exists.
     * onViewCreated does this through initView.
     */
    private fun attachObserver() {
        // for-you feed carousel
        mViewModel?.responseForYouFeed?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { response: ForYouFeedResponse? ->
                if (response != null) {
                    // A null response or null data is ignored here. It does not record a variant
                    // and does not redraw.
                    val data = response.data
                    if (data != null) {
                        if (data.isNotEmpty()) {

                            // Only the first element of each response is kept. The response-level
                            // rule and title are copied onto it, so openDetailsFromTopScreen and
                            // the scroll listener can branch on selectedRule per item.
                            var item = data?.get(0)
                            item?.selectedRule = response.selectedRule
                            item?.ruleTitle = response.ruleTitle

                            mArrayListCarouselItems?.add(item)
                            var count = 0
                            // Worked case: the first response leaves one item, so "versionA" is
                            // saved and another item is requested. The second response makes two,
                            // so the adapter gets addListValue, an indicator count of 2 and a
                            // row-0 change. Later responses append and raise the count to 3, 4 and
                            // so on.
                            if (mArrayListCarouselItems?.size?:0 < 2) {
                                // The "versionA" value is written again each time the list is
                                // still below two items.
                                Preferences.prefs?.saveValue(
                                    "versionA_B",
                                    "versionA"
                                )
                                hitApiForBigCarousel()

                            } else if(mArrayListCarouselItems?.size?:0 >= 2){

                                testPodCastFindAdapter.addListValue()
                               // The count is the number of items now held in row 0, or 0 when the
                               // list is null.
                               count = mArrayListCarouselItems?.size?.let { it } ?:0
                                testPodCastFindAdapter.setIndicationRecycler(count)
                                // data is the raw response list, passed as the change payload for
                                // row 0.
                                testPodCastFindAdapter.notifyItemChanged(0, data)
                            }


                        } else {
                            // An empty response before any carousel item exists records the
                            // "versionB" variant. An empty response after items exist redraws
                            // the carousel with the items already held.
                            if(mArrayListCarouselItems?.size == 0){
                                Preferences.prefs?.saveValue(
                                    "versionA_B",
                                    "versionB"
                                )

                            }else{
                                // Redraws row 0 with no payload.
                                testPodCastFindAdapter.notifyItemChanged(0)
                            }
                        }
                    }
                }
            })



        mViewModel?.responceLocationIpBasis?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { it ->
                it.let {
                    // The response is parsed as a JSON object, and only "lat" is checked for
                    // presence and emptiness before the numbers are read.
                    val jsonObject = JSONObject(it)
                    if (jsonObject.has("lat") && jsonObject.optString("lat").isNotEmpty()) {
                        val lat = jsonObject.optString("lat").toDouble()
                        val lng = jsonObject.optString("lon").toDouble()

                        // A coordinate of exactly 0.0 on either axis is treated as unknown, and
                        // neither city nor position is saved.
                        if (lat != 0.0 && lng != 0.0) {
                            // Only a RuntimeException from the city lookup is caught. It is
                            // printed, and the coordinates below are still handled.
                            try {
                                val cityName =
                                    Utils.getCityNameFromLatLng(requireActivity(), lat, lng)
                                Preferences.prefs?.saveValue("city_current", cityName)
                            } catch (e: RuntimeException) {
                                e.printStackTrace()
                            }
                            // Only the first non-zero fix fills mLat and mLong. Later responses
                            // leave them unchanged.
                            if (mLat == 0.0 && mLong == 0.0) {

                                mLat = lat
                                mLong = lng
                                // Stored as Float, so the saved values keep fewer digits than the
                                // Double fields.
                                Preferences.prefs?.saveValue("lat", mLat.toFloat())
                                Preferences.prefs?.saveValue("long", mLong.toFloat())


                            }
                        }
                    }
                }
            })



        mViewModel?.superCommunityData?.observe( viewLifecycleOwner, androidx.lifecycle.Observer { result ->
            if (result != null) {


                // Writes the four counters into the cached login response and saves it as JSON
                // under "login_response". A missing value is stored as 0.
                updateLocalUserInfo(
                    result.data?.drarorexHeroCount?:0,
                    result.data?.drarorexHeroInvite?:0,
                    result.data?.drarorexHero?:0,
                    result.data?.notifyAllActivity?:0
                )
                // The invite screen opens only when hero and invite are both 1, the
                // "SHOW_INVITE_SCREEN_FIRST" preference is true (or unset, which counts as true),
                // and mUserId is the current user.
                if (result.data?.drarorexHero == 1) {
                    if (result.data?.drarorexHeroInvite == 1){
                        if (Preferences.prefs?.getBoolean("SHOW_INVITE_SCREEN_FIRST", true) == true){
                            if (Utils.isCurrentUser(mUserId?:"")) {
                                var intent = Intent(lifecycleActivity,  NavigationActivity::class.java)
                                intent.putExtra(
                                    "fragment_type",
                                    155
                                )
                                NavigationManager.showDetails(lifecycleActivity,intent)
                            }
                        }
                    }

                    updateLocalUserInfo(
                        result.data?.drarorexHeroCount?:0,
                        result.data?.drarorexHeroInvite?:0,
                        result.data?.drarorexHero?:0,
                        result.data?.notifyAllActivity?:0
                    )
                }

                // The three flags start false, and only a value of exactly 1 sets them true. A 0,
                // a null or any other number leaves the flag false. A missing region is saved as
                // an empty string.
                var bInfluencerFlag = false
                var bHeroFlag = false
                var bPlusInfluencer = false

                var regionStr = "";


                if(result.data?.isInfluncer == 1){
                    bInfluencerFlag = true
                }else if(result.data?.isInfluncer == 0){
                    bInfluencerFlag = false
                }

                if(result.data?.drarorexHero == 1){
                    bHeroFlag = true
                }else if(result.data?.drarorexHero == 0){
                    bHeroFlag = false
                }

                if(result.data?.influncerPlus == 1){
                    bPlusInfluencer = true
                }else if(result.data?.influncerPlus == 0){
                    bPlusInfluencer = false
                }

                regionStr = result.data?.influncerRegion ?: ""
                // The four values are saved on lifecycleScope, after the observer callback has
                // returned.
                lifecycleScope.launch {
                    influncerRegionUpdate(bInfluencerFlag, bHeroFlag, bPlusInfluencer, regionStr)
                }



            }
        })

        mViewModel?.responseStreamingFilter?.observe(viewLifecycleOwner,streamingFilterObserver())
        mViewModel?.responseCarouselItems?.observe(viewLifecycleOwner,carouselItemsObserver())
        // trending itemviews
        mViewModel?.responseTrendingNow?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { response: TrendingNowResponse? ->
                if (response != null) {


                    val data = response.data
                    if (data != null) {
                        // Page 1 clears the list first, so a refresh replaces the row. Any later
                        // page appends. getTrendingNowApi sends mPageNoTrendingNow as the page,
                        // and this check reads the same field.
                        if (mPageNoTrendingNow == 1) {
                            mArrayListTrendingNow?.clear()
                        }

                        mArrayListTrendingNow?.addAll(data)
                        // When the first page comes back empty, the list has been cleared but no
                        // notify follows. The row keeps drawing until some other redraw happens.
                        if (mArrayListTrendingNow?.size ?: 0 >= 1 ) {

                            mArrayListTrendingNow?.let {
                                // Adds the null load-more marker only when the list holds exactly
                                // LOAD_MORE_LIMIT items. A first page with fewer items, or a
                                // longer list after a second page, gets none.
                                if (it.size == Constants.LOAD_MORE_LIMIT) {
                                    it.add(null)
                                }


                                // The map already holds this same list since initView. Putting it
                                // again keeps the row in place if the field list had been
                                // replaced.
                                exploreDataMap.put(3, it)
                            // The row's list is sent as the payload, so the adapter can redraw
                            // only row 3.
                            testPodCastFindAdapter.notifyItemChanged(3,it)

                            }
                        }
                    }
                }
            })

        mViewModel?.responseSavedList?.observe(viewLifecycleOwner,savedListObserver())

        mViewModel?.responseFromFriends?.observe(viewLifecycleOwner,fromFriendsObserver())

        mViewModel?.responseAllTimeGreatest?.observe(viewLifecycleOwner,allTimeGreatestObserver())

        mViewModel?.responseTopRatersCategory?.observe(viewLifecycleOwner,topRatersObserver())

        mViewModel?.responseGetGenreFilters?.observe(viewLifecycleOwner,genreFiltersObserver())

        mViewModel?.responseBecauseYouLoveOne?.observe(viewLifecycleOwner,becauseYouLoveOneObserver())
        mViewModel?.responseBecauseYouLoveTwo?.observe(viewLifecycleOwner,becauseYouLoveTwoObserver())

        mViewModel?.responseBecauseYouLikeOne?.observe(viewLifecycleOwner,becauseYouLikeOneObserver())
        mViewModel?.responseBecauseYouLikeTwo?.observe(viewLifecycleOwner,becauseYouLikeTwoObserver())

        mViewModel?.responseLatestList?.observe(viewLifecycleOwner,latestListObserver())

        mViewModel?.responsePickedForYou?.observe(viewLifecycleOwner,pickedForYouObserver())

        mViewModel?.responseNewToStreaming?.observe(viewLifecycleOwner,newToStreamingObserver())

        mViewModel?.responseRandomCarousel?.observe(viewLifecycleOwner,randomCarouselObserver())

        //observe for "pickedForYouTrending"
        mViewModel?.responsePickedForYouTrending?.observe(viewLifecycleOwner,pickedForYouTrendingObserver())

        // mIgnoreUser is observed twice. Each response both redraws the list here and runs
        // ignoreUpdateAction below. The rater's row already left the shared list on the tap.
        mViewModel?.mIgnoreUser?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { response: IgnoreResponse? ->
                if (response != null) {
                    // This redraws every row for each ignore response that is not null.
                    testPodCastFindAdapter.notifyDataSetChanged()
                }
            })

        mViewModel?.responseGetInspiredBy?.observe(viewLifecycleOwner,inspiredByObserver())

        mViewModel?.apiError?.observe(viewLifecycleOwner,apiErrorObserver())

        mViewModel?.mFollowUserResponse?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer {
                // The Deferred is not awaited, so followUpdateAction's result is discarded.
                uiScope.async {
                    followUpdateAction(it)
                }
            })

        mViewModel?.mIgnoreUser?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer<IgnoreResponse?> {
                uiScope.async {
                    ignoreUpdateAction(it)

                }
            })
        // Request failures reported as throwables go to ThrowableObserver, and server errors go to
        // apiErrorObserver above.
        mViewModel?.onFailure?.observe(viewLifecycleOwner,failureObserver())

        mViewModel?.removeItemResponse?.observe(viewLifecycleOwner,removeItemObserver)

        // locked carousel data
        mViewModel?.responseLockedCraouselItems?.observe(viewLifecycleOwner,lockedCarouselObserver())
    }



    // Keeps the user's super-community, top-rater and region flags in the preferences.
    private fun influncerRegionUpdate(isInfluencer: Boolean, isTopRater: Boolean, isInfluencerPlus: Boolean, region: String) {
        // When the preferences holder is null, none of the four values is saved.
        Preferences.prefs?.let {
            it.saveValue(key = "is_influencer", value = isInfluencer)
            it.saveValue(key = "is_top_rater", value = isTopRater)
            it.saveValue(key = "is_influencer_plus", value = isInfluencerPlus)
            it.saveValue(key = "influencer_region", value = region)
        }
    }

    /**
     * Passes the value straight to the adapter, so the adapter must already exist.
     */
    fun updateLockedLikeCrouselValue(value: Int) {
        testPodCastFindAdapter.updateLockLikeCrouselValue(value)
    }

    fun updateLockedLoveCrouselValue(value: Int) {
        testPodCastFindAdapter.updateLockLoveCrouselValue(value)
    }

    /**
     * Each non-empty field list is registered again under its row key, and every row is redrawn
     * even when its list is empty. Row 0 is reassigned without the size check.
     */
    private fun setAdapter() {
        mArrayListCarouselItems?.let {
            exploreDataMap[0] = it
            testPodCastFindAdapter.notifyItemChanged(0)
        }
        mArrayListTrendingNow?.let {
            if (it.size >= 1) {
                exploreDataMap[3] = it
            }
            testPodCastFindAdapter.notifyItemChanged(3)
        }
        mArrayListSavedList?.let {
            if (it.size >= 1) {
                exploreDataMap[15] = it
            }
            testPodCastFindAdapter.notifyItemChanged(15)
        }
        mArrayListFromFriends?.let {
            if (it.size >= 1) {
                exploreDataMap[10] = it
            }
            testPodCastFindAdapter.notifyItemChanged(10)
        }
        mArrayListAllTimeGreatest?.let {
            if (it.size >= 1) {
                exploreDataMap[8] = it
            }
            testPodCastFindAdapter.notifyItemChanged(8)
        }
        mArrayListTopCategoryRaters?.let {
            if (it.size >= 1) {
                exploreDataMap[13] = it
            }
            testPodCastFindAdapter.notifyItemChanged(13)
        }
        mArrayListBecauseYouLikeOne?.let {
            if (it.size >= 1) {
                exploreDataMap[5] = it
            }
            testPodCastFindAdapter.notifyItemChanged(5)
        }
        mArrayListBecauseYouLikeTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[14] = it
            }
            testPodCastFindAdapter.notifyItemChanged(14)
        }
        mArrayListBecauseYouLoveOne?.let {
            if (it.size >= 1) {
                exploreDataMap[6] = it
            }
            testPodCastFindAdapter.notifyItemChanged(6)
        }
        mArrayListBecauseYouLoveTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[11] = it
            }
            testPodCastFindAdapter.notifyItemChanged(11)
        }

        mArrayListNewToStreamingCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[4] = it
            }
            testPodCastFindAdapter.notifyItemChanged(4)
        }
        mArrayListRandomCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[16] = it
            }
            testPodCastFindAdapter.notifyItemChanged(16)
        }
        mArrayListLatestListItems?.let {
            if (it.size >= 1) {
                exploreDataMap[12] = it
            }
            testPodCastFindAdapter.notifyItemChanged(12)
        }
        mArrayListPickedForYouItems?.let {
            if (it.size >= 1) {
                exploreDataMap[9] = it
            }
            testPodCastFindAdapter.notifyItemChanged(9)
        }
        mArrayListGetInspiredBy?.let {
            if (it.size >= 1) {
                exploreDataMap[7] = it
            }
            testPodCastFindAdapter.notifyItemChanged(7)
        }
        mArrayListPickedForYouTrending?.let {
            if (it.size >= 1) {
                exploreDataMap[18] = it
            }
            // Row 18 is the only row here notified with its list as payload.
            testPodCastFindAdapter.notifyItemChanged(18, it)
        }

    }


    /**
     * Only the genre row (key 1) is handled here. The streaming row (key 2) is set by
     * setStreamingAdapter once setUpStreamingList has built its list.
     */
    private fun setGenreAndStreamAdapter() {
        mArrayListFilterGenres?.let {
            if (it.size >= 1) {
                exploreDataMap[1] = it
            }
            testPodCastFindAdapter.notifyItemChanged(1)
        }
    }


    /*firebase Event category data loaded */
    suspend fun firebaseEventCateoryDataLoaded() {
        // Logs "category_loads" with the category's media-type name on the IO dispatcher. A null
        // category is logged as 0.
        withContext(Dispatchers.IO) {
            val params = Bundle()
            params.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            Utils.logFireBaseEvents("category_loads", params)
        }
    }


    /**
     * The response is handled by the trending observer in attachObserver, which decides between
     * clearing and appending from mPageNoTrendingNow.
     */
    suspend fun getTrendingNowApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = mCategory
            request.page = mPageNoTrendingNow
            mViewModel?.getTrendingNow(request)
        }
    }

    /**
     * Sends mPageNoTrendingNow as its page, so advancing trending pages also changes this request.
     * It also sends removeRated 1 and false as the second argument.
     */
    suspend fun getPickedForYouTrendingApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = mCategory
            request.page = mPageNoTrendingNow
            request.removeRated = 1
            mViewModel?.getPickedForYouTrendingFindSection(request, false)
        }
    }

    //---------API---------

    internal suspend fun getFromFriendsApi() {
        // The response reaches fromFriendsObserver.
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = mCategory
            request.page = mPageNoFromFriends
            mViewModel?.getFromFriends(request)
        }
    }

    /**
     * Asks for a shuffled page of bookmarks. itemBookMarked calls it again after each save in this
     * category.
     */
    internal suspend fun getSavedListApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = mCategory
            request.page = mPageNoSavedList
            request.shuffle = 1
            mViewModel?.getBookmarks(request)
        }
    }

    /**
     * Always sends friends = 0 with the current page.
     */
    internal suspend fun getAllTimeGreatestApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = mCategory
            request.page = mPageNoAllTimeGreatest
            request.friends = 0
            mViewModel?.getAllTimeGreatest(request)
        }
    }

    /**
     * The region is attached only while the fragment has a context. A detached fragment sends no
     * listRegion.
     */
    internal suspend fun getCarouselItemsApi() {
        withContext(Dispatchers.IO) {
            val request = CarouselItemsRequest()
            request.category = mCategory
            context?.let { request.listRegion = CurrentRegionHelper.getCurrentRegion(it) }
            mViewModel?.getCarouselItems(request)
        }
    }

    /**
     * Takes no request object and runs on the calling thread. lockedCarouselObserver receives the
     * result.
     */
    internal fun getLockedCarouselApi() {
        mViewModel?.getLockedCarouselItems()
    }

    internal suspend fun getCategoryTopRatersApi() {
        withContext(Dispatchers.IO) {
            val request = TopRatersCategoryRequest()
            request.category = mCategory
            request.page = mPageNoCategoryTopRaters
            mViewModel?.getTopRatersCategory(request)
        }
    }

    /**
     * With a null mCategory no request is made.
     */
    internal suspend fun getGenreFiltersApi() {
        withContext(Dispatchers.IO) {
            mCategory?.let { mViewModel?.getGenreFilters(it) }
        }
    }

    internal suspend fun getBecauseYouLikeOne() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            // With location enabled, currentLatLng runs before mLat and mLong are read, so the
            // request carries the refreshed fix.
            if (Utils.mIsLocationEnable) {
                currentLatLng()
                latLng = listOf(mLat, mLong)
            } else {
                // Stored coordinates are [long, lat]; the request wants [lat, long]
                latLng =
                    if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true)
                        // Worked case: a stored longlat of [10.5, 20.25] is sent as [20.25, 10.5].
                        // A missing or empty longlat sends [0.0, 0.0].
                        listOf(
                            NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0,
                            NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
                        )
                    else
                        listOf(0.0, 0.0)

            }
            request.category = mCategory
            request.latLong = latLng
            // distanceType 1 and map 0 are sent unchanged on every because-you-like request.
            request.distanceType = 1
            request.map = 0
            request.trendingCount = mTrendingCountOne
            request.everyoneCount = mEveryOneCountOne

            request.preferredGenreCarousel = mCarouselCountRequest
            // Passes false as the second argument, as getBecauseYouLikeTwo does.
            mViewModel?.getBecauseYouLikeOne(request, false)
        }
    }


    suspend fun getBecauseYouLikeTwo() {
        withContext(Dispatchers.IO) {

            val becauseYouLikeTwoRequest = CollectionRequest()
            // Same coordinate rule as getBecauseYouLikeOne: a fresh fix when location is enabled,
            // else the stored pair swapped to [lat, long], else zeros.
            latLng = if (Utils.mIsLocationEnable) {
                currentLatLng()
                listOf(mLat, mLong)
            } else {
                // Stored coordinates are kept as [longitude, latitude]
                if (!NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                    listOf(
                        NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0, NavigationManager.userInfo?.data?.longlat?.get(0)
                            ?: 0.0
                    )
                } else {
                    listOf(0.0, 0.0)
                }
            }
            becauseYouLikeTwoRequest.category = mCategory
            becauseYouLikeTwoRequest.latLong = latLng
            becauseYouLikeTwoRequest.distanceType = 1
            becauseYouLikeTwoRequest.map = 0
            // Uses the second row's own counts, separate from the first row's.
            becauseYouLikeTwoRequest.trendingCount = mTrendingCountTwo
            becauseYouLikeTwoRequest.everyoneCount = mEveryOneCountTwo
            becauseYouLikeTwoRequest.preferredGenreCarousel = mCarouselCountRequest
            // Null when the first genre row has not reported a genre yet.
            becauseYouLikeTwoRequest.previousGenre = mBecauseYouLikeOneGenre

            mViewModel?.getBecauseYouLikeTwo(becauseYouLikeTwoRequest, false)
        }
    }

    suspend fun getBecauseYouLoveOne() {
        withContext(Dispatchers.IO) {

            val becauseYouLoveOneRequest = RecommendationDataRequest()
            becauseYouLoveOneRequest.category = mCategory
            becauseYouLoveOneRequest.exploreCarousel = mCarouselCountRequest

            mViewModel?.getBecauseYouLoveOne(becauseYouLoveOneRequest)
        }
    }

    suspend fun getBecauseYouLoveTwo() {
        withContext(Dispatchers.IO) {

            val becauseYouLoveTwoRequest = RecommendationDataRequest()
            becauseYouLoveTwoRequest.category = mCategory
            becauseYouLoveTwoRequest.exploreCarousel = mCarouselCountRequest
            // Null until mPreviousPostID has been assigned.
            becauseYouLoveTwoRequest.previousPostID = mPreviousPostID

            mViewModel?.getBecauseYouLoveTwo(becauseYouLoveTwoRequest)
        }
    }

    suspend fun getInspiredByCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            // The loader flag is passed through unchanged, as in the other carousel builders.
            mViewModel?.getInspiredByCarousel(mCategory, friendsCount, tasteMakeCount, loader)
        }
    }

    suspend fun getNewToStreamingCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val mDataRequest = FindNewToStreamingRequest()
            mDataRequest.page = mPageNoNewToStreaming
            mDataRequest.category = mCategory
            mDataRequest.skipRecord = mSkipRecord
            // The region is upper-cased before sending. A missing region sends null.
            mDataRequest.listRegion =
                (CurrentRegionHelper.getCurrentRegion(lifecycleActivity))?.toUpperCase()

            mViewModel?.getNewToStreamingCarousel(mDataRequest, loader)
        }
    }

    suspend fun getLatestListCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val mDataRequest = FindLatestListRequest()
            mDataRequest.category = mCategory
            mDataRequest.page = mPageNoLatestList

            mViewModel?.getLatestListCarousel(mDataRequest, loader)
        }
    }

    suspend fun getPickedForYouCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val mDataRequest = FindPickedForYouRequest()
            mDataRequest.category = mCategory

            // Sends only the category, with no page number.
            mViewModel?.getPickedForYouCarousel(mDataRequest, loader)
        }
    }

    internal suspend fun getRandomListCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val request = FindRandomCarouselRequest()
            request.category = mCategory
            request.page = mPageNoRandomCarousel
            mViewModel?.getRandomCarouselData(request, loader)
        }
    }

    internal fun getGenreList() {
        // Only a podcast category does anything here. Other categories neither read the cache nor
        // request genres.
        getUiScope().launch {
            if (Category.PODCAST == mCategory?.let { Utils.getCategory(it) }) {
                // When BackGroundExecutionForFirstFragment already holds podcast genres, they are
                // placed in responseGetGenreFilters. genreFiltersObserver then handles them
                // exactly like a network response, with no request made.
                if (BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value
                } else {
                    getGenreFiltersApi()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reset before the base class handles the change.
        mFirstFourItemLoad = false
        super.onConfigurationChanged(newConfig)
    }

    suspend fun hitSuperCommunityStatusApi() {
        // Suspends the calling coroutine for 2.5 seconds before the request. With no user id in
        // the stored user info, nothing is requested.
        delay(2500)
        NavigationManager.userInfo?.data?.id?.let { mViewModel?.getSuperCommunityData(it) }
    }

    // The adapter redraws its genre row; isNeedToShown says whether the genre selection shows.
    fun genSelectionFilter(isNeedToShown: Boolean) {
        // The action gets this fragment and the flag and is invoked at once.
        GenreSelectionFilterAction(this, isNeedToShown)()
    }


    override fun onTopCarouselClick(mPos: Int?, mType: Int?, isClickedOnName: Boolean?) {
        // Null position or type become 0. Type 0 matches no branch in openDetailsFromTopScreen, so
        // nothing opens.
        openDetailsFromTopScreen(mPos ?: 0, mType ?: 0, isClickedOnName)
    }

    override fun onItemClick(mPos: Int, mComingValue: Int) {
        // The tapped position and row are recorded before the detail screen opens.
        mLastPosition = mPos
        mLastSelectedType = mComingValue
        openDetailsScreen(mPos, mComingValue)
    }

    override fun onGenreItemClick(mGenreFilterDataItem: GenreFilterDataItem?, mPos: Int?) {
        // A null genre is ignored, and a null position becomes 0.
        if (mGenreFilterDataItem != null) {
            onGenreItemClickFromFind.invoke(mGenreFilterDataItem, mPos ?: 0)
        }
    }

    override fun onFollowUnFollowClick(mTopRatersData: TopRatersCategoryData?, mFollowType: FOLLOWORIGNORE) {
        // FOLLOW goes through the full follow action, and IGNORE only sends the ignore request.
        // Any other value does nothing.
        when (mFollowType) {
            FOLLOWORIGNORE.FOLLOW -> {
                onFollowUnFollowIgnoreClicked.invoke(mTopRatersData, mFollowType)
            }
            FOLLOWORIGNORE.IGNORE -> {
                onIgnoreClicked.invoke(mTopRatersData, mFollowType)
            }
            else -> {}
        }
    }

    /**
     * The item at mPos is read, cast to the row's item type, and sent to ignoreItem first. The
     * null marker is then dropped and the item removed locally, whether or not the request went
     * out. Rows 6 and 11 skip the marker step. Keys with no branch change nothing except
     * mComingValue and mIgnorePos.
     */
    override fun onCrossClick(mPos: Int, mComingValue: Int) {
        this.mComingValue = mComingValue
        mIgnorePos = mPos
        when (mComingValue) {

            // Worked case: row 3 holds [a, b, c, null] and b is crossed at 1. b's id is sent, the
            // null is removed, b is removed, and the row ends as [a, c]. Removing the marker first
            // does not move b, because the marker sits after the real items.
            3 -> {
                exploreDataMap[3]?.let {
                    (it[mPos] as TrendingNowData).apply {
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                if (!exploreDataMap[3].isNullOrEmpty() && exploreDataMap[3]?.contains(null)!!) {
                    exploreDataMap[3]?.remove(null)
                }
                exploreDataMap[3]?.removeAt(mPos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }

            5 -> {
                exploreDataMap[5]?.let {
                    (it[mPos] as FindNowDataItem).apply {
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                if (!exploreDataMap[5].isNullOrEmpty() && exploreDataMap[5]?.contains(null)!!) {
                    exploreDataMap[5]?.remove(null)
                }
                exploreDataMap[5]?.removeAt(mPos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }

            // Rows 6 and 11 go straight to removeAt. Any null marker in these rows stays.
            6 -> {
                exploreDataMap[6]?.let {
                    (it[mPos] as RecommendData).apply {
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                exploreDataMap[6]?.removeAt(mPos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }

            8 -> {
                exploreDataMap[8]?.let {
                    (it[mPos] as ReviewDataItem).apply {
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                if (!exploreDataMap[8].isNullOrEmpty() && exploreDataMap[8]?.contains(null)!!) {
                    exploreDataMap[8]?.remove(null)
                }
                exploreDataMap[8]?.removeAt(mPos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }

            10 -> {
                exploreDataMap[10]?.let {
                    (it[mPos] as FromFriendsData).apply {
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                if (!exploreDataMap[10].isNullOrEmpty() && exploreDataMap[10]?.contains(null)!!) {
                    exploreDataMap[10]?.remove(null)
                }
                exploreDataMap[10]?.removeAt(mPos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }

            11 -> {
                exploreDataMap[11]?.let {
                    (it[mPos] as RecommendData).apply {
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                exploreDataMap[11]?.removeAt(mPos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }

            14 -> {
                exploreDataMap[14]?.let {
                    (it[mPos] as FindNowDataItem).apply {
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                if (!exploreDataMap[14].isNullOrEmpty() && exploreDataMap[14]?.contains(null)!!) {
                    exploreDataMap[14]?.remove(null)
                }
                exploreDataMap[14]?.removeAt(mPos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }

            else -> {}
        }
    }

    override fun onSeeAllClick(mComingValue: Int) {
        // All see-all handling, analytics and navigation happen in replaceSeeAll.
        replaceSeeAll(mComingValue)
    }

    override fun loadMoreData(mComingValue: Int) {
        // Runs loadMoreItems with the row key. Rows without a branch there are ignored.
        loadMoreItems.invoke(mComingValue)
    }

    override fun onLockClick(mComingValue: Int) {
        // Only rows 5 and 6 have locks handled here. Each logs an unlock event with its row name,
        // then opens NavigationActivity with the same bundle but a different fragment_type. Other
        // values do nothing.
        if (mComingValue == 5) {
            ioScope.launch {
                MixPanelUtils.eventUnlockCarousels(
                    mCategory,
                    "Because you like genre"
                )
            }
            val bundle = Bundle()
            bundle.putInt("category", mCategory ?: 0)
            bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
            bundle.putBoolean("is_from_find", true)
            bundle.putBoolean("is_from_find_genre", true)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("select_stream_genre", 1)
            intent.putExtra("fragment_type", 149)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        } else if (mComingValue == 6) {
            ioScope.launch {
                MixPanelUtils.eventUnlockCarousels(
                    mCategory,
                    "Because you love item"
                )
            }
            val bundle = Bundle()
            bundle.putInt("category", mCategory ?: 0)
            bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
            bundle.putBoolean("is_from_find", true)
            bundle.putBoolean("is_from_find_genre", true)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("select_stream_genre", 1)
            intent.putExtra("fragment_type", 156)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    override fun onPersonalizeButtonClick() {
        // Utils.singleClick decides whether this tap runs. A tap it rejects does nothing.
        if (Utils.singleClick()) {
            ioScope.launch {
                val bundle1 = Bundle()
                bundle1.putString(
                    "mediatype", Utils.getEventCategoryName(
                        mCategory ?: 0
                    )
                )
                Utils.logFireBaseEvents(
                    "Personalize Category",
                    bundle1
                )
            }

            // This bundle matches the row-5 lock bundle, minus is_from_find_genre.
            val bundle = Bundle()
            bundle.putInt("category", mCategory ?: 0)
            bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
            bundle.putBoolean("is_from_find", true)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("select_stream_genre", 1)
            intent.putExtra("fragment_type", 149)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)

            // Runs after the screen has been asked to open.
            logMixPanelEventOnButtonClick()
        }
    }

    override fun onInviteFriendsClick() {
        // Adds the invite fragment with the INVITE constant, and true as the second argument of
        // addFragment.
        addFragment(FindFriendsFragment.newInstance(Constants.INVITE), true)
    }

    override fun hitApiForBigCarouselOnScroll() {
        // The new item is appended by the for-you observer, which also updates the carousel
        // indicator count.
        hitApiForBigCarousel()
    }

    private fun logMixPanelEventOnButtonClick() {
        // Logs the Firebase "Personalize Category" event with the category's media-type name on
        // ioScope.
        ioScope.launch {
            val bundle = Bundle()
            bundle.putString(
                "mediatype", Utils.getEventCategoryName(
                    mCategory ?: 0
                )
            )
            Utils.logFireBaseEvents(
                "Personalize Category",
                bundle
            )
        }
    }

    // Opens the screen for the tapped carousel item; category tells which carousel it came from.
    private fun openDetailsScreen(id: Int, category: Int) {
        // The LoadData is posted on EventBus for every category, including rows that open their
        // own screen. For those rows its list stays null.
        val loadData = LoadData()
        loadData.category = mCategory ?: 0

        loadData.comingValue = category
        mSelectedCategory = category
        val data = Bundle()
        var title: String?
        when (category) {
            9 -> {
                // id is the position in the row's field list. The cast fails if that position
                // holds anything but the row's item type.
                val model = mArrayListPickedForYouItems?.get(id) as FindPickedForYouDataItem
                title = model.name
                carouselItemClicked("list","List picked for you",title ?: "")
                // For list rows the analytics click is logged first, and the screen opens only
                // when the list id is non-empty.
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            4 -> {
                val model = mArrayListNewToStreamingCarouselItems?.get(id) as FindNewToStreamingDataItem
                title = model.name
                carouselItemClicked("list","Monthly",title ?: "")
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            12 -> {
                val model = mArrayListLatestListItems?.get(id) as FindLatestListDataItem
                title = model.name
                carouselItemClicked("list","Latest list",title ?: "")
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            16 -> {
                val model = mArrayListRandomCarouselItems?.get(id) as FindRandomCarouselDataItem
                title = model.name
                carouselItemClicked("list",MixPanelUtils.getRandomCarouselMixPanelName(mRandomListCarouselTitle?.toLowerCase(Locale.ROOT),mCategory),title?:"")
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            13 -> {
                val model = mArrayListTopCategoryRaters?.get(id) as TopRatersCategoryData
                onProfileItemClicked(model)
            }
            8 -> {
                // The detail screen gets a copy of the row's list. Later removals from the row
                // leave it unchanged, but the item objects are shared.
                loadData.list  = mArrayListAllTimeGreatest?.let { ArrayList<Any?>(it) }
                val model = mArrayListAllTimeGreatest?.get(id) as ReviewDataItem
                title = model.title
                carouselItemClicked("item","All time greatest",title ?: "")
                val imgUrl = model.image
                // Uses the first image, or an empty string when the image list is null, empty, or
                // starts with null.
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            5 -> {
                loadData.list = mArrayListBecauseYouLikeOne?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLikeOne?.get(id) as FindNowDataItem
                title = model.title
                carouselItemClicked("item","Because you like genre",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            14 -> {
                loadData.list = mArrayListBecauseYouLikeTwo?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLikeTwo?.get(id) as FindNowDataItem
                title = model.title
                carouselItemClicked("item","Because you like genre 2",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            6 -> {
                loadData.list  = mArrayListBecauseYouLoveOne?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLoveOne?.get(id) as RecommendData
                title = model.title
                carouselItemClicked("item","Because you love item",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            11 -> {
                loadData.list  = mArrayListBecauseYouLoveTwo?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLoveTwo?.get(id) as RecommendData
                title = model.title
                carouselItemClicked("item","Because you love item 2",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            15 -> {
                loadData.list  = mArrayListSavedList?.let { ArrayList<Any?>(it) }
                val model = mArrayListSavedList?.get(id) as ReviewDataItem
                title = model.title
                carouselItemClicked("item","Your saved",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            3 -> {
                loadData.list  = mArrayListTrendingNow?.let { ArrayList<Any?>(it) }
                val model = mArrayListTrendingNow?.get(id) as TrendingNowData
                title = model.title
                carouselItemClicked("item","Trending now",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            18 -> {
                loadData.list  = mArrayListPickedForYouTrending?.let { ArrayList<Any?>(it) }
                val model = mArrayListPickedForYouTrending?.get(id) as PickedForYouTrendingDataItem
                title = model.title
                carouselItemClicked("item","Picked for you",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }

            10 -> {
                loadData.list  = mArrayListFromFriends?.let { ArrayList<Any?>(it) }
                val model = mArrayListFromFriends?.get(id) as FromFriendsData
                title = model.title
                carouselItemClicked("item","Latest from friends",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            7 -> {
                val item2 = mArrayListGetInspiredBy?.get(id) as FindGetInspiredByDataItem
                // type is computed but the call below recomputes the category name itself.
                val type = mCategory?.let { Utils.getCategory(it) }
                title = TextUtils.concat(item2.firstName?:"", " ",item2.lastName?:"").toString()
                carouselItemClicked("person","Inspired by friends",title)
                // The category is passed as the text of Utils.getCategory. A null mCategory
                // becomes the text "null".
                msbCollectionScreen(this.mCategory?.let { Utils.getCategory(it) }.toString(),item2.profilePic?:"",item2.firstName?:""
                    ,item2.id?:"")
            }
        }
        // Subscribers receive the LoadData before any screen below is asked to open.
        EventBus.getDefault().post(loadData)
        // List, person and rater carousels open their own screens above
        if (category != 12 && category != 4
            && category != 16 &&  category != 9 && category != 7 &&
            category != 13) {
            // Item rows open with fragment_type 101 and is_from_find set to true. A category that
            // matched no branch above also gets here, with only that flag in its bundle.
            val intent = Intent(activity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 101)
            data.putBoolean("is_from_find",true)
            intent.putExtra("data", data)
            NavigationManager.showDetails(activity, intent)
        }
    }



    /**
     * The big carousel item's selectedRule, copied from its response, is passed in as comingValue
     * and picks how the item opens. Rules not listed, such as 0 or 9 to 13, open nothing, though
     * mSelectedCategory is still updated.
     */
    private fun openDetailsFromTopScreen(pos: Int, comingValue: Int, isClickedOnName: Boolean?) {
        this.mSelectedCategory = comingValue
        val bundle: Bundle = Bundle()
        when (comingValue) {
            // Item rules always open the fragment_type 101 screen, even when the id is missing,
            // with an empty referenceId.
            1, 2, 3, 4, 5, 15, 16, 17 -> {
                val obj = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val objTitle = obj.title
                carouselItemClicked("item", "Big carousel", objTitle ?: "")

                val bundle = Bundle()
                bundle.putString("referenceId", obj.id ?: "")
                bundle.putString("detail_image", obj.image?.firstOrNull() ?: "")
                bundle.putString("accesspoint", "Find")
                bundle.putInt("category", mCategory ?: 0)
                val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                intent.putExtra("fragment_type", 101)
                intent.putExtra("data", bundle)
                NavigationManager.showDetails(lifecycleActivity, intent)
            }
            // List rules open only when the list id is non-empty. They use the same fragment_type
            // 142 as the list rows in openDetailsScreen.
            6, 7 -> {
                val obj = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val objId = obj.id
                val objTitle = obj.title
                carouselItemClicked("list", "Big carousel", objTitle ?: "")
                if (objId != null && objId.isNotEmpty()){
                    val bundle = Bundle()
                    bundle.putString("_id", objId)
                    bundle.putString("detail_image", obj.image?.firstOrNull() ?: "")
                    bundle.putInt("category", mCategory ?: 0)
                    bundle.putString("POST_NAME", obj.title ?: "")
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            14 -> {
                val objId = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val objTitle = objId.title
                carouselItemClicked("list", "Big carousel", objTitle ?: "")
                if (objId.id != null && !objId.id.isNullOrEmpty()){
                    bundle.putString("_id", objId.id)
                    bundle.putString("detail_image", objId.image?.firstOrNull() ?: "")
                    bundle.putInt("category", mCategory ?: 0)
                    bundle.putString("POST_NAME", objId.title ?: "")
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            // For a person rule, tapping the name opens the user profile. Any other tap opens the
            // person's collection screen with their category, picture and first name.
            8 -> {
                val obj = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                if (isClickedOnName == true) {
                    this.carouselItemClicked(
                        "person", "Follow others", TextUtils.concat(
                            obj.firstName ?: "",
                            " ",
                            obj.lastName ?: ""
                        ).toString()
                    )
                    val dataUserProfile: DataUserProfile = getUserProfileInfo(
                        firstName = obj.firstName ?: "",
                        lastName = obj.lastName ?: "", profilePic = obj.profilePic ?: "",
                        userId = obj.id ?: ""
                    )
                    NavigationManager.navigateToUserProfile(lifecycleActivity, dataUserProfile.id, dataUserProfile)
                } else {
                    // A null mCategory gives the category name "null".
                    val categoryName = mCategory?.let { Utils.getCategory(it) }.toString()
                    val name = TextUtils.concat(obj.firstName ?: "", " ", obj.lastName ?: "")
                    this.carouselItemClicked("person", "Big carousel", name.toString())
                    this.msbCollectionScreen(
                        categoryName, obj.profilePic ?: "",
                        obj.firstName ?: "", obj.id ?: ""
                    )
                }
            }
        }
    }

    private fun msbCollectionScreen(
        category: String,
        mImgUrl: String,
        mUserName: String,
        userID: String?
    ) {
        // The global profile flag is reset before every collection screen opens from here.
        Constants.IS_FROM_PROFILE = false
        val args = Bundle()
        args.putString("category_type", category)
        args.putInt("selected_tab", 991)
        args.putString("accesspoint", "friendprofile")
        args.putString("profile_image", mImgUrl)
        args.putString("user_name", mUserName)
        args.putString("_id", userID)
        args.putBoolean("coming_from_find_profile", true)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        // The profile picture, first name, id and the coming_from_find_profile flag travel in the
        // "data" bundle.
        intent.putExtra("fragment_type", 106)
        intent.putExtra("data", args)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    private fun replaceSeeAll(value: Int) {
        this.mSelectedCategory = value
        val bundle: Bundle = Bundle()
        bundle.putInt("category", mCategory ?: 0)
        bundle.putInt("comePoint", value)
        // The accesspoint is "list" plus the lower-cased category name plus "s". For example, a
        // category printing as PODCAST gives "listpodcasts".
        bundle.putString("accesspoint", "list" + Utils.getCategory(mCategory ?: 0).toString().lowercase(Locale.getDefault()) + "s")
        bundle.putBoolean("from_inspiration_screen", true)
        val filterGenres = mArrayListFilterGenres?.let { ArrayList(it) }
        if (filterGenres != null && filterGenres.isNotEmpty() && filterGenres[0] !is GenreFilterDataItem) {
            filterGenres.removeAt(0)
        }
        val loadData = LoadData()
        loadData.category = mCategory ?: 0
        loadData.comingValue = value
        // Every genre's clickStatus is cleared in place. These are the same objects the genre row
        // draws, so the row loses its selection too. Each element is cast to GenreFilterDataItem.
        if (!mArrayListFilterGenres.isNullOrEmpty()){
            var pos = 0
            mArrayListFilterGenres?.forEach {
                val obj = it as GenreFilterDataItem
                if (obj.clickStatus) {
                    obj.clickStatus = false
                    mArrayListFilterGenres?.set(pos,obj)
                }
                pos = pos.plus(1)
            }
        }
        // The genre list is passed by reference, not copied, unlike the row lists below.
        loadData.mGenreList = mArrayListFilterGenres as ArrayList<GenreFilterDataItem>?
        mSelectedCategory = comingValue
        // Each branch names the row's item type as a string for LoadData.obj, attaches a copy of
        // the row, adds any row-specific extras and logs a deep dive. Values without a branch,
        // such as 7, 9 or 13, still open the screen with obj and list unset.
        when (value) {
            4 -> {
                loadData.obj = "FindNewToStreamingDataItem"
                loadData.list = mArrayListNewToStreamingCarouselItems?.let { ArrayList(it) }
                // The title comes from the new_noteworthy string resource at click time.
                mNewToStreamingCarouselTitle = resources.getString(R.string.new_noteworthy)
                bundle.putString("NEW_TO_STREAMING_TITLE", mNewToStreamingCarouselTitle)
                bundle.putInt("NEW_TO_STREAMING_SKIP_RECORD", mSkipRecord)
                carouselDeepDive("Monthly", "list", "Monthly")
            }
            5 -> {
                loadData.obj = "FindDataItem"
                loadData.list = mArrayListBecauseYouLikeOne?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LIKE_ONE_TITLE", mBecauseYouLikeOneGenre)
                bundle.putInt("TRENDING_COUNT_ONE", mTrendingCountOne)
                bundle.putInt("EVERYONE_COUNT_ONE", mEveryOneCountOne)
                carouselDeepDive("Because you like genre", "item", "Because you like genre")
            }
            16 -> {
                loadData.obj = "FindRandomCarouselDataItem"
                loadData.list = mArrayListRandomCarouselItems?.let { ArrayList(it) }
                bundle.putString("RANDOM_CAROUSEL_TITLE", mRandomListCarouselTitle)
                bundle.putInt("RANDOM_CAROUSEL_RULE", mRandomCarouselRule ?: 0)
                bundle.putString("RANDOM_CAROUSEL_MOOD", mRandomSelectedMood)
                carouselDeepDive("Random carousel", "list", MixPanelUtils.getRandomCarouselMixPanelName(
                    mRandomListCarouselTitle?.lowercase(Locale.ROOT), mCategory
                ))
            }
            6 -> {
                loadData.obj = "RecommenderDataItem"
                loadData.list = mArrayListBecauseYouLoveOne?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LOVE_ONE_TITLE", mBecauseYouLoveOneTitle)
                carouselDeepDive("Because you love item", "item", "Because you love item")
            }
            8 -> {
                loadData.obj = "ReviewDataItem"
                loadData.list = mArrayListAllTimeGreatest?.let { ArrayList(it) }
                carouselDeepDive("All time greatest", "item", "All time greatest")
            }
            15 -> {
                loadData.obj = "ReviewDataItem"
                loadData.list = mArrayListSavedList?.let { ArrayList(it) }
                carouselDeepDive("Your saved", "item", "Your saved")
            }
            3 -> {
                val pickedForYouTrending = mArrayListTrendingNow
                loadData.obj = "TrendingNowData"
                loadData.list = pickedForYouTrending?.let { ArrayList(it) }
                carouselDeepDive("Trending now", "item", "Trending now")
            }
            12 -> {
                loadData.obj = "FindLatestListDataItem"
                loadData.list = mArrayListLatestListItems?.let { ArrayList(it) }
                carouselDeepDive("Latest list", "list", "Latest list")
            }
            11 -> {
                loadData.obj = "RecommenderDataItem"
                loadData.list = mArrayListBecauseYouLoveTwo?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LOVE_TWO_TITLE", mBecauseYouLoveTwoTitle)
                carouselDeepDive("Because you love item 2", "item", "Because you love item 2")
            }
            10 -> {
                loadData.obj = "FromFriendsData"
                loadData.list = mArrayListFromFriends?.let { ArrayList(it) }
                carouselDeepDive("Latest from friends", "item", "Latest from friends")
            }
            18 -> {
                loadData.obj = "PickedForYouTrendingDataItem"
                loadData.list = mArrayListPickedForYouTrending?.let { ArrayList(it) }
                carouselDeepDive("Picked for you", "item", "Picked for you")
            }
            14 -> {
                loadData.obj = "FindDataItem"
                loadData.list = mArrayListBecauseYouLikeTwo?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LIKE_TWO_TITLE", mBecauseYouLikeTwoGenre)
                bundle.putInt("TRENDING_COUNT_TWO", mTrendingCountTwo)
                bundle.putInt("EVERYONE_COUNT_TWO", mEveryOneCountTwo)
                carouselDeepDive("Because you like genre 2", "item", "Because you like genre 2")
            }
        }
        // Here LoadData goes through the intent as a Parcelable. openDetailsScreen posts it on
        // EventBus instead.
        bundle.putParcelable("load_data", loadData)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 144)
        intent.putExtra("coming_from_find_profile", false)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }


    /*Ignore*/
    private fun ignoreItem(itemId: String?) {
        // Without a network nothing is sent. Callers have already removed the item locally.
        if (Utils.isNetworkAvailable(mContent)) {
            val ignoreRequest = IgnoreRequest(itemId)
            // The response arrives through removeItemResponse.
            mViewModel?.removeItemRequest(false, ignoreRequest)
        }
    }

    private fun updateListOnIgnore() {
        // mComingValue chooses the row to shrink.
        // Values not listed remove nothing. mIgnorePos must be a valid index in that row.
        when (mComingValue) {
            3 -> {
                exploreDataMap[3]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            11 -> {
                exploreDataMap[11]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            14 -> {
                exploreDataMap[14]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            5 -> {
                exploreDataMap[5]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
            6 -> {
                exploreDataMap[6]?.removeAt(mIgnorePos)
                testPodCastFindAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getUserProfileInfo(
        firstName: String,
        lastName: String,
        profilePic: String?,
        userId: String?
    ): DataUserProfile {
        // Builds a profile holding only name, picture and id. Callers pass empty strings for
        // missing names.
        val mDataUserProfile = DataUserProfile()
        mDataUserProfile.firstName = firstName
        mDataUserProfile.lastName = lastName
        mDataUserProfile.profilePic = profilePic
        mDataUserProfile.id = userId
        return mDataUserProfile
    }

    private fun navigateToNextFragment(isNeedToShown: Boolean, position: Int) {
        // The genre screen always opens with selection type "Genre" and comePoint 2.
        goToFindNowScreen(
            mCategory ?: 0,
            position,
            "Genre",
            2
        )
    }

    private fun goToFindNowScreen(category: Int, position: Int, selectionType: String,comingPoint: Int) {
        // The genre row is copied before mArrayTrial is reset. The copy holds the same item
        // objects as mArrayListFilterGenres.
        val mArrayListFilterGenres = this.mArrayListFilterGenres?.let { ArrayList(it) }

        /**
        change click status to false before navigating to the find now screen
         **/
        mArrayTrial?.let {
            // The item is updated in place, so writing it back at the same index keeps the same
            // object there.
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, baseSelectableModel ->
                    val model = baseSelectableModel as GenreFilterDataItem
                    if (model.clickStatus) {
                        model.clickStatus = false
                        mArrayTrial?.set(index, baseSelectableModel)
                    }
                }
            }
        }
        val bundle = Bundle()
        bundle.putInt("category", category)
        bundle.putInt(MSBExploreFindNowFragment.KEY_GENRE_SELECTION, position)
        bundle.putString("KEY_SELECTION_TYPE", selectionType)
        bundle.putInt("comePoint", comingPoint)
        // The copied list is passed through an unchecked cast to the item type the genre screen
        // expects.
        bundle.putParcelableArrayList(
            MSBExploreFindNowFragment.KEY_GENRE_LIST,
            mArrayListFilterGenres as ArrayList<GenreFilterDataItem?>
        )
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 141)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * For getting Streaming List for streaming option
     */
    suspend fun setUpStreamingList() = withContext(
        Dispatchers.Default) {
        // The old list is replaced, so row 2 keeps pointing at the previous list until
        // setStreamingAdapter registers this one.
        mStreamingList = ArrayList()
        // When the database is not available, nothing is read and no network fetch starts, but the
        // empty list still reaches row 2.
        val mDb = Application.AppContext.getInstance().mDb
        if (mDb != null) {
            val mSubList: List<StreamingDataItem>? = mDb.userDao()?.getAllStreamFilterss()
            if (mSubList != null) {
                mSubList.forEach {
                    // Each stored filter becomes an unselected StreamingData, with its color
                    // passed for both color arguments.
                    mStreamingList?.add(
                        StreamingData(
                            it.name,
                            it.color,
                            it.color,
                            it.greyScale,
                            false,
                            it.displayName
                        )
                    )
                }
                // The network fetch runs only when the database returned a list that produced no
                // entries. A null result from the DAO skips it. The fetched filters come back
                // through streamingFilterObserver.
                if (mStreamingList != null && mStreamingList?.isEmpty() == true) {
                   getStreamingData()
                }
            }
        }
        // Runs even when the list is empty, so row 2 is always registered and redrawn.
        setStreamingAdapter()
    }

    private suspend fun getStreamingData() = withContext(Dispatchers.IO) {
        if (Utils.isNetworkAvailable(mContent)) {
            val postParams = StreamingFilterRequest()
            // Unlike the for-you and new-to-streaming requests, the region is not upper-cased
            // here.
            postParams.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
            mViewModel?.getStreamingFilters(postParams)
        }
    }

    private fun setStreamingAdapter() {
        // Runs on the main thread, because setUpStreamingList calls it from the Default
        // dispatcher.
        uiScope.launch(Dispatchers.Main) {
            mStreamingList?.let {
                mCategory?.let { category ->
                    when (Utils.getCategory(category)) {
                        Category.MOVIE, Category.SERIES -> {
                            // A user with no "preffered_streaming_services_selected" field is
                            // treated as showing favorites, so no marker is added. With the field
                            // present, favorites are shown only when the flag equals 0.
                            if (!NavigationManager.isFieldExistInUserInfoData(
                                    "preffered_streaming_services_selected"
                                )
                            ) {
                                setStreamMyServices(it, true)
                            } else {
                                val isFavoriteService =
                                    NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                                setStreamMyServices(it, isFavoriteService)
                            }
                        }
                        else -> {
                        }
                    }
                }
                // Movie and series lists may now start with the "MY_SERVICE" marker. Other
                // categories skip the services step and register the list as is.
                exploreDataMap[2] = it
                testPodCastFindAdapter.notifyItemChanged(2)
            }
        }
    }

    /**
     * Set My service to adapter mis Select is true and set it to 0 position if value is exist
     */
    internal fun setStreamMyServices(
        mStreamingList: MutableList<Any?>,
        isToShowFavoriteServices: Boolean = false
    ) {
        // An empty list is left unchanged and mIsStreamingSelect keeps its value.
        if (mStreamingList.size > 0) {
            if (isToShowFavoriteServices) {
                mIsStreamingSelect = false
            } else {
                NavigationManager.getUserInfo()?.let { info ->
                    info.data?.let { mData ->
                        mData.streamingServices?.let {
                            if (it.isNotEmpty()) {
                                // The marker is inserted only when the first element is not
                                // already a String, so repeated calls add it once. For example,
                                // [A, B] becomes ["MY_SERVICE", A, B], and a second call leaves it
                                // unchanged.
                                if (mStreamingList[0] !is String) {
                                    mStreamingList.add(
                                        0,
                                        "MY_SERVICE"
                                    )
                                }
                                // Set to true only when the user has at least one streaming
                                // service. A user without services leaves it unchanged.
                                mIsStreamingSelect = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to receive updated genre filters
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun hitGenre(follower: GenreLoad) {
        // The Deferred is not awaited. HitGenreAction receives this fragment and the event and is
        // invoked on uiScope.
        uiScope.async {
            with(HitGenreAction(this@TestPodCastFindFragment, follower)) { invoke() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun refreshFindApisOnGenreStreamSelect(value: FindSectionRefresh) {
        // When every choice was skipped, only the podcast personalize-button flag is cleared and
        // nothing is reloaded.
        if (value.isAllSkipped) {
            Utils.mIsToShowPersonalizeButtonPodCast = false

        } else {
            uiScope.async {
                // The two-argument call resolves to the package-level
                // refreshFindApisOnGenreStreamSelect that takes the fragment, not to this
                // subscriber.
                refreshFindApisOnGenreStreamSelect(this@TestPodCastFindFragment, value)
            }
        }
    }

    /**
     * Methods for Hit API from Deep Dive
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun refreshApiFromDeepDive(comingValue: ExploreApiRefresh) {
        ioScope.launch {
            // The package-level refreshApiFromDeepDive is imported as refreshApiFromDeepDiveTask,
            // so this subscriber, which has the same name, calls that function instead of itself.
            refreshApiFromDeepDiveTask(comingValue)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun updatedRatedItemValues(dataFromRate: UpdateRatedItem) {
        // Events for another category are ignored.
        if(dataFromRate.category == mCategory) {
            // The value is the rated item's id. A missing id becomes an empty string, and
            // checkListsWhenItemRated skips empty ids.
            val mAdapterPosition = dataFromRate.itemID ?: ""
            // The item-based rows are checked one after another, each with its own item type. The
            // list rows and the person rows are not checked.
            checkListsWhenItemRated(mAdapterPosition, 8)
            checkListsWhenItemRated(mAdapterPosition, 10)
            checkListsWhenItemRated(mAdapterPosition, 15)
            checkListsWhenItemRated(mAdapterPosition, 3)
            checkListsWhenItemRated(mAdapterPosition, 5)
            checkListsWhenItemRated(mAdapterPosition, 14)
            checkListsWhenItemRated(mAdapterPosition, 6)
            checkListsWhenItemRated(mAdapterPosition, 11)
        }
    }














    private fun checkListsWhenItemRated(itemID: String?, mCarouselType: Int) {

        // Stays -1 unless an id matches. Later matches overwrite earlier ones, so the last match
        // wins.
        var indexPosition = -1
        if (itemID != null && itemID.isNotEmpty()) {
            when (mCarouselType) {
                // Rows 3, 5, 14, 8, 15 and 10 drop their null marker before the search, so indexes
                // refer to real items only. Each element is cast to the row's item type.
                3 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as TrendingNowData).id == itemID)
                                indexPosition = index
                        }
                    }
                }
                5, 14 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as FindNowDataItem).id == itemID)
                                indexPosition = index
                        }
                    }
                }
                8, 15 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as ReviewDataItem).id == itemID)
                                indexPosition = index
                        }
                    }
                }
                10 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        if (item.contains(null)) {
                            item.remove(null)
                        }
                        item.forEachIndexed { index, any ->
                            if ((any as FromFriendsData).id == itemID)
                                indexPosition = index
                        }
                    }
                }
                // Rows 6 and 11 are searched with the marker left in place.
                6, 11 -> {
                    (exploreDataMap[mCarouselType])?.let { item ->
                        item.forEachIndexed { index, any ->
                            if ((any as RecommendData).id == itemID)
                                indexPosition = index
                        }
                    }
                }
            }

            // Logs the found index at error level under the tag ON_ITEM_CLICKED.
            Log.e("ON_ITEM_CLICKED", "checkListsWhenItemRated: $indexPosition")
            // The search has already finished on the calling thread, and only the removal and
            // redraw are deferred to uiScope. The bounds check covers the list changing before the
            // coroutine runs.
            uiScope.launch {
                // Remove the rated item if it is still in the list
                if (indexPosition>=0 && indexPosition<( exploreDataMap[mCarouselType]?.size ?: 0)) {
                    // Worked case: row 8 holds LIMIT items plus the null, and the rated item sits
                    // at index 2. The null was dropped during the search, the item is removed
                    // here, and the row ends with LIMIT−1 items and no marker.
                    exploreDataMap[mCarouselType]?.removeAt(indexPosition)
                    testPodCastFindAdapter.notifyDataSetChanged()
                } else {

                    if(indexPosition==-1) {

                            // Lists 6 and 11 are read without dropping the load-more placeholder
                            if (mCarouselType != 6 && mCarouselType != 11) {
                                // When nothing matched, a list back at exactly LOAD_MORE_LIMIT
                                // gets its marker again. For example, LIMIT items plus the null
                                // become LIMIT after the search, and the null is added back here.
                                if (exploreDataMap[mCarouselType]?.size ?: 0 == Constants.LOAD_MORE_LIMIT)
                                    exploreDataMap[mCarouselType]?.add(null)
                            }



                    }
                    testPodCastFindAdapter.notifyDataSetChanged()
                }
            }
        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review : SaveSectionApiRefresh) {

        // Events for another category are ignored.
        if(mCategory==review.category) {
            val mReferenceID=review.mReferenceID?:""


            // Bookmark flags are toggled in the item rows shown here. The saved list (row 15) is
            // not toggled; it is fetched again below instead.
            updatedListItemsOnSave(mReferenceID, 8)
            updatedListItemsOnSave(mReferenceID, 10)
            updatedListItemsOnSave(mReferenceID, 3)
            updatedListItemsOnSave(mReferenceID, 5)
            updatedListItemsOnSave(mReferenceID, 14)
            updatedListItemsOnSave(mReferenceID, 6)
            updatedListItemsOnSave(mReferenceID, 11)

            uiScope.launch {

                // Fetches page mPageNoSavedList of the bookmarks again, shuffled, and
                // savedListObserver handles the result.
                getSavedListApi()
            }
        }
    }



    // Toggles the bookmark flag of the last item whose id matches itemID; returns its index or -1.
    private fun <T : Any> updateBookmark(
        list: MutableList<Any?>?,
        itemID: String,
        idOf: (T) -> String?,
        bookmarkOf: (T) -> Boolean?,
        setBookmark: (T, Boolean) -> Unit,
        removeNullBeforeGet: Boolean = false
    ): Int {
        // A missing row returns -1, and the caller then skips the marker step because there is no
        // list.
        if (list == null) return -1

        // Removes the first null, which is the end marker, so the search and the returned index
        // refer to real items.
        list.remove(null)

        // Worked case: [a, b, a2] where a and a2 share an id gives index 2, so only a2 is toggled.
        val index = list.indexOfLast { item -> idOf(item as T) == itemID }

        if (index in list.indices) {
            if (removeNullBeforeGet) {
                list.remove(null)
            }
            // The cast to T is unchecked, so an element of another type fails when idOf or the
            // setter reads it.
            val item = list[index] as T
            val current = bookmarkOf(item)
            // A null flag is left as null. True becomes false and false becomes true.
            if (current != null) {
                setBookmark(item, !current)
            }
        }

        return index
    }

    private fun updatedListItemsOnSave(
        itemID: String,
        mCarouselType: Int
    ) {
        // An empty id returns at once, with no redraw.
        if (itemID.isEmpty()) return

        // Each row has its own id and bookmark accessors. Rows without a branch give -1 and only
        // get the marker check.
        val index = when (mCarouselType) {

            3 -> updateBookmark<TrendingNowData>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b }
            )

            8 -> updateBookmark<ReviewDataItem>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.bookMarkStatus }, { d, b -> d.bookMarkStatus = b }
            )

            // Rows 5 and 14 also try to drop a null just before reading the item.
            5, 14 -> updateBookmark<FindNowDataItem>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b },
                removeNullBeforeGet = true
            )

            6, 11 -> updateBookmark<RecommendData>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b }
            )

            10 -> updateBookmark<FromFriendsData>(
                exploreDataMap[mCarouselType], itemID,
                { it.id }, { it.isBookmarked }, { d, b -> d.isBookmarked = b }
            )

            else -> -1
        }

        // When nothing matched, a list holding exactly LOAD_MORE_LIMIT items gets its null marker
        // back, since updateBookmark removed it.
        if (index == -1) {
            exploreDataMap[mCarouselType]?.let { list ->
                if (list.size == Constants.LOAD_MORE_LIMIT) {
                    list.add(null)
                }
            }
        }

        // Redraws every row after each call, even when no flag changed.
        testPodCastFindAdapter.notifyDataSetChanged()
    }
    override fun onStreamingItemClick(mItem: Any?, mPos: Int?) {

    }

    private fun updateLocalUserInfo(
        count: Int,
        invite: Int,
        hero: Int,
        notify: Int
    ) {
        // The cached user info is changed in place, so readers of NavigationManager.getUserInfo
        // see the new counts before the JSON is saved.
        val loginResponse: LoginResponse? = NavigationManager.getUserInfo()
        loginResponse?.data?.drarorexHeroCount = count
        loginResponse?.data?.drarorexHeroInvite = invite
        loginResponse?.data?.drarorexHero = hero
        loginResponse?.data?.notifyAllActivity = notify
        val gsonPretty = Gson().toJson(loginResponse)
        // The whole login response is stored again under "login_response" as Gson JSON.
        Preferences.prefs?.saveValue("login_response", gsonPretty)
    }

    fun setData(
        coming: Boolean,
        currentItem: Int,
        selectedLocation: SelectedLocation
    ) {
        // Records the two values passed in.
        comingDirect = coming
        currentItemPager = currentItem
    }

    private fun carouselSwipe(
        type: String,
        carouselItem: String
    ) {
        // Sends the current category with every swipe event on ioScope, so the drag callback is
        // not held up.
        ioScope.launch {
            MixPanelUtils.carouselSwipe(
                type,
                carouselItem,
                mCategory
            )
        }
    }

    private fun carouselDeepDive(accessPointName: String, type: String, carouselItem: String) {
        // The deep-dive event carries the access point, the type, the carousel name and the
        // current category.
        ioScope.launch {
            MixPanelUtils.carouselDeepDive(
                accessPointName,
                type,
                carouselItem,
                mCategory
            )
        }
    }

    private fun carouselItemClicked(accessPointName: String, carouselType: String, carouselItem: String) {
        // The click event carries the type string, the carousel name, the item title and the
        // current category.
        ioScope.launch {
            MixPanelUtils.carouselItemClicked(
                accessPointName,
                carouselType,
                carouselItem,
                mCategory
            )
        }
    }

    internal fun hideShowShimmerView() {
        // requireView throws when called while the fragment has no view.
        val shimmerFrameLayout =
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_find_section)
        // Hides the Shimmer loading placeholder, and the main list is shown right after, so the
        // two never show together after this call.
        shimmerFrameLayout?.apply {
            makeGoneIfVisible()
        }

        val recyclerView_main = requireView().findViewById<RecyclerView>(R.id.recycler_main)
        recyclerView_main?.apply {
            this.makeVisibleIfNot()
        }
    }
}
