package com.drarorex.ui.newExplore.msbExplore

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.msbAdapters.TestMsbExploreAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import java.util.Locale
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByResponse
import com.drarorex.data.newExplore.latestList.FindLatestListResponse
import com.drarorex.data.newExplore.newSeasons.NewSeasonsResponse
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingResponse
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouResponse
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselResponse
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.recommendation.RecommendationResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.utils.saveValue
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.Preferences
import com.drarorex.application.Application
import com.drarorex.data.collection.CollectionRequest
import kotlinx.coroutines.Dispatchers
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryRequest
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.recommendation.RecommendationDataRequest
import android.content.Context
import android.content.res.Configuration
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouRequest
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.utils.Constants
import com.drarorex.data.discover.LoadData
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByDataItem
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.data.allreviews.GenreLoad
import com.drarorex.data.findNow.UpdateRatedItem
import com.drarorex.data.foreventbus.ExploreApiRefresh
import com.drarorex.data.foreventbus.FindSectionRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.login.Data
import com.drarorex.data.search.DataUserProfile
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.google.gson.Gson


/**
 * Acts as the MSBClickHandler for its own adapter: initView hands this fragment to
 * TestMsbExploreAdapter, so every tap, cross, lock, see-all or personalize action in any carousel
 * row comes back to the override methods further down.
 */
class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {


    /**
     * Created in initView with ViewModelProvider(this), so it is scoped to this fragment. Because
     * it is lateinit, any request method reached before initView throws, even though the calls
     * below use the safe-call operator on it.
     */
    internal lateinit var mViewModel: MSBExploreModel
    /**
     * Built in initView around exploreDataMap itself rather than a copy of it, so adding to or
     * removing from a section list changes what the adapter shows as soon as a notify call
     * follows. Being lateinit, it must be set before setGenreAndStreamAdapter, setAdapter or any
     * observer callback touches it.
     */
    lateinit var testMsbExploreAdapter: TestMsbExploreAdapter
    /**
     * Layout manager of recycler_main; the scroll listener reads its child count, item count and
     * first visible position to decide when the next batch of section requests should start.
     */
    lateinit var linearLayoutManager: PreCachingLayoutManager
    // The moods and ta rows; the locked-carousel observer lays them out horizontally
    internal val testExploreMoodLayoutManager by lazy { LinearLayoutManager(context) }
    internal val testExploreTaLayoutManager by lazy { LinearLayoutManager(context) }
    /**
     * Both bindings wrap a RecyclerView created on first use; being lazy, they need an attached
     * fragment only at the moment they are first read, since requireContext throws otherwise.
     */
    internal val testExploreMoodRvBinding by lazy { TestExploreMoodRvBinding(RecyclerView(requireContext())) }
    internal val testExploreTaInfoBinding by lazy { TestExploreTaInfoBinding(RecyclerView(requireContext())) }
    // Loading flag
    private var isLoading: Boolean = false
    /**
     * Set to true at the end of onViewCreated, after the view model, lists, adapter and observers
     * exist; hitApiWithDelay keeps polling until it sees true, and isLoaded exposes the same value
     * to callers.
     */
    var isFragmentLoaded = false
    /**
     * isLoading above is set by callDiferentLevelApi and cleared by inCreaseApiLevel, while
     * isLastPage is set only when inCreaseApiLevel receives 1, which fourthFourApis passes. The
     * scroll listener starts a batch only while both are false, so at most one batch is in flight
     * at a time and none starts after the last.
     */
    private var isLastPage = false
    // Page number
    internal var mPageNoFromFriends = 1
    /**
     * Each page counter starts at 1 and is read when the matching request is built, for example
     * mPageNoAllTimeGreatest in getAllTimeGreatestApi and mPageNoCategoryTopRaters in
     * getCategoryTopRatersApi.
     */
    internal var mPageNoAllTimeGreatest = 1
    internal var mPageNoCategoryTopRaters: Int = 1
    internal var mPageNoLatestList = 1
    internal var mPageNoSavedList = 1

    internal var mPageNoTrendingNow = 1
    internal var mPageNoRandomCarousel = 1
    internal var mPageNoNewToStreaming = 1
    internal var mPageNoNewSeason = 1
    internal var mPageNoPickedForYouTrending = 1
    // ---------------- fields ----------------
    var mCategory: Int? = null
    /**
     * mCategory above comes from the arguments in onCreateView and is sent as the category of the
     * section requests built below (getFindTVShowNewSeasons sets none); where a non-null value is
     * required, 0 is used in its place.
     */
    private var comingValue: Int? = null
    private var comingDirect: Boolean = false

    /**
     * Big carousel items, registered under section key 0; the for-you feed observer appends one
     * item per response, and both openDetailsFromTopScreen and the swipe logger read items from it
     * by position.
     */
    var mArrayListCarouselItems: MutableList<Any?>? = null
    /**
     * Section keys used by initView for the lists below: random carousel 16, new to streaming 4,
     * because-you-love 6 and 11, because-you-like 5 and 14, trending 3, from friends 10, latest
     * list 12, all-time greatest 8, top raters 13, saved 15, inspired-by 7, new seasons 19,
     * picked-for-you trending 18 and picked-for-you 9.
     */
    internal var mArrayListRandomCarouselItems: MutableList<Any?>? = null
    internal var mArrayListNewToStreamingCarouselItems: MutableList<Any?>? = null
    /**
     * Section 6; onCrossClick, checkListsWhenItemRated and updatedListItemsOnSave treat its items
     * as RecommendData and, as with section 11, never strip or add a trailing null load-more
     * marker for it.
     */
    var mArrayListBecauseYouLoveOne:
        MutableList<Any?>? =
        null
    internal var mArrayListBecauseYouLoveTwo: MutableList<Any?>? = null
    internal var mArrayListBecauseYouLikeOne: MutableList<Any?>? = null
    internal var mArrayListBecauseYouLikeTwo: MutableList<Any?>? = null
    /**
     * Section 3 list of TrendingNowData; openDetailsScreen, onCrossClick and the rating and
     * bookmark handlers all cast its entries to that type, so it must hold nothing else apart from
     * a trailing null.
     */
    var mArrayListTrendingNow: MutableList<Any?>? = null
    internal var mArrayListFromFriends: MutableList<Any?>? = null
    /**
     * Written only by setData, together with comingDirect.
     */
    private var currentItemPager: Int = 0
    internal var mArrayListLatestListItems: MutableList<Any?>? = null
    internal var mArrayListAllTimeGreatest: MutableList<Any?>? = null
    internal var mArrayListTopCategoryRaters: MutableList<Any?>? = null
    internal var mArrayListSavedList: MutableList<Any?>? = null
    internal var mArrayListGetInspiredBy: MutableList<Any?>? = null
    internal var mArrayListNewSeason: MutableList<Any?>? = null
    internal var mArrayListPickedForYouTrending: MutableList<Any?>? = null
    internal var mArrayListPickedForYouItems: MutableList<Any?>? = null
    var mArrayListFilterGenres: MutableList<Any?>? =
        null // selected genres get their clickStatus reset before opening see all

    /**
     * Genre items whose clickStatus goToFindNowScreen clears before opening the find-now screen;
     * every entry is cast to GenreFilterDataItem there.
     */
    internal var mArrayTrial: MutableList<Any?>? = null
    /**
     * Registered as section 2 in initView; setUpStreamingList later assigns a freshly built list
     * to this field and hands that list to the adapter through streamingAdapterUpdate, while
     * exploreDataMap keeps the list created in initView.
     */
    internal var mStreamingList: MutableList<Any?>? = null
    // Ignore item position
    var mIgnorePos: Int = -1
    // Id of the top rater last sent in an ignore request
    private var mIgnoredRaterId: String? = null
    /**
     * Starts at 1 and is sent as preferredGenreCarousel in both because-you-like requests and as
     * exploreCarousel in both because-you-love requests.
     */
    private var mCarouselCountRequest: Int = 1
    private var mLastPosition: Int? = null
    private var mLastSelectedType: Int? = null
    /**
     * Set to the section of the last opened screen by openDetailsScreen, openDetailsFromTopScreen
     * and replaceSeeAll.
     */
    private var mSelectedCategory: Int? = null
    /**
     * Id of the item last crossed out in onCrossClick, kept as text; a null id becomes the text
     * "null" through toString.
     */
    private var mItemSelected: String = "0"
    internal var booleanGenre: Boolean = false
    internal var mPickedForYouCarouselTitle: String? = null
    private var mNewToStreamingCarouselTitle: String? = null
    /**
     * Random carousel title, mood and rule: the title is lower-cased to build the carousel's
     * analytics name, and all three are passed to its see-all screen.
     */
    var mRandomListCarouselTitle: String? = null
    var mRandomSelectedMood: String? = null
    var mRandomCarouselRule: Int? = null
    internal var mCatReceived: Int = 0
    /**
     * Set by setStreamMyServices: true once the MY_SERVICE entry heads the streaming list for a
     * user with services, false when favourites are not to be shown. It is sent to the adapter as
     * isStreamIMgRequired and read by onPersonalizeButtonClick.
     */
    private var mIsStreamingSelect: Boolean = false


    /**
     * Picks the path in hitApiWithDelay: false starts the first batch through hitAPIWhenLoaded,
     * true goes straight to callDiferentLevelApi; onConfigurationChanged resets it to false.
     */
    var mFirstFourItemLoad = false
    /**
     * Titles and genres of the because-you carousels, passed to their see-all screens;
     * mBecauseYouLikeOneGenre is also sent as previousGenre in the second because-you-like
     * request.
     */
    var mBecauseYouLoveOneTitle: String? = null
    var mBecauseYouLoveTwoTitle: String? = null
    var mBecauseYouLikeOneGenre: String? = null
    var mBecauseYouLikeTwoGenre: String? = null

    private var mComingValue: Int = 0

    /**
     * Counts sent as trendingCount and everyoneCount in the two because-you-like requests (the One
     * pair with the first, the Two pair with the second) and passed to the see-all screens of
     * sections 5 and 14.
     */
    var mTrendingCountOne: Int = 0
    var mTrendingCountTwo: Int = 0
    var mEveryOneCountOne: Int = 0
    var mEveryOneCountTwo: Int = 0



    /**
     * Last [latitude, longitude] pair built by getBecauseYouLikeOne or getBecauseYouLikeTwo and
     * sent as the request's latLong.
     */
    private var latLng: List<Double>? = null

    /**
     * This runs from 1 to 4. Each batch that scrolling asks for advances it by one when it
     * finishes: secondFourApis 1→2, thirdFourApis 2→3 and fourthFourApis 3→4.
     */
    private var apiLevel: Int = 1
    /**
     * Maps each section key to its list, in the order initView inserts the keys, which a
     * LinkedHashMap keeps. A non-series category gets 19 keys (0, 18, 1, 2, 3, 6, 4, 5, 7 to 14,
     * 16, 15, 17); a series category also gets 19, giving 20. The scroll listener compares the
     * main list's item count with this size, and changes made here show only after a notify call
     * on the adapter.
     */
    internal var exploreDataMap: LinkedHashMap<Int, MutableList<Any?>> = LinkedHashMap()
    /**
     * mTopRatesCount and mFriendsInspiredCount start at 0; tasteMakeCount and friendsCount are
     * passed to the view model by getInspiredByCarousel.
     */
    internal var mTopRatesCount: Int? = 0
    internal var mFriendsInspiredCount: Int? = 0
    var tasteMakeCount = 0

    /**
     * Sent as skipRecord with the new-to-streaming request and passed as
     * NEW_TO_STREAMING_SKIP_RECORD to that carousel's see-all screen.
     */
    var mSkipRecord: Int = 0
    var friendsCount: Int = 0





    /**
     * Sent as previousPostID with the second because-you-love request.
     */
    var mPreviousPostID: String? = null


    // Posted on the event bus when the pager shows the movie/TV/book page, and when it shows the podcast page.
    class CloseTestPodCastFlag
    class CloseExploreFlag

    companion object {
        /**
         * Stores the category under "category" so onCreateView can read it back; fragment
         * arguments are kept when the system re-creates the fragment, unlike values passed to a
         * constructor.
         */
        fun newInstance(category: Int): TestMsbExploreFragment {
            val fragmentHome = TestMsbExploreFragment()

            val bundle = Bundle()
            bundle.putInt("category", category)
            fragmentHome.arguments = bundle

            return fragmentHome
        }
    }


    /**
     * The same listener is added to recycler_main in initView and handed to the adapter.
     * onScrolled acts only for recycler_main and drives paging; onScrollStateChanged logs a swipe
     * event when a recycler with one of the listed ids starts a drag.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            when (recyclerView.id) {
                R.id.recycler_main -> {
                    val visibleItemCount = linearLayoutManager!!.childCount
                    val totalItemCount = linearLayoutManager!!.itemCount
                    val firstVisibleItemPosition = linearLayoutManager!!.findFirstVisibleItemPosition()
                    Log.e("loading", "$isLoading // $dy // $dx")
                    // Paging needs no batch in flight and no final batch done yet.
                    if (!isLoading && !isLastPage) {
                        // Loads when the last row is visible and the list is not shorter than the
                        // section count. Example: 5 visible rows starting at position 14 of 19
                        // gives 19 >= 19, and with 19 sections 19 >= 19, so the next batch starts;
                        // a first position of -1, reported when nothing is laid out, is rejected.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                                && totalItemCount >= exploreDataMap.size && firstVisibleItemPosition >= 0) {
                            callDiferentLevelApi() }}}
            }}

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                // Only the start of a drag is logged, so one gesture yields one swipe event rather
                // than one per scroll frame.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    when (recyclerView.id) {
                        R.id.rv_becauseYouLoveOne -> {
                            carouselSwipe("item", "Because you love item")
                        }
                        R.id.rv_becauseYouLoveTwo -> {
                            carouselSwipe("item", "Because you love item 2")
                        }
                        R.id.rv_becauseYouLikeOne -> {
                            carouselSwipe("item", "Because you like genre")
                        }
                        R.id.rv_becauseYouLikeTwo -> {
                            carouselSwipe("item", "Because you like genre 2")
                        }
                        R.id.rv_trending_now -> {
                            carouselSwipe("item", "Trending now")
                        }
                        R.id.rv_followers_activity -> {
                            carouselSwipe("item", "Latest from friends")
                        }
                        R.id.rv_every_one_is_talking_about -> {
                            carouselSwipe("item", "All time greatest")
                        }
                        R.id.rv_top_random_feed -> {
                            carouselSwipe("list",
                                    MixPanelUtils.getRandomCarouselMixPanelName(
                                            mRandomListCarouselTitle?.toLowerCase(Locale.ROOT),
                                            mCategory))
                        }
                        R.id.rv_saved_list -> {
                            carouselSwipe("item", "Your saved")
                        }
                        2131363567 -> {
                            carouselSwipe("item", "New seasons")
                        }
                        2131363584 -> {
                            carouselSwipe("item", "Picked for you")
                        }
                        2131363533 -> {
                            carouselSwipe("list", "Latest list")
                        }
                        R.id.rv_monthly_list -> {
                            carouselSwipe("list", "Monthly")
                        }
                        R.id.rv_get_inspired_by -> {
                            carouselSwipe("person", "Inspired by friends")
                        }
                        R.id.rv_share_profile -> {
                            carouselSwipe("person", "Follow others")
                        }
                        // The big carousel snaps to one item; mSnapScrollValue from the adapter is
                        // that item's position, checked against the size of section 0 before it is
                        // used as an index.
                        R.id.rvSectionMainCarouselTquSupportSetup -> {
                            val currentItem = testMsbExploreAdapter!!.mSnapScrollValue
                            if (currentItem >= 0 && currentItem < (exploreDataMap[0]?.size ?: 0)) {
                                (exploreDataMap[0]?.get(currentItem) as? ForYouFeedDataItem)?.let { it ->
                                    val type = when (it.selectedRule ?: 0) {
                                        // The item's rule picks the event type, with the same
                                        // grouping openDetailsFromTopScreen uses: rules 1 to 5 and
                                        // 15 to 17 are items, 6, 7 and 14 lists, 8 a person, and
                                        // any other rule, including a null one read as 0, an empty
                                        // type. Example: rule 14 logs a list swipe under Big
                                        // carousel.
                                        1, 2, 3, 4, 5, 15, 16, 17 -> "item"
                                        6, 7, 14 -> "list"
                                        8 -> "person"
                                        else -> ""
                                    }
                                    carouselSwipe(type, "Big carousel")
                                }}}
                        R.id.rv_streaming_find_now -> {
                            carouselSwipe("streaming", "Find now")
                        }
                        R.id.rv_find_now -> {
                            carouselSwipe("genre", "Find now")
                        }
                    }}}}}

    /**
     * Follow actions on a top rater are delegated to FollowUnFollowIgnoreLambda built around this
     * fragment; onFollowUnFollowClick routes only FOLLOW here.
     */
    private val onFollowUnFollowIgnoreClicked: (TopRatersCategoryData?, FOLLOWORIGNORE) -> Unit = { topRatersCategoryData, followType
        ->
        FollowUnFollowIgnoreLambda(
            this,

            ).invoke(topRatersCategoryData, followType)
    }

    private val onIgnoreClicked: (item: TopRatersCategoryData?, followUnFollow: FOLLOWORIGNORE) -> Unit = { item, followUnFollow ->
        val mIgnoreRequest = IgnoreRequest()
        mIgnoreRequest.userId = item?.id
        mIgnoredRaterId = item?.id
        if (followUnFollow == FOLLOWORIGNORE.IGNORE) {
            // The rater id is stored before the request so the mIgnoreUser observer knows which
            // entries to drop; without network nothing is sent, but the stored id has still
            // changed.
            if (Utils.isNetworkAvailable(mContent)) {
                mViewModel?.ignoreRequest(true, mIgnoreRequest)
            }}
    }

    /**
     * Logs the click with the rater's full name, then opens the profile with a DataUserProfile
     * built from the same fields; missing names or ids become empty strings, so a rater without
     * names is logged as a single space.
     */
    private val onProfileItemClicked: (item: TopRatersCategoryData?) -> Unit = { item ->
        carouselItemClicked("person", "Follow others", TextUtils.concat(item?.firstName
                ?: "", " ", item?.lastName ?: "").toString())
        val navItem = getUserProfileInfo(item?.firstName ?: "",item?.lastName ?: "", item?.profilePic ?: "",item?.id ?: "")
        NavigationManager.navigateToUserProfile(lifecycleActivity as Activity, navItem.id, navItem)
    }

    private val loadMoreItems: (api: Int?) -> Unit = {
    }

    /**
     * Logs the genre tap and a deep dive, then for movies, series, books and podcasts opens the
     * find-now screen at the tapped position; other categories, and a null category, open nothing.
     * Each branch passes whether the user's preferred genres for that category are unset, that is,
     * the flag is not 1.
     */
    private val onGenreItemClickFromFind: (item: GenreFilterDataItem, position: Int) -> Unit = { item, position ->
        carouselItemClicked("genre", "Find now", item.name ?: "")
        carouselDeepDive("Find now", "genre", "Find now")
        mCategory?.let { category ->
            when(Utils.getCategory(category)) {
                Category.MOVIE -> {
                    navigateToNextFragment(NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.moviesSelected != 1, position)
                }
                Category.SERIES -> {
                    navigateToNextFragment(NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.seriesSelected != 1, position)
                }
                Category.BOOK -> {
                    navigateToNextFragment(NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.booksSelected != 1, position)
                }
                Category.PODCAST -> {
                    navigateToNextFragment(NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.podcastsSelected != 1, position)
                }
                else -> {
                }
            }
        }
    }
    /**
     * The MY_SERVICE entry inserted by setStreamMyServices and the streaming services both open
     * the find-now screen in Stream mode with come point 2; the deep-dive event is logged after
     * any tapped item, whatever its type.
     */
    private val onStreamItemClickFromFind: (item: Any, position: Int) -> Unit = { item, position ->
        when (item) {
            is String -> {
                // Any String other than MY_SERVICE opens nothing.
                when (item) {
                    "MY_SERVICE" -> {
                        carouselItemClicked("streaming", "Find now", "My Service")
                        goToFindNowScreen(mCategory ?: 0, position, "Stream", 2)
                    }
                }
            }
            is StreamingData -> {
                // When user info has no preffered_streaming_services_selected field, the tapped
                // position is passed one lower (position 3 becomes 2) and no click event is
                // logged.
                if (!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                    goToFindNowScreen(mCategory ?: 0, (position - 1), "Stream",2)
                } else {
                    carouselItemClicked("streaming", "Find now", item.displayName ?: "")
                    val data = NavigationManager.getUserInfo()?.data
                    if (data != null && data.isPrefferedStreamingServicesSelected == 0) {
                        goToFindNowScreen(mCategory ?: 0, position, "Stream", 2)
                    } else {
                        goToFindNowScreen(mCategory ?: 0, position, "Stream", 2)
                    }}}}
        carouselDeepDive("Find now", "streaming", "Find now")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no arguments this is null; with arguments lacking the key, Bundle.getInt gives 0.
        mCategory = arguments?.getInt("category")

        return inflater.inflate(R.layout.test_msb_explore, container, false)
    }

    /**
     * Registering here and unregistering in onDestroy keeps the subscriber methods live for the
     * fragment's whole life, including while its view is destroyed and the fragment sits on the
     * back stack.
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
     * The order matters: initView creates the view model, lists, adapter and observers that
     * setGenreAndStreamAdapter and setAdapter use, and isFragmentLoaded is raised last so
     * hitApiWithDelay sends requests only after all of them exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the shared personalize-button flag in Utils each time this view is created.
        Utils.mIsToShowPersonalizeButton = false
        initView()
        setGenreAndStreamAdapter()
        setAdapter()
        isFragmentLoaded = true
    }

    /**
     * Creates a fresh empty list for each section and registers the same objects in
     * exploreDataMap, so observers that add to a field change the row the adapter shows.
     * attachObserver needs viewLifecycleOwner, so this can run only while the view exists;
     * hitApiWithDelay calls it again when the map is empty.
     */
    private fun initView() {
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
        mArrayListNewSeason = ArrayList()

        // Each section list is keyed by its section type
        mArrayListCarouselItems?.let {
            // Section 0 is the big carousel read by the swipe logger and openDetailsFromTopScreen.
            exploreDataMap[0] = it
        }
        mArrayListPickedForYouTrending?.let {
            exploreDataMap[18] = it
        }
        mArrayListFilterGenres?.let {
            exploreDataMap[1] = it
        }
        mStreamingList?.let {
            exploreDataMap[2] = it
        }
        // Only a series category gets a New seasons section; thirdFourApis requests new seasons
        // under the same condition.
        if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
            mArrayListNewSeason?.let {
                exploreDataMap[19] = it
            }
        }
        mArrayListTrendingNow?.let {
            exploreDataMap[3] = it
        }
        mArrayListBecauseYouLoveOne?.let {
            exploreDataMap[6] = it
        }
        mArrayListNewToStreamingCarouselItems?.let {
            exploreDataMap[4] = it
        }
        mArrayListBecauseYouLikeOne?.let {
            exploreDataMap[5] = it
        }
        mArrayListGetInspiredBy?.let {
            exploreDataMap[7] = it
        }
        mArrayListAllTimeGreatest?.let {
            exploreDataMap[8] = it
        }
        mArrayListPickedForYouItems?.let {
            exploreDataMap[9] = it
        }
        mArrayListFromFriends?.let {
            exploreDataMap[10] = it
        }
        mArrayListBecauseYouLoveTwo?.let {
            exploreDataMap[11] = it
        }
        mArrayListLatestListItems?.let {
            exploreDataMap[12] = it
        }
        mArrayListTopCategoryRaters?.let {
            exploreDataMap[13] = it
        }
        mArrayListBecauseYouLikeTwo?.let {
            exploreDataMap[14] = it
        }
        mArrayListRandomCarouselItems?.let {
            exploreDataMap[16] = it
        }
        mArrayListSavedList?.let {
            exploreDataMap[15] = it
        }
        // Key 17 gets a list that no field refers to, so nothing in this class adds items to it.
        exploreDataMap[17] = ArrayList()

        // With no attached activity the adapter and layout manager stay unset, and later uses of
        // those lateinit fields throw.
        getLifecycleActivity()?.let {
            testMsbExploreAdapter = TestMsbExploreAdapter(
                it,
                exploreDataMap,
                this@TestMsbExploreFragment,
                mCategory ?: 0,
                scrollListener
            )

            linearLayoutManager = PreCachingLayoutManager(it)
            // Keeps up to 20 off-screen rows bound, about the number of sections (19, or 20 for
            // series), so scrolling back to a carousel does not rebind it.
            view!!.findViewById<RecyclerView>(R.id.recycler_main)?.setItemViewCacheSize(20)
            view!!.findViewById<RecyclerView>(R.id.recycler_main)
                ?.setLayoutManager(linearLayoutManager)
            view!!.findViewById<RecyclerView>(R.id.recycler_main)
                ?.setAdapter(testMsbExploreAdapter)
            view!!.findViewById<RecyclerView>(R.id.recycler_main)?.addOnScrollListener(scrollListener)
        }
        // Observers are attached after the adapter exists, since their callbacks notify it.
        attachObserver()
    }

    // Sends the flagged section calls side by side and returns once each has been handed to the view model.
    private suspend fun hitApi(
        getCarouselItems: Boolean = false, getPickedByForYou: Boolean = false, getLatestList: Boolean = false,
        getAllTimeGreatest: Boolean = false, getFromFriends: Boolean = false, getRandomCarousel: Boolean = false,
        getSavedList: Boolean = false, getNewToStreaming: Boolean = false, getNewSeason: Boolean = false,
        getBecauseYouLoveOne: Boolean = false, getBecauseYouLoveTwo: Boolean = false, getPickedForYouTrending: Boolean = false,
        getTopRater: Boolean = false, getBecauseYouLikeOne: Boolean = false, getBecauseYouLikeTwo: Boolean = false,
        getGetInspiredBy: Boolean = false
    ) = coroutineScope {
        // Each flag adds one child coroutine, all running side by side; coroutineScope returns
        // only when every child has returned, and whether a response has arrived by then depends
        // on the view model. Example: hitApi(getFromFriends = true, getSavedList = true) starts
        // two children and returns after both calls return.
        if (getCarouselItems) launch { mViewModel.getCarouselItems(getCarouselItemsApi()) }
        if (getPickedByForYou) launch { getPickedForYouCarousel(false) }
        if (getLatestList) launch { getLatestListCarousel(false) }
        if (getAllTimeGreatest) launch { getAllTimeGreatestApi() }
        if (getFromFriends) launch { getFromFriendsApi() }
        if (getRandomCarousel) launch { getRandomListCarousel(false) }
        if (getSavedList) launch { getSavedListApi() }
        if (getNewToStreaming) launch { getNewToStreamingCarousel(false) }
        if (getNewSeason) launch { getFindTVShowNewSeasons() }
        if (getBecauseYouLoveOne) launch { getBecauseYouLoveOne() }
        if (getBecauseYouLoveTwo) launch { getBecauseYouLoveTwo() }
        if (getPickedForYouTrending) launch { getPickedForYouTrendingApi() }
        if (getTopRater) launch { getCategoryTopRatersApi() }
        if (getBecauseYouLikeOne) launch { getBecauseYouLikeOne() }
        if (getBecauseYouLikeTwo) launch { getBecauseYouLikeTwo() }
        if (getGetInspiredBy) launch { getInspiredByCarousel(false) }
    }

    internal fun isLoaded() = isFragmentLoaded
    /**
     * Starts the first batch on the IO scope: big-carousel items, picked-for-you, latest list and
     * all-time greatest. It leaves apiLevel and isLoading unchanged.
     */
    @OptIn(DelicateCoroutinesApi::class)
    internal fun hitAPIWhenLoaded() {
        getIoScope().launch {
            // The level stays at 1, so the first scroll to the end asks for secondFourApis.
            async {
                hitApi(
                    getCarouselItems = true,
                    getPickedByForYou = true,
                    getLatestList = true,
                    getAllTimeGreatest = true
                )
            }.await()
        }
    }

    /**
     * Second batch: secondFourApisTrendingNow for this fragment first, then from friends, random
     * carousel and saved list side by side. When hitApi returns and a further 100 ms pass,
     * inCreaseApiLevel(0) moves the level from 1 to 2 and clears isLoading, so the next scroll to
     * the end asks for the third batch.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun secondFourApis() {
        getIoScope().launch {
            secondFourApisTrendingNow(this@TestMsbExploreFragment)
            async {
                hitApi(
                    getFromFriends = true,
                    getRandomCarousel = true,
                    getSavedList = true
                )
            }.await()
            delay(100)
            inCreaseApiLevel(0)
        }
    }

    /**
     * Third batch: series ask for new to streaming and new seasons, other categories for new to
     * streaming and both because-you-love carousels; the level then moves from 2 to 3 and
     * isLoading is cleared, as in secondFourApis.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun thirdFourApis() {
        getIoScope().launch {
            if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                async {
                    hitApi(
                        getNewToStreaming = true,
                        getNewSeason = true
                    )
                }.await()
            } else {
                async {
                    hitApi(
                        getNewToStreaming = true,
                        getBecauseYouLoveOne = true,
                        getBecauseYouLoveTwo = true,

                    )
                }.await()
            }
            delay(100)
            inCreaseApiLevel(0)
        }
    }

    /**
     * Final batch: series ask for new to streaming, both because-you-love carousels and
     * picked-for-you trending; other categories ask for all-time greatest, top raters, both
     * because-you-like carousels, picked-for-you trending and inspired-by. inCreaseApiLevel(1)
     * then marks the last page, so scrolling starts no further batches.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun fourthFourApis() {
        getIoScope().launch {
            if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                async {
                    hitApi(
                        getNewToStreaming = true,
                        getBecauseYouLoveOne = true,
                        getBecauseYouLoveTwo = true,
                        getPickedForYouTrending = true,

                        )
                }.await()
            } else {
                async {
                    hitApi(
                        getAllTimeGreatest = true,
                        getTopRater = true,
                        getBecauseYouLikeOne = true,
                        getBecauseYouLikeTwo = true,
                        getPickedForYouTrending = true,
                        getGetInspiredBy = true,

                        )
                }.await()
            }
            delay(100)
            inCreaseApiLevel(1)

        }
    }

    /**
     * Polls once a second on the UI scope until onViewCreated has finished; each retry launches a
     * new coroutine instead of blocking. Example: a call made 2.5 s before the view is ready fails
     * three checks, one second apart, and proceeds on the fourth.
     */
    fun hitApiWithDelay() {
        this.getUiScope().launch {
            if (!isFragmentLoaded) {
                delay(1000)
                hitApiWithDelay()
            } else {
                // With an empty map, initView runs again to rebuild the lists, adapter and
                // observers before any request is sent.
                if (exploreDataMap.isEmpty()) {
                    initView()
                }
                // The first show starts the first batch and the once-per-page loads (big carousel, genres, locked carousels).
                if (!mFirstFourItemLoad) hitAPIWhenLoaded() else callDiferentLevelApi()
                loadWhenLoaded(this)
            }
        }
    }

    /**
     * Marks loading before starting a batch so further scroll callbacks during the batch start
     * nothing; levels 1, 2 and 3 pick the second, third and fourth batch, and level 4 starts none.
     */
    private fun callDiferentLevelApi() {
        isLoading = true
        Log.e("callingdfrapi", "ok${apiLevel}")
        when (apiLevel) {
            1 -> secondFourApis()
            2 -> thirdFourApis()
            3 -> fourthFourApis()
        }
    }

    /**
     * Advances apiLevel by one up to 4 and clears isLoading; a lastPage of 1 also ends paging.
     * Example: at level 3 with lastPage 1 the level becomes 4 and isLastPage true, and a further
     * call at level 4 only clears isLoading.
     */
    internal fun inCreaseApiLevel(lastPage: Int) {
        if (lastPage == 1) {
            isLastPage = true
        }
        if (apiLevel < 4) {
            apiLevel++
        }
        isLoading = false
    }

    // Wires the view model's LiveData to observers that update the carousel list,
    // the local user info, the location and the other explore feeds.
    private fun attachObserver() {

        // bigCarousel
        mViewModel?.responseForYouFeed?.observe(viewLifecycleOwner,
            object : Observer<ForYouFeedResponse> {
                // Each response adds only its first item, tagged with the response's selectedRule
                // and ruleTitle, which openDetailsFromTopScreen and the swipe logger read later.
                override fun onChanged(response: ForYouFeedResponse?) {
                    if (response != null) {
                        response.data?.also { data ->

                            if (data.isNotEmpty()) {
                                val mData = data[0]
                                mData?.selectedRule = response.selectedRule
                                mData?.ruleTitle = response.ruleTitle
                                mArrayListCarouselItems?.add(mData)

                                // Fewer than two items: the A layout is recorded and one more item
                                // is requested, so the big carousel fills one request at a time.
                                // Example: the first response leaves 1 item and asks again; the
                                // second leaves 2, adds the adapter entry, sets the indicator to 2
                                // and redraws row 0; each later response adds one more and
                                // redraws.
                                if ((mArrayListCarouselItems?.size ?: 0) < 2) {
                                    Preferences.prefs?.let {
                                        it.saveValue(
                                            key = "versionA_B",
                                            value = "versionA"
                                        )
                                    }
                                    hitApiForBigCarousel()
                                } else if ((mArrayListCarouselItems?.size ?: 0) >= 2) {
                                    // Version A to be shown
                                    testMsbExploreAdapter.addListValue()
                                    mArrayListCarouselItems?.size?.let {
                                        testMsbExploreAdapter.setIndicationRecycler(
                                            it
                                        )
                                    }
                                    testMsbExploreAdapter.notifyItemChanged(0, data)
                                }
                            } else {
                                // Version B to be shown
                                if (mArrayListCarouselItems != null && (mArrayListCarouselItems?.size ?: 0) == 0) {
                                    // An empty response while no items exist records the B layout;
                                    // an empty response after items exist only redraws row 0 with
                                    // the current list.
                                    Preferences.prefs?.let {
                                        it.saveValue(
                                            key = "versionA_B",
                                            value = "versionB"
                                        )
                                    }
                                } else {
                                    testMsbExploreAdapter.notifyItemChanged(0, mArrayListCarouselItems)
                                }
                            }
                        }
                    }

                }
            })

        mViewModel?.responceLocationIpBasis?.observe(viewLifecycleOwner,
            object : Observer<String?> {

                // Takes a JSON text holding "lat" and "lon", stores the city name, and fills mLat
                // and mLong only while both are still 0.0, so the first non-zero location is kept
                // and saved as floats. Example: {"lat":"12.5","lon":"77.6"} with both at 0.0
                // stores 12.5 and 77.6; a later location leaves them as they are.
                override fun onChanged(responseIpBasisLocation: String?) {


                    responseIpBasisLocation?.also {
                        try {
                            val jsonObject = JSONObject(responseIpBasisLocation)
                            // A missing or empty lat skips everything; an empty or malformed lon
                            // makes parseDouble throw, which the outer catch only logs.
                            if (jsonObject.has("lat") && !jsonObject.optString("lat").isNullOrEmpty()) {
                                val lat =
                                    java.lang.Double.parseDouble(jsonObject.optString("lat"))
                                val lon =
                                    java.lang.Double.parseDouble(jsonObject.optString("lon"))

                                // A zero in either coordinate is treated as no location at all.
                                if (lat != 0.0 && lon != 0.0) {
                                    try {
                                        // A failed city lookup is only printed and does not stop
                                        // the coordinates from being stored.
                                        val cityName =
                                            Utils.getCityNameFromLatLng(
                                                requireActivity(),
                                                lat,
                                                lon
                                            )
                                        Preferences.prefs?.let {
                                            it.saveValue(
                                                key = "city_current",
                                                value = cityName,
                                            )
                                        }
                                    } catch (e: RuntimeException) {
                                        e.printStackTrace()
                                    }
                                    if (mLat == 0.0 && mLong == 0.0) {
                                        mLat = lat
                                        mLong = lon

                                        Preferences.prefs?.let {
                                            it.saveValue(
                                                key = "lat",
                                                value = mLat.toFloat()
                                            )
                                        }
                                        Preferences.prefs?.let {
                                            it.saveValue(
                                                key = "long",
                                                value = mLong.toFloat()
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("Exception", "attachObserver: exception caught")
                        }
                    }
                }
            })

        mViewModel?.superCommunityData?.observe(viewLifecycleOwner,
            object :
                Observer<LoginResponse?> {
                // Copies the hero counts and flags from the response into the stored user info,
                // may open the invite screen, then saves the influencer, top-rater and plus flags
                // and the region in preferences.
                override fun onChanged(loginResponse: LoginResponse?) {
                    if (loginResponse != null) {
                        updateLocalUserInfo(
                            loginResponse.data?.drarorexHeroCount ?: 0,
                            loginResponse.data?.drarorexHeroInvite ?: 0,
                            loginResponse.data?.drarorexHero ?: 0,
                            loginResponse.data?.notifyAllActivity ?: 0
                        )

                        if ((loginResponse.data?.drarorexHero ?: 0) == 1) {
                            // The invite screen opens only for a hero with invite 1, while
                            // SHOW_INVITE_SCREEN_FIRST is unset or true, and only when mUserId
                            // belongs to the current user.
                            if ((loginResponse.data?.drarorexHeroInvite
                                    ?: 0) == 1 && Preferences.prefs?.getBoolean(
                                    "SHOW_INVITE_SCREEN_FIRST",
                                    true
                                ) == true
                            ) {

                                if (Utils.isCurrentUser(mUserId ?: "")) {
                                    val intent = Intent(
                                        lifecycleActivity,
                                        NavigationActivity::class.java
                                    )
                                    intent.putExtra(
                                        "fragment_type",
                                        155
                                    )
                                    NavigationManager.showDetails(
                                        lifecycleActivity,
                                        intent
                                    )
                                }
                            }
                            updateLocalUserInfo(
                                loginResponse.data?.drarorexHeroCount ?: 0,
                                loginResponse.data?.drarorexHeroInvite ?: 0,
                                loginResponse.data?.drarorexHero ?: 0,
                                loginResponse.data?.notifyAllActivity ?: 0
                            )
                        }

                        // Each flag becomes true only for the value 1; 0, null or any other value
                        // leaves it false.
                        var isSuperCommunity = false
                        var isPlusSuperCommunity = false
                        var isTopRater = false

                        if (loginResponse.data?.isInfluncer == 1) {
                            isSuperCommunity = true
                        } else if (loginResponse.data?.isInfluncer == 0) {
                            isSuperCommunity = false

                        }
                        if (loginResponse.data?.drarorexHero == 1) {
                            isTopRater = true

                        } else if (loginResponse.data?.drarorexHero == 0) {
                            isTopRater = false
                        }

                        if (loginResponse.data?.influncerPlus == 1) {
                            isPlusSuperCommunity = true
                        } else if (loginResponse.data?.influncerPlus == 0) {
                            isPlusSuperCommunity = false
                        }

                        val mRegionName = loginResponse.data?.influncerRegion ?: ""


                        lifecycleScope.launch {
                            Preferences.prefs?.let {
                                it.saveValue(
                                    key = "is_influencer",
                                    value = isSuperCommunity
                                )
                                it.saveValue(
                                    key = "is_top_rater",
                                    value = isTopRater
                                )
                                it.saveValue(
                                    key = "is_influencer_plus",
                                    value = isPlusSuperCommunity
                                )
                                it.saveValue(
                                    key = "influencer_region",
                                    value = mRegionName
                                )
                            }
                        }

                    }
                }
            })

        mViewModel?.responseStreamingFilter?.observe(viewLifecycleOwner, object :
            Observer<GetStreamingFilterResponse?> {
            // Only status 1 redraws the adapter; any other status, or a null response, changes
            // nothing.
            override fun onChanged(getStreamingFilterResponse: GetStreamingFilterResponse?) {
                lifecycleScope.launch {
                    getStreamingFilterResponse?.let {
                        if (it.status == 1) {
                            testMsbExploreAdapter.notifyDataSetChanged()
                        }
                    }
                }

            }
        })

        // Big-carousel item responses, picked-for-you trending and locked-carousel counts use
        // observer instances made once here; the other sections build a new observer object for
        // every emission and hand it this fragment, so any state such an object keeps lasts for
        // one response.
        mViewModel?.responseCarouselItems?.observe(viewLifecycleOwner, ExploreCarouselItemsObserver(this))

        mViewModel?.responseTrendingNow?.observe(viewLifecycleOwner, object :
            Observer<TrendingNowResponse?> {
            override fun onChanged(trendingNowResponse: TrendingNowResponse?) {
                // Each carousel's observer fills its own section list.
                TrendingNowObserver(this@TestMsbExploreFragment).onChanged(trendingNowResponse)
            }
        })

        mViewModel?.responseSavedList?.observe(viewLifecycleOwner, object :
            Observer<ResponseReview?> {
            override fun onChanged(savedListResponse: ResponseReview?) {
                SavedListObserver(this@TestMsbExploreFragment).onChanged(savedListResponse)
            }
        })

        mViewModel?.responseFromFriends?.observe(viewLifecycleOwner, object :
            Observer<FromFriendsResponse?> {
            override fun onChanged(fromFriendsResponse: FromFriendsResponse?) {
                FromFriendsObserver(this@TestMsbExploreFragment).onChanged(fromFriendsResponse)
            }
        })

        mViewModel?.responseAllTimeGreatest?.observe(viewLifecycleOwner, object :
            Observer<ResponseReview?> {
            override fun onChanged(allTimeGreatestResponse: ResponseReview?) {
                ReviewObserver(this@TestMsbExploreFragment).onChanged(allTimeGreatestResponse)
            }
        })

        mViewModel?.responseTopRatersCategory?.observe(viewLifecycleOwner, object :
            Observer<TopRatersCategoryResponse?> {
            override fun onChanged(topRatersCategoryResponse: TopRatersCategoryResponse?) {
                TopRatersObserver(this@TestMsbExploreFragment).onChanged(topRatersCategoryResponse)
            }
        })

        mViewModel?.responseGetGenreFilters?.observe(viewLifecycleOwner, object :
            Observer<GenreFilterResponse?> {
            override fun onChanged(getGenreFilters: GenreFilterResponse?) {
                GenreFilterObserver(this@TestMsbExploreFragment).onChanged(getGenreFilters)
            }
        })

        mViewModel?.responseBecauseYouLoveOne?.observe(viewLifecycleOwner, object :
            Observer<RecommendationResponse?> {
            override fun onChanged(becauseYouLoveResponse: RecommendationResponse?) {
                RecommendationObserver(this@TestMsbExploreFragment).onChanged(
                    becauseYouLoveResponse
                )
            }
        })

        mViewModel?.responseBecauseYouLoveTwo?.observe(viewLifecycleOwner, object :
            Observer<RecommendationResponse?> {
            override fun onChanged(becauseYouLoveResponse: RecommendationResponse?) {
                BecauseYouLoveTwoObserver(this@TestMsbExploreFragment).onChanged(
                    becauseYouLoveResponse
                )
            }
        })

        mViewModel?.responseBecauseYouLikeOne?.observe(viewLifecycleOwner, object :
            Observer<FindNowResponse?> {
            override fun onChanged(becauseYouLikeResponse: FindNowResponse?) {
                BecauseYouLikeOneObserver(this@TestMsbExploreFragment).onChanged(
                    becauseYouLikeResponse
                )
            }
        })

        mViewModel?.responseBecauseYouLikeTwo?.observe(viewLifecycleOwner, object :
            Observer<FindNowResponse?> {
            override fun onChanged(becauseYouLikeResponse: FindNowResponse?) {
                BecauseYouLikeTwoObserver(this@TestMsbExploreFragment).onChanged(
                    becauseYouLikeResponse
                )
            }
        })

        mViewModel?.responseLatestList?.observe(viewLifecycleOwner, object :
            Observer<FindLatestListResponse?> {
            override fun onChanged(latestListResponse: FindLatestListResponse?) {
                LatestListObserver(this@TestMsbExploreFragment).onChanged(latestListResponse)
            }
        })

        mViewModel?.responsePickedForYou?.observe(viewLifecycleOwner, object :
            Observer<FindPickedForYouResponse?> {
            override fun onChanged(pickedForYouResponse: FindPickedForYouResponse?) {
                PickedForYouObserver(this@TestMsbExploreFragment).onChanged(pickedForYouResponse)
            }
        })

        mViewModel?.responseNewToStreaming?.observe(viewLifecycleOwner, object :
            Observer<FindNewToStreamingResponse?> {
            override fun onChanged(newToStreamingResponse: FindNewToStreamingResponse?) {
                NewToStreamingObserver(this@TestMsbExploreFragment).onChanged(newToStreamingResponse)
            }
        })

        mViewModel?.responseRandomCarousel?.observe(viewLifecycleOwner, object :
            Observer<FindRandomCarouselResponse?> {
            override fun onChanged(randomCarouselResponse: FindRandomCarouselResponse?) {
                RandomCarouselObserver(this@TestMsbExploreFragment).onChanged(
                    randomCarouselResponse
                )
            }
        })

        mViewModel?.mIgnoreUser?.observe(viewLifecycleOwner, object :
            Observer<IgnoreResponse?> {
            override fun onChanged(ignoreResponse: IgnoreResponse?) {
                // Any non-null response removes every top-rater entry in section 13 whose id
                // equals the last one sent, then redraws the whole adapter. Example: if id a1
                // appears twice, both entries go; with no stored id nothing is removed, but the
                // adapter still redraws.
                if (ignoreResponse != null) {
                    mIgnoredRaterId?.let { id ->
                        exploreDataMap[13]?.removeAll { (it as? TopRatersCategoryData)?.id == id }
                    }
                    testMsbExploreAdapter.notifyDataSetChanged()
                }
            }
        })

        mViewModel?.responseGetInspiredBy?.observe(viewLifecycleOwner, object :
            Observer<FindGetInspiredByResponse?> {
            override fun onChanged(getInspiredByResponse: FindGetInspiredByResponse?) {
                GetInspiredByObserver(this@TestMsbExploreFragment).onChanged(getInspiredByResponse)
            }
        })

        mViewModel?.responseTVShowNewSeasons?.observe(viewLifecycleOwner, object :
            Observer<NewSeasonsResponse?> {
            override fun onChanged(newSeasonsResponse: NewSeasonsResponse?) {
                NewSeasonsObserver(this@TestMsbExploreFragment).onChanged(newSeasonsResponse)
            }
        })

        mViewModel?.responsePickedForYouTrending?.observe(viewLifecycleOwner, PickedForYouTrendingObserver(this))

        // API errors and failures are only logged; no row changes because of them.
        mViewModel?.apiError?.observe(viewLifecycleOwner, object :
            Observer<String?> {
            override fun onChanged(apiError: String?) {
                Log.e("Exception", "attachObserver: api error")
            }
        })

        mViewModel?.mFollowUserResponse?.observe(viewLifecycleOwner, object :
            Observer<FollowResponse?> {
            override fun onChanged(followResponse: FollowResponse?) {
                uiScope.async {
                    followResponse?.data
                }
            }
        })

        mViewModel?.onFailure?.observe(viewLifecycleOwner, object :
            Observer<Throwable?> {
            override fun onChanged(throwable: Throwable?) {
                throwable?.printStackTrace()
            }
        })

        mViewModel?.removeItemResponse?.observe(
            viewLifecycleOwner,
            Observer<IgnoreResponse?> { }
        )

        mViewModel?.responseLockedCraouselItems?.observe(viewLifecycleOwner, LockedCarouselCountsObserver(this))


    }



    /**
     * Re-registers each section list under its key when it has at least one item and notifies the
     * adapter at the position equal to that key, passing the list as payload. Called from
     * onViewCreated right after initView, when every list is still empty, so only key 0, which has
     * no size check, is reassigned, and each row is redrawn unchanged.
     */
    private fun setAdapter() {
        mArrayListCarouselItems?.let {
            exploreDataMap[0] = it
            testMsbExploreAdapter.notifyItemChanged(0, it)
        }

        // An empty list keeps whatever exploreDataMap already holds for the key, but the row is
        // still notified.
        mArrayListTrendingNow?.let {
            if (it.size >= 1) {
                exploreDataMap[3] = it
            }
            testMsbExploreAdapter.notifyItemChanged(3, it)
        }

        mArrayListSavedList?.let {
            if (it.size >= 1) {
                exploreDataMap[15] = it
            }
            testMsbExploreAdapter.notifyItemChanged(15, it)
        }

        mArrayListFromFriends?.let {
            if (it.size >= 1) {
                exploreDataMap[10] = it
            }
            testMsbExploreAdapter.notifyItemChanged(10, it)
        }

        mArrayListAllTimeGreatest?.let {
            if (it.size >= 1) {
                exploreDataMap[8] = it
            }
            testMsbExploreAdapter.notifyItemChanged(8, it)
        }

        mArrayListTopCategoryRaters?.let {
            if (it.size >= 1) {
                exploreDataMap[13] = it
            }
            testMsbExploreAdapter.notifyItemChanged(13, it)
        }

        mArrayListBecauseYouLikeOne?.let {
            if (it.size >= 1) {
                exploreDataMap[5] = it
            }
            testMsbExploreAdapter.notifyItemChanged(5, it)
        }

        mArrayListBecauseYouLikeTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[14] = it
            }
            testMsbExploreAdapter.notifyItemChanged(14, it)
        }

        mArrayListBecauseYouLoveOne?.let {
            if (it.size >= 1) {
                exploreDataMap[6] = it
            }
            testMsbExploreAdapter.notifyItemChanged(6, it)
        }

        mArrayListBecauseYouLoveTwo?.let {
            if (it.size >= 1) {
                exploreDataMap[11] = it
            }
            testMsbExploreAdapter.notifyItemChanged(11, it)
        }

        mArrayListNewToStreamingCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[4] = it
            }
            testMsbExploreAdapter.notifyItemChanged(4, it)
        }

        mArrayListRandomCarouselItems?.let {
            if (it.size >= 1) {
                exploreDataMap[16] = it
            }
            testMsbExploreAdapter.notifyItemChanged(16, it)
        }

        mArrayListLatestListItems?.let {
            if (it.size >= 1) {
                exploreDataMap[12] = it
            }
            testMsbExploreAdapter.notifyItemChanged(12, it)
        }

        mArrayListPickedForYouItems?.let {
            if (it.size >= 1) {
                exploreDataMap[9] = it
            }
            testMsbExploreAdapter.notifyItemChanged(9, it)
        }

        mArrayListGetInspiredBy?.let {
            if (it.size >= 1) {
                exploreDataMap[7] = it
            }
            testMsbExploreAdapter.notifyItemChanged(7, it)
        }
    }


    /**
     * Same handling for the genre row only: key 1 is replaced when the genre list is non-empty,
     * and position 1 is notified either way.
     */
    private fun setGenreAndStreamAdapter() {

        mArrayListFilterGenres?.let {
            if (it.size >= 1) {
                exploreDataMap[1] = it
            }
            testMsbExploreAdapter.notifyItemChanged(1, it)
        }
    }

    /**
     * Forwards the id to the adapter's locked like-carousel update; updateLockedLoveCrouselValue
     * does the same for the love carousel.
     */
    fun updateLockedLikeCrouselValue(id: Int) {
        this.testMsbExploreAdapter.updateLockLikeCrouselValue(id)
    }

    fun updateLockedLoveCrouselValue(id: Int) {
        this.testMsbExploreAdapter.updateLockLoveCrouselValue(id)
    }

    /**
     * Logs category_loads with the category's event name as mediatype, on the IO dispatcher so the
     * caller's thread does not wait on it.
     */
    suspend fun firebaseEventCateoryDataLoaded() {
        withContext(Dispatchers.IO) {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            Utils.logFireBaseEvents("category_loads", bundle)
        }
    }

    /**
     * Rebuilds the streaming list from the stream filters stored in the local database, passing
     * each filter's color for two constructor arguments. If the DAO returns a list that yields no
     * entries, the filters are requested from the API and arrive later through
     * responseStreamingFilter; if it returns null, nothing is requested. setStreamingAdapter runs
     * in every case, possibly with an empty list.
     */
    suspend fun setUpStreamingList() {
        withContext(Dispatchers.Default) {
            mStreamingList = ArrayList()
            val db = Application.AppContext.getInstance().mDb
            db?.userDao()?.getAllStreamFilterss()?.let { filters ->
                filters.forEach { streamFilterModel ->
                    mStreamingList?.add(
                        StreamingData(
                            streamFilterModel.name,
                            streamFilterModel.color,
                            streamFilterModel.color,
                            streamFilterModel.greyScale,
                            false,
                            streamFilterModel.displayName
                        )
                    )
                }
                mStreamingList?.let {
                    if (it.isEmpty()) {
                        getStreamingData()
                    }
                }
            }
            setStreamingAdapter()
        }
    }

    /**
     * Builds the trending-now request from the category and mPageNoTrendingNow and hands it to the
     * view model on the IO dispatcher; TrendingNowObserver fills section 3 from the response.
     */
    suspend fun getTrendingNowApi() {
        withContext(Dispatchers.IO) {
            val request = CollectionRequest()
            request.category = mCategory
            request.page = mPageNoTrendingNow
            mViewModel?.getTrendingNow(request)
        }
    }


    //get Call for findSection Trending
    internal suspend fun getPickedForYouTrendingApi() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoPickedForYouTrending
        // removeRated is 1 here and 0 in the new-seasons request.
        request.removeRated = 1
        mViewModel?.getPickedForYouTrendingFindSection(request, false)
    }

    /**
     * Only the page and removeRated are set; no category is put on this request.
     */
    internal suspend fun getFindTVShowNewSeasons() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.page = mPageNoNewSeason
        request.removeRated = 0
        mViewModel?.getFindTVShowNewSeasons(request, false)
    }

    //get API call for FromFriendsApi
    internal suspend fun getFromFriendsApi() = withContext(Dispatchers.IO) {
        // Sends category and mPageNoFromFriends; FromFriendsObserver fills section 10 from the
        // response.
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoFromFriends
        mViewModel?.getFromFriends(request)
    }

    //get API call for MY savedList
    internal suspend fun getSavedListApi() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoSavedList
        // shuffle 1 goes with the saved-list request; itemBookMarked calls this again after each
        // bookmark change.
        request.shuffle = 1
        mViewModel?.getBookmarks(request)
    }

    //get API call for AllTime Greatest
    internal suspend fun getAllTimeGreatestApi() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        request.category = mCategory
        request.page = mPageNoAllTimeGreatest
        // friends 0 goes with the all-time-greatest request.
        request.friends = 0
        mViewModel?.getAllTimeGreatest(request)
    }

    //get Call for For You Carousel Items
    private suspend fun getCarouselItemsApi() : CarouselItemsRequest = withContext(Dispatchers.IO) {
        // Only builds the request; hitApi passes it to mViewModel.getCarouselItems.
        val request = CarouselItemsRequest()
        request.category = mCategory
        request
    }

    // Big  Carousel Api
    internal fun hitApiForBigCarousel() {
        // Called by the big-carousel observer until two items exist and by
        // hitApiForBigCarouselOnScroll; the country code is the current region upper-cased.
        val request = ForYouFeedRequest()
        val currentRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
        request.countryCode = currentRegion?.toUpperCase()
        // The category is set only when it is null or non-zero, so a category of 0 leaves the
        // request's own default. Example: 3 sends 3, while 0 leaves the field untouched.
        if (mCategory == null || mCategory != 0) request.category = mCategory
        request.bigCarousel = 1
        uiScope.launch {
            mViewModel?.getForYouFeed(request)
        }
    }

    //get Call for Locked Carousel
    internal fun getLockedCarouselApi() {
        // The response reaches LockedCarouselCountsObserver, attached in attachObserver.
        mViewModel?.getLockedCarouselItems()
    }

    //get Call for Category Top Raters
    internal suspend fun getCategoryTopRatersApi() = withContext(Dispatchers.IO) {
        // Sends category and mPageNoCategoryTopRaters; TopRatersObserver fills section 13, whose
        // entries onIgnoreClicked and the mIgnoreUser observer can remove.
        val request = TopRatersCategoryRequest()
        request.category = mCategory
        request.page = mPageNoCategoryTopRaters
        mViewModel?.getTopRatersCategory(request)
    }

    //Get Call for GETTING GENRES
    internal suspend fun getGenreFiltersApi() = withContext(Dispatchers.IO)  {
        // A null category sends nothing.
        mCategory?.let { mViewModel?.getGenreFilters(it) }
    }

    /**
     * Builds the first because-you-like request with the location, fixed distanceType 1 and map 0,
     * the One counts and mCarouselCountRequest.
     */
    suspend fun getBecauseYouLikeOne() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        // With location enabled, currentLatLng is called and mLat and mLong are sent; otherwise
        // the stored user location is used, or [0.0, 0.0] when there is none. Example: a stored
        // [77.6, 12.9] is sent as [12.9, 77.6].
        latLng = if (Utils.mIsLocationEnable) {
            currentLatLng()
            listOf(mLat, mLong)
        } else {
            // The stored user location is [longitude, latitude]; the request takes [latitude, longitude].
            if (NavigationManager.userInfo?.data?.longlat?.isEmpty() == false) listOf(
                NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0, (NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0)
            ) else listOf(0.0, 0.0)
        }
        request.category = mCategory
        request.latLong = latLng
        request.distanceType = 1
        request.map = 0
        request.trendingCount = mTrendingCountOne
        request.everyoneCount = mEveryOneCountOne
        request.preferredGenreCarousel = mCarouselCountRequest
        mViewModel?.getBecauseYouLikeOne(request, false)
    }

    /**
     * Same as getBecauseYouLikeOne with the Two counts, plus the first carousel's genre as
     * previousGenre.
     */
    suspend fun getBecauseYouLikeTwo() = withContext(Dispatchers.IO) {
        val request = CollectionRequest()
        latLng = if (Utils.mIsLocationEnable) {
            currentLatLng()
            listOf(mLat, mLong)
        } else {
            if (NavigationManager.userInfo?.data?.longlat?.isEmpty() == false) listOf(NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0, (NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0)) else listOf(
                0.0,
                0.0
            )
        }
        request.category = mCategory
        request.latLong = latLng
        request.distanceType = 1
        request.map = 0
        request.trendingCount = mTrendingCountTwo
        request.everyoneCount = mEveryOneCountTwo
        request.preferredGenreCarousel = mCarouselCountRequest
        request.previousGenre = mBecauseYouLikeOneGenre
        mViewModel?.getBecauseYouLikeTwo(request, false)
    }

    /**
     * Sends category and mCarouselCountRequest as exploreCarousel; getBecauseYouLoveTwo adds
     * mPreviousPostID.
     */
    suspend fun getBecauseYouLoveOne() = withContext(Dispatchers.IO) {
        val request = RecommendationDataRequest()
        request.category = mCategory
        request.exploreCarousel = mCarouselCountRequest
        mViewModel?.getBecauseYouLoveOne(request)
    }

    suspend fun getBecauseYouLoveTwo() = withContext(Dispatchers.IO) {
        val request = RecommendationDataRequest()
        request.category = mCategory
        request.exploreCarousel = mCarouselCountRequest
        request.previousPostID = mPreviousPostID
        mViewModel?.getBecauseYouLoveTwo(request)
    }

    /**
     * Passes category, friendsCount, tasteMakeCount and the loader flag straight to the view
     * model; hitApi passes false.
     */
    suspend fun getInspiredByCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        mViewModel?.getInspiredByCarousel(mCategory, friendsCount, tasteMakeCount, loader)
    }

    suspend fun getNewToStreamingCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        val request = FindNewToStreamingRequest()
        request.page = mPageNoNewToStreaming
        request.category = mCategory
        request.skipRecord = mSkipRecord
        // The region is upper-cased here and in the big-carousel request, while getStreamingData
        // sends it as returned.
        request.listRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)?.toUpperCase()
        mViewModel?.getNewToStreamingCarousel(request, loader)
    }

    /**
     * Sends category and mPageNoLatestList; hitApi passes loader false.
     */
    suspend fun getLatestListCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        val request = FindLatestListRequest()
        request.category = mCategory
        request.page = mPageNoLatestList
        mViewModel?.getLatestListCarousel(request, loader)
    }



    /**
     * Only the category is set; no page is sent for picked-for-you.
     */
    suspend fun getPickedForYouCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        val mFindRecommendationRequest = FindPickedForYouRequest()
        mFindRecommendationRequest.category = mCategory
        mViewModel?.getPickedForYouCarousel(mFindRecommendationRequest, loader)

    }



    /**
     * Sends category and mPageNoRandomCarousel; RandomCarouselObserver handles the response.
     */
    suspend fun getRandomListCarousel(loader: Boolean) = withContext(Dispatchers.IO) {

        val mFindRandomCarouselRequest = FindRandomCarouselRequest()
        mFindRandomCarouselRequest.category = mCategory
        mFindRandomCarouselRequest.page = mPageNoRandomCarousel
        mViewModel?.getRandomCarouselData(mFindRandomCarouselRequest, loader)

    }


    suspend fun getStreamingData() {
        withContext(Dispatchers.IO) {

            // Without network nothing is requested and the streaming row keeps what it already
            // has.
            if (Utils.isNetworkAvailable(mContent)) {
                val request = StreamingFilterRequest()
                request.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity as Context)
                mViewModel?.getStreamingFilters(request)
            }
        }

    }


    // Uses the genre filters cached by the background job, otherwise loads them from the API.
    fun getGenreList() {

        // Runs in uiScope; assigning LiveData.value must happen on the main thread, and copying a
        // cached value into responseGetGenreFilters makes the genre observer run as if the API had
        // answered. Podcasts and other categories match no branch and load no genres.
        uiScope.launch {


        when {
            mCategory?.let { Utils.getCategory(it) } == Category.MOVIE -> {
                if (BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value = BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.value

                } else {
                    getGenreFiltersApi()
                }
            }

            mCategory?.let { Utils.getCategory(it) } == Category.SERIES -> {
                if (BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.value
                } else {
                    getGenreFiltersApi()
                }
            }
            mCategory?.let { Utils.getCategory(it) } == Category.BOOK -> {
                if (BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.value

                } else {
                    getGenreFiltersApi()
                }
            }
        }
        }
    }

    /**
     * Clearing the flag makes the next hitApiWithDelay start again from the first batch instead of
     * the next level.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mFirstFourItemLoad = false
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Needs a known user id; the answer arrives through the superCommunityData observer.
     */
    fun hitSuperCommunityStatusApi() {
        val id = NavigationManager.getUserInfo()?.data?.id
        if (id != null)
            mViewModel?.getSuperCommunityData(id)
    }

    /**
     * Pushes the genre-selection visibility to the adapter on the UI scope.
     */
    fun genSelectionFilter(isNeedToShown: Boolean) {
        uiScope.launch {
            testMsbExploreAdapter.updateGenreValue(genreValue = isNeedToShown)
        }
    }

    // Puts the "my services" entry first when the user has picked streaming services.
    fun setStreamMyServices(
        mStreamingList: MutableList<Any?>,
        needToShowFavroite: Boolean = false
    ) {
        // The parameter shadows the field of the same name. An empty list changes nothing, not
        // even mIsStreamingSelect.
        if (mStreamingList.size > 0) {
            // needToShowFavroite true only clears the flag and inserts nothing.
            if (needToShowFavroite) {
                mIsStreamingSelect = false
            } else {
                val data = NavigationManager.getUserInfo()
                if (data != null && data.data != null &&
                    data.data?.streamingServices != null &&
                    data.data?.streamingServices?.isNotEmpty()!!
                ) {
                    // The String check keeps the entry single: [A, B] becomes [MY_SERVICE, A, B],
                    // and a second call leaves it as is. A user with no streaming services gets no
                    // entry, and the flag keeps its old value.
                    if (mStreamingList[0] !is String) {
                        mStreamingList.add(0, "MY_SERVICE")
                    }
                    mIsStreamingSelect = true
                }
            }
        }
    }

    /**
     * Decides the MY_SERVICE entry for movies and series, then hands the list and
     * mIsStreamingSelect to the adapter on the UI scope; other categories leave the list and flag
     * as they are.
     */
    private fun setStreamingAdapter() {

        mStreamingList?.let { streamingList ->
            mCategory?.let { category ->
                when (Utils.getCategory(category)) {
                    Category.MOVIE, Category.SERIES -> {
                        // Missing field: no favourites entry. Present field: an entry only when
                        // isPrefferedStreamingServicesSelected is not 0, still subject to the user
                        // having services.
                        if (!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected"))
                            setStreamMyServices(streamingList, needToShowFavroite = true)
                        else
                            setStreamMyServices(
                                streamingList,
                                needToShowFavroite = NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                            )
                    }
                    else -> null
                }
            }

            uiScope.launch {
                testMsbExploreAdapter.streamingAdapterUpdate(
                    it = streamingList,
                    isStreamIMgRequired = mIsStreamingSelect,
                )
            }

        }
    }

    /**
     * A null position or type becomes 0; a type of 0 matches no branch in
     * openDetailsFromTopScreen, so nothing opens.
     */
    override fun onTopCarouselClick(mPos: Int?, mType: Int?, isClickedOnName: Boolean?) {
        openDetailsFromTopScreen(mPos ?: 0, mType ?: 0, isClickedOnName)
    }

    /**
     * Records the last tapped position and section before opening details.
     */
    override fun onItemClick(mPos: Int, mComingValue: Int) {
        mLastPosition = mPos
        mLastSelectedType = mComingValue
        openDetailsScreen(mPos, mComingValue)

    }

    /**
     * A null item is ignored and a null position becomes 0; streaming taps below are handled the
     * same way.
     */
    override fun onGenreItemClick(mGenreFilterDataItem: GenreFilterDataItem?, mPos: Int?) {
        mGenreFilterDataItem?.let { onGenreItemClickFromFind.invoke(it, mPos ?: 0) }
    }

    override fun onStreamingItemClick(mItem: Any?, mPos: Int?) {
        mItem?.let { onStreamItemClickFromFind.invoke(it, mPos ?: 0) }

    }

    /**
     * Only FOLLOW and IGNORE are routed; any other FOLLOWORIGNORE value does nothing.
     */
    override fun onFollowUnFollowClick(
        mTopRatersData: TopRatersCategoryData?,
        mFollowType: FOLLOWORIGNORE
    ) {
        if (mFollowType == FOLLOWORIGNORE.FOLLOW) {
            onFollowUnFollowIgnoreClicked.invoke(mTopRatersData, mFollowType)
        } else if (mFollowType == FOLLOWORIGNORE.IGNORE) {
            onIgnoreClicked.invoke(mTopRatersData, mFollowType)
        }
    }

    // ==================== MSBClickHandler ====================
    override fun onCrossClick(mPos: Int, mComingValue: Int) {
        // Stores section and position, then, for a known section, reads the item, records its id,
        // sends an ignore request when online, drops a null load-more marker and removes the item
        // locally without waiting for the response.
        this.mComingValue = mComingValue
        this.mIgnorePos = mPos

        // Other section values, such as 13 or 15, only update mComingValue and mIgnorePos.
        when (mComingValue) {

            19 -> {
                exploreDataMap[19]?.let {
                    val data = it[mPos] as NewSeasonsDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                // The item is read before the null marker is removed; since the marker trails the
                // list, removing it leaves earlier positions unchanged. Example: [A, B, C, null]
                // with position 1 ignores B and leaves [A, C].
                if (exploreDataMap[19]?.contains(null) == true) {
                    exploreDataMap[19]?.remove(null)
                }
                exploreDataMap[19]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            18 -> {
                exploreDataMap[18]?.let {
                    val data = it[mPos] as PickedForYouTrendingDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[18]?.contains(null) == true) {
                    exploreDataMap[18]?.remove(null)
                }
                exploreDataMap[18]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            10 -> {
                exploreDataMap[10]?.let {
                    val data = it[mPos] as FromFriendsData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[10]?.contains(null) == true) {
                    exploreDataMap[10]?.remove(null)
                }
                exploreDataMap[10]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            3 -> {
                exploreDataMap[3]?.let {
                    val data = it[mPos] as TrendingNowData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[3]?.contains(null) == true) {
                    exploreDataMap[3]?.remove(null)
                }
                exploreDataMap[3]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            5 -> {
                exploreDataMap[5]?.let {
                    val data = it[mPos] as FindNowDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[5]?.contains(null) == true) {
                    exploreDataMap[5]?.remove(null)
                }
                exploreDataMap[5]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            6 -> {
                exploreDataMap[6]?.let {
                    val data = it[mPos] as RecommendData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                // Sections 6 and 11 skip the null check; the rating and bookmark handlers never
                // add a marker to them.
                exploreDataMap[6]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            14 -> {
                exploreDataMap[14]?.let {
                    val data = it[mPos] as FindNowDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[14]?.contains(null) == true) {
                    exploreDataMap[14]?.remove(null)
                }
                exploreDataMap[14]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            8 -> {
                exploreDataMap[8]?.let {
                    val data = it[mPos] as ReviewDataItem
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                if (exploreDataMap[8]?.contains(null) == true) {
                    exploreDataMap[8]?.remove(null)
                }
                exploreDataMap[8]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }

            11 -> {
                exploreDataMap[11]?.let {
                    val data = it[mPos] as RecommendData
                    mItemSelected = data.id.toString()
                    ignoreItem(data.id)
                }
                exploreDataMap[11]?.removeAt(mPos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onSeeAllClick(mComingValue: Int) {
        replaceSeeAll(mComingValue)
    }

    override fun loadMoreData(mComingValue: Int) {
        loadMoreItems(mComingValue)
    }

    /**
     * Sections 5 and 6 log an unlock event and open NavigationActivity with the same bundle,
     * differing only in the event name and fragment_type; any other value does nothing.
     */
    override fun onLockClick(mComingValue: Int) {
        when (mComingValue) {
            5 -> {
                getIoScope().launch {
                    MixPanelUtils.eventUnlockCarousels(mCategory, "Because you like genre")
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
            }

            6 -> {
                getIoScope().launch {
                    MixPanelUtils.eventUnlockCarousels(mCategory, "Because you love item")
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
    }

  override fun onPersonalizeButtonClick() {
    // Utils.singleClick gates the handler, so a tap it rejects does nothing.
    if (Utils.singleClick()) {
      ioScope.launch {
        val issueEventBundle = Bundle()
        issueEventBundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        Utils.logFireBaseEvents("Personalize Category", issueEventBundle)
      }

      val arg = Bundle().apply {
        putInt("category", mCategory ?: 0)
        putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
        putBoolean("is_from_find", true)
      }
      var intent = Intent(lifecycleActivity, NavigationActivity::class.java)
      // Only movies and series with a non-empty streaming list, while no streaming selection is active, get 0
      if (
        (mCategory != null && mCategory == Utils.getCategoryInteger(Category.MOVIE)) ||
        (mCategory != null && mCategory == Utils.getCategoryInteger(Category.SERIES))
      ) {
        if (mIsStreamingSelect) {
          intent.putExtra("select_stream_genre", 1)
        } else if (!mStreamingList.isNullOrEmpty()) {
          intent.putExtra("select_stream_genre", 0)
        } else {
          intent.putExtra("select_stream_genre", 1)
        }
      } else {
        intent.putExtra("select_stream_genre", 1)
      }
      intent.putExtra("fragment_type", 149)
      intent.putExtra("data", arg)
      NavigationManager.showDetails(lifecycleActivity, intent)

      logMixPanelEventOnButtonClick()
    }
  }

  /**
   * Logs the Personalize Category event with the category's event name as mediatype on ioScope.
   */
  private fun logMixPanelEventOnButtonClick(){
    ioScope.launch {
      val bundle = Bundle()
      bundle.putString("mediatype",Utils.getEventCategoryName(mCategory ?: 0))
      Utils.logFireBaseEvents("Personalize Category",bundle)
    }
  }

  override fun onInviteFriendsClick() {
    addFragment(FindFriendsFragment.newInstance(Constants.INVITE), true)
  }

  /**
   * The adapter calls this for another big-carousel item; the response goes through the same
   * observer as the first request.
   */
  override fun hitApiForBigCarouselOnScroll() {
    hitApiForBigCarousel()
  }

    // Opens the detail screen for a tapped carousel item, depending on which carousel it came from.
    private fun openDetailsScreen(pos: Int, comingValue: Int) {
        // Every path posts this LoadData, carrying category, section and, for item sections, a
        // copy of the section list, on EventBus before navigating, even when the tapped section
        // opens its own screen or none.
        val loadData = LoadData()
        loadData.category = mCategory ?: 0
        loadData.comingValue = comingValue
        mSelectedCategory = comingValue

        var messageInDetailsObject = Bundle()
        // Item sections (3, 5, 6, 8, 10, 11, 14, 15, 18, 19) only fill the bundle with
        // referenceId, the first image or an empty string, accesspoint Find and category, and the
        // detail screen opens at the end; list sections (4, 9, 12, 16) open their own screen only
        // when the item has a non-empty id; 7 opens the collection screen and 13 the user profile.
        when (comingValue) {
            3 -> {
                // The copy keeps later changes to the section list out of what EventBus
                // subscribers receive. Example: position 2 of the trending list yields that item's
                // id as referenceId.
                loadData.list = mArrayListTrendingNow?.let { ArrayList<Any?>(it) }
                val trendingNowData = mArrayListTrendingNow?.get(pos) as TrendingNowData
                val imgUrl =
                    if (!trendingNowData.image.isNullOrEmpty()) trendingNowData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString("referenceId", trendingNowData.id ?: "")
                messageInDetailsObject.putString("detail_image", imgUrl)

                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked("item", "Trending now", trendingNowData.title ?: "")
            }
            // List items open the list screen themselves with _id, picture, category and
            // POST_NAME; with an empty id the tap is only logged.
            4 -> {
                val item =
                    mArrayListNewToStreamingCarouselItems?.get(pos) as FindNewToStreamingDataItem
                val id = item.id
                val title = item.name

                carouselItemClicked("list", "Monthly", title ?: "")

                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    messageInDetailsObject.putString("POST_NAME", item.name)

                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            5 -> {
                loadData.list = mArrayListBecauseYouLikeOne?.let { ArrayList<Any?>(it) }

                val findNowData = mArrayListBecauseYouLikeOne?.get(pos) as FindNowDataItem
                val imgUrl =
                    if (!findNowData.image.isNullOrEmpty()) findNowData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", findNowData.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you like genre",
                    findNowData.title ?: ""
                )
            }
            6 -> {
                loadData.list = mArrayListBecauseYouLoveOne?.let { ArrayList<Any?>(it) }

                val recommendData = mArrayListBecauseYouLoveOne?.get(pos) as RecommendData
                val imgUrl =
                    if (!recommendData.image.isNullOrEmpty()) recommendData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", recommendData.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you love item",
                    recommendData.title ?: ""
                )
            }
            // msbCollectionScreen gets the category as text, so a null category arrives as "null".
            7 -> {
                val findGetInspiredByDataItem =
                    mArrayListGetInspiredBy?.get(pos) as FindGetInspiredByDataItem
                if (mCategory != null) {
                    Utils.getCategory(mCategory!!)
                }

                carouselItemClicked(
                    "person",
                    "Inspired by friends",
                    TextUtils.concat(
                        findGetInspiredByDataItem.firstName ?: "",
                        " ",
                        findGetInspiredByDataItem.lastName ?: ""
                    ).toString()
                )

                msbCollectionScreen(
                    (if (mCategory != null) {
                        Utils.getCategory(mCategory!!)
                    } else {
                        null
                    }).toString(),
                    findGetInspiredByDataItem.profilePic ?: "",
                    findGetInspiredByDataItem.firstName ?: "",
                    findGetInspiredByDataItem.id ?: ""
                )

            }
            8 -> {
                loadData.list = mArrayListAllTimeGreatest?.let { ArrayList<Any?>(it) }

                val reviewDataItems = mArrayListAllTimeGreatest?.get(pos) as ReviewDataItem
                val imgUrl =
                    if (!reviewDataItems.image.isNullOrEmpty()) reviewDataItems.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", reviewDataItems.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "All time greatest",
                    reviewDataItems.title ?: ""
                )
            }
            9 -> {
                val item =
                    mArrayListPickedForYouItems?.get(pos) as FindPickedForYouDataItem
                val id = item.id
                val title = item.name

                carouselItemClicked("list", "List picked for you", title ?: "")

                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    messageInDetailsObject.putString("POST_NAME", item.name)

                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            10 -> {
                loadData.list = mArrayListFromFriends?.let { ArrayList<Any?>(it) }

                val fromFriendsData = mArrayListFromFriends?.get(pos) as FromFriendsData
                val imgUrl =
                    if (!fromFriendsData.image.isNullOrEmpty()) fromFriendsData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", fromFriendsData.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Latest from friends",
                    fromFriendsData.title ?: ""
                )
            }
            11 -> {
                loadData.list = mArrayListBecauseYouLoveTwo?.let { ArrayList<Any?>(it) }

                val recommendDataListTwo = mArrayListBecauseYouLoveTwo?.get(pos) as RecommendData
                val imgUrl =
                    if (!recommendDataListTwo.image.isNullOrEmpty()) recommendDataListTwo.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", recommendDataListTwo.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you love item 2",
                    recommendDataListTwo.title ?: ""
                )
            }
            12 -> {

                val item =
                    mArrayListLatestListItems?.get(pos) as FindLatestListDataItem
                val id = item.id
                val title = item.name

                carouselItemClicked("list", "Latest list", title ?: "")

                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    messageInDetailsObject.putString("POST_NAME", item.name)

                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }

            }
            // Top raters reuse onProfileItemClicked, which logs under Follow others and opens the
            // user profile.
            13 -> {
                val item =
                    mArrayListTopCategoryRaters?.get(pos) as TopRatersCategoryData

                onProfileItemClicked(item)

            }
            14 -> {
                loadData.list = mArrayListBecauseYouLikeTwo?.let { ArrayList<Any?>(it) }

                val findNowDataListTwo =
                    mArrayListBecauseYouLikeTwo?.get(pos) as FindNowDataItem
                val imgUrl = if (!findNowDataListTwo.image.isNullOrEmpty()) findNowDataListTwo.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", findNowDataListTwo.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you like genre 2",
                    findNowDataListTwo.title ?: ""
                )
            }
            15 -> {
                loadData.list = mArrayListSavedList?.let { ArrayList<Any?>(it) }

                val reviewDataItems = mArrayListSavedList?.get(pos) as ReviewDataItem
                val imgUrl =
                    if (!reviewDataItems.image.isNullOrEmpty()) reviewDataItems.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", reviewDataItems.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked("item", "Your saved", reviewDataItems.title ?: "")
            }
            // The random carousel's analytics name is built from its lower-cased title and the
            // category, as in the swipe logger.
            16 -> {
                val item =
                    mArrayListRandomCarouselItems?.get(pos) as FindRandomCarouselDataItem
                val id = item.id
                val title = item.name ?: ""

                carouselItemClicked(
                    "list", MixPanelUtils.getRandomCarouselMixPanelName(
                        mRandomListCarouselTitle?.lowercase(), mCategory
                    ), title
                )

                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    messageInDetailsObject.putString("POST_NAME", item.name)
                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            18 -> {
                loadData.list = mArrayListPickedForYouTrending?.let { ArrayList<Any?>(it) }

                val pickedForYouTrendingDataItem = mArrayListPickedForYouTrending?.get(pos) as PickedForYouTrendingDataItem
                val imgUrl =
                    if (!pickedForYouTrendingDataItem.image.isNullOrEmpty()) pickedForYouTrendingDataItem.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", pickedForYouTrendingDataItem.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Picked for you",
                    pickedForYouTrendingDataItem.title ?: ""
                )
            }
            19 -> {
                loadData.list = mArrayListNewSeason?.let { ArrayList<Any?>(it) }

                val newSeasonsDataItem = mArrayListNewSeason?.get(pos) as NewSeasonsDataItem
                val imgUrl =
                    if (!newSeasonsDataItem.image.isNullOrEmpty()) newSeasonsDataItem.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", newSeasonsDataItem.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "New seasons",
                    newSeasonsDataItem.title ?: ""
                )
            }
        }
        // Posted for every section value, even one that matches no branch, in which case the list
        // is null.
        EventBus.getDefault().post(loadData)
        // List, inspired-by and top-rater sections have already navigated or chosen not to, so
        // only item sections, and any unmatched value, reach the generic detail screen;
        // is_from_find is added to the bundle just before it opens.
        if (comingValue != 12 && comingValue != 4 && comingValue != 16 && comingValue != 9 && comingValue != 7 && comingValue != 13){
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra(
                "fragment_type",
                101
            )
            messageInDetailsObject.putBoolean("is_from_find", true)
            intent.putExtra("data", messageInDetailsObject)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    /**
     * Rules 1 to 5 and 15 to 17 open an item's detail screen, 6, 7 and 14 a list screen when the
     * id is non-empty, and 8 either the person's profile or their collection screen; any other
     * rule does nothing.
     */
    private fun openDetailsFromTopScreen(
        pos: Int,
        comingValue: Int,
        isClickedOnName: Boolean?
    ) {
        mSelectedCategory = comingValue
        when (comingValue) {
            in 1..5, 15, 16, 17 -> {
                val mItem = mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val mBundle = Bundle()
                mBundle.putString("accesspoint", "Find")
                val mTitle = mItem.title
                carouselItemClicked("item", "Big carousel", mTitle ?: "")
                mBundle.putString("referenceId", mItem.id ?: "")
                mBundle.putString("detail_image", mItem.image?.firstOrNull() ?: "")


                val intentFilterList = Intent(lifecycleActivity as Context, NavigationActivity::class.java)
                intentFilterList.apply {
                    putExtra("fragment_type", 101)
                }
                mBundle.putInt("category", mCategory ?: 0)
                intentFilterList.putExtra("data", mBundle)
                NavigationManager.showDetails(lifecycleActivity as Activity, intentFilterList)
            }

            14, 6, 7 -> {
                val mBundle = Bundle()
                val mItem = mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val mId = mItem.id
                val mTitle=mItem.title
                carouselItemClicked("list", "Big carousel", mTitle ?:"")
                if (!(mId.isNullOrEmpty())) {
                    mBundle.putString("_id", mId)
                    mBundle.putString("detail_image", mItem.image?.firstOrNull() ?: "")
                    mBundle.putInt("category", mCategory ?: 0)
                    mBundle.putString("POST_NAME", mItem.title ?: "")
                    val intentFilterList =
                        Intent(lifecycleActivity as Context, NavigationActivity::class.java)
                    intentFilterList.putExtra("fragment_type", 142)
                    intentFilterList.putExtra("data", mBundle)
                    NavigationManager.showDetails(
                        lifecycleActivity as Activity,
                        intentFilterList
                    )
                }

            }
            8 -> {
                val mItem = mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                // A tap on the name logs under Follow others and returns early; any other tap logs
                // under Big carousel and falls through to the collection screen.
                if (isClickedOnName == true){
                    carouselItemClicked("person", "Follow others", "${mItem.firstName ?: ""} ${mItem.lastName ?: ""}")
                    val userInfo =
                        getUserProfileInfo(
                            mItem.firstName ?: "", mItem.lastName ?: "",
                            mItem.profilePic ?: "", mItem.id ?: ""
                        )
                    NavigationManager.navigateToUserProfile(lifecycleActivity as Activity, userInfo.id, userInfo)
                    return
                } else {
                    mCategory?.let { Utils.getCategory(it) }
                    carouselItemClicked("person", "Big carousel", "${mItem.firstName ?: ""} ${mItem.lastName ?: ""}")
                }
                // a missing category is passed on as the text "null"
                val mProfileType = mCategory?.let { Utils.getCategory(it) }
                msbCollectionScreen(
                    mProfileType.toString(),
                    mItem.profilePic ?: "",
                    mItem.firstName ?: "",
                    mItem.id ?: ""
                )
            }
        }
    }

    /** open collection screen here */
    private fun msbCollectionScreen(
        category: String,
        mImgUrl: String,
        mUserName: String,
        userID: String
    ) {
        // Clears the global IS_FROM_PROFILE flag before opening and marks the bundle as coming
        // from the find profile, with accesspoint friendprofile.
        Constants.IS_FROM_PROFILE = false
        val mBundle = Bundle()
        mBundle.putString("category_type", category)
        mBundle.putInt("selected_tab", 991)
        mBundle.putString("accesspoint", "friendprofile")
        mBundle.putString("profile_image", mImgUrl)
        mBundle.putString("user_name", mUserName)
        mBundle.putString("_id", userID)
        mBundle.putBoolean("coming_from_find_profile", true)

        val intent =
            Intent(lifecycleActivity as Context, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 106)
        intent.putExtra("data", mBundle)
        NavigationManager.showDetails(lifecycleActivity as Activity, intent)
    }

    /** open See All screen for the given carousel */
    private fun replaceSeeAll(
        value: Int,
    ) {
        // Builds the see-all bundle, copies the chosen section list into a LoadData and opens the
        // screen; a value with no branch still opens it, with no list.
        mSelectedCategory = value
        val bundle = Bundle()
        bundle.putInt("category", mCategory ?: 0)
        bundle.putInt("comePoint", value)
        bundle.putInt("category", mCategory ?: 0)
        // Example: a category whose getCategory text is MOVIE gives the accesspoint listmovies.
        val mAccessPoint = "list" + (Utils.getCategory(mCategory ?: 0).toString()).lowercase(Locale.getDefault()) + "s"
        bundle.putString("accesspoint", mAccessPoint)
        bundle.putBoolean("from_inspiration_screen",true)
        val mMustSeeArrayList: ArrayList<*>?
        val mDiscoverArrayList: ArrayList<*>? = mArrayListFilterGenres?.let { ArrayList<Any?>(it) }

        /** remove the first element when it is not a genre item */
        if(!mDiscoverArrayList.isNullOrEmpty() && mDiscoverArrayList[0] !is GenreFilterDataItem){
            mDiscoverArrayList.removeAt(0)
        }

        val mLoadData = LoadData()
        mLoadData.category = mCategory ?: 0
        mLoadData.comingValue = value
        // Every entry is cast to GenreFilterDataItem, and any set clickStatus is cleared in place
        // on the shared objects.
        if(mArrayListFilterGenres !=null && mArrayListFilterGenres?.isNotEmpty() == true){
            for ((index,data) in mArrayListFilterGenres!!.withIndex()){
                val mData = (data as GenreFilterDataItem)
                val mClickStatus = mData.clickStatus
                if(mClickStatus){
                    mData.clickStatus = false
                    mArrayListFilterGenres?.set(index,data)
                }
            }
        }
        // mGenreList is the field list itself, not a copy, unlike the section lists below.
        mLoadData.mGenreList = mArrayListFilterGenres as ArrayList<GenreFilterDataItem>?
        mSelectedCategory = comingValue
        // Each branch copies one section list and tags obj with its item type name; sections 5,
        // 14, 6, 11, 16 and 4 also pass their titles, counts, rule, mood or skip record, and each
        // branch logs a deep-dive event.
        when (value) {
            5 -> {
                mMustSeeArrayList = if (mArrayListBecauseYouLikeOne != null) ArrayList<Any?>(
                    mArrayListBecauseYouLikeOne!!
                ) else null
                mLoadData.obj = "FindDataItem"
                mLoadData.list = mMustSeeArrayList  as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LIKE_ONE_TITLE",
                    mBecauseYouLikeOneGenre
                )
                bundle.putInt("TRENDING_COUNT_ONE", mTrendingCountOne)
                bundle.putInt("EVERYONE_COUNT_ONE", mEveryOneCountOne)
                carouselDeepDive("Because you like genre",  "item","Because you like genre")
            }
            14 -> {
                mMustSeeArrayList = if (mArrayListBecauseYouLikeTwo != null) ArrayList<Any?>(
                    mArrayListBecauseYouLikeTwo!!
                ) else null
                mLoadData.obj = "FindDataItem"
                mLoadData.list = mMustSeeArrayList  as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LIKE_TWO_TITLE",
                    mBecauseYouLikeTwoGenre
                )
                bundle.putInt("TRENDING_COUNT_TWO", mTrendingCountTwo)
                bundle.putInt("EVERYONE_COUNT_TWO", mEveryOneCountTwo)
                carouselDeepDive("Because you like genre 2",  "item","Because you like genre 2")
            }
            6 -> {
                mMustSeeArrayList =
                    if (mArrayListBecauseYouLoveOne != null) ArrayList<Any?>(
                        mArrayListBecauseYouLoveOne!!
                    ) else null
                mLoadData.obj = "RecommenderDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LOVE_ONE_TITLE",
                    mBecauseYouLoveOneTitle
                )
                carouselDeepDive("Because you love item",  "item","Because you love item")
            }
            11 -> {
                mMustSeeArrayList =
                    if (mArrayListBecauseYouLoveTwo != null) ArrayList<Any?>(
                        mArrayListBecauseYouLoveTwo!!
                    ) else null
                mLoadData.obj = "RecommenderDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LOVE_TWO_TITLE",
                    mBecauseYouLoveTwoTitle
                )
                carouselDeepDive("Because you love item 2",  "item","Because you love item 2")
            }
            12 -> {
                mMustSeeArrayList =
                    if (mArrayListLatestListItems != null) ArrayList<Any?>(
                        mArrayListLatestListItems!!
                    ) else null
                mLoadData.obj = "FindLatestListDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Latest list",  "list","Latest list")
            }
            3 -> {
                mMustSeeArrayList =
                    if (mArrayListTrendingNow != null) ArrayList<Any?>(
                        mArrayListTrendingNow!!
                    ) else null
                mLoadData.obj = "TrendingNowData"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Trending now",  "item","Trending now")
            }
            10 -> {
                mMustSeeArrayList = if (mArrayListFromFriends != null) ArrayList<Any?>(
                    mArrayListFromFriends!!
                ) else null
                mLoadData.obj = "FromFriendsData"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Latest from friends",  "item","Latest from friends")
            }
            8 -> {
                mMustSeeArrayList =
                    if (mArrayListAllTimeGreatest != null) ArrayList<Any?>(
                        mArrayListAllTimeGreatest!!
                    ) else null
                mLoadData.obj = "ReviewDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("All time greatest",  "item","All time greatest")
            }
            15 -> {
                mMustSeeArrayList =
                    if (mArrayListSavedList != null) ArrayList<Any?>(
                        mArrayListSavedList!!
                    ) else null
                mLoadData.obj = "ReviewDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Your saved",  "item","Your saved")
            }
            16 -> {
                mMustSeeArrayList =
                    if (mArrayListRandomCarouselItems != null) ArrayList<Any?>(
                        mArrayListRandomCarouselItems!!
                    ) else null
                mLoadData.obj = "FindRandomCarouselDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                bundle.putString(
                    "RANDOM_CAROUSEL_TITLE",
                    mRandomListCarouselTitle
                )
                bundle.putInt(
                    "RANDOM_CAROUSEL_RULE",
                    mRandomCarouselRule ?: 0
                )
                bundle.putString(
                    "RANDOM_CAROUSEL_MOOD",
                    mRandomSelectedMood
                )
                carouselDeepDive("Random carousel",  "list",MixPanelUtils.getRandomCarouselMixPanelName(mRandomListCarouselTitle?.lowercase(),mCategory))
            }
            19 -> {
                mMustSeeArrayList =
                    if (mArrayListNewSeason != null) ArrayList<Any?>(
                        mArrayListNewSeason!!
                    ) else null
                mLoadData.obj = "NewSeasonsDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("New seasons",  "item","New seasons")
            }
            18 -> {
                mMustSeeArrayList =
                    if (mArrayListPickedForYouTrending != null) ArrayList<Any?>(
                        mArrayListPickedForYouTrending!!
                    ) else null
                mLoadData.obj = "PickedForYouTrendingDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Picked for you",  "item","Picked for you")
            }
            4 -> {
                mMustSeeArrayList =
                    if (mArrayListNewToStreamingCarouselItems != null) ArrayList<Any?>(
                        mArrayListNewToStreamingCarouselItems!!
                    ) else null
                mLoadData.obj = "FindNewToStreamingDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                mNewToStreamingCarouselTitle =
                    resources.getString(com.drarorex.R.string.new_noteworthy)
                // The title comes from the new_noteworthy string resource and is stored in
                // mNewToStreamingCarouselTitle before being passed on.
                bundle.putString(
                    "NEW_TO_STREAMING_TITLE",
                    mNewToStreamingCarouselTitle
                )
                bundle.putInt("NEW_TO_STREAMING_SKIP_RECORD", mSkipRecord)
                carouselDeepDive("Monthly",  "list","Monthly")
            }
        }
        bundle.putParcelable("load_data", mLoadData)
        val intentFilterList = Intent(lifecycleActivity as Context, NavigationActivity::class.java)
        intentFilterList.apply {
            putExtra("fragment_type", 144)
            putExtra("coming_from_find_profile", false)
            putExtra("data", bundle)
        }
        NavigationManager.showDetails(lifecycleActivity as Activity, intentFilterList)
    }

    /* ignores the item with the given id when the network is available */
    private fun ignoreItem(id: String?) {
        // Sends the ignore through removeItemRequest with false as its first argument;
        // onCrossClick has already changed the local list, so nothing here waits for the answer.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(
                false,
                IgnoreRequest(id)
            )
        }
    }

    private fun updateListOnIgnore() {
        when (mComingValue) {
            5 -> {
                exploreDataMap[5]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            3 -> {
                exploreDataMap[3]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            14 -> {
                exploreDataMap[14]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            6 -> {
                exploreDataMap[6]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
            11 -> {
                exploreDataMap[11]?.removeAt(mIgnorePos)
                testMsbExploreAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds the DataUserProfile passed to navigateToUserProfile from the four fields; callers
     * replace nulls with empty strings first.
     */
    private fun getUserProfileInfo(firstName: String, lastName: String, profilePic: String, userId: String): DataUserProfile {
        val dataUserProfile = DataUserProfile()
        dataUserProfile.firstName = firstName
        dataUserProfile.lastName = lastName
        dataUserProfile.profilePic = profilePic
        dataUserProfile.id = userId
        return dataUserProfile
    }

    /**
     * Opens find-now in Genre mode at the tapped position with come point 2 and the current
     * category, or 0.
     */
    private fun navigateToNextFragment(isNeedToShown: Boolean, position: Int) {
        goToFindNowScreen(mCategory ?: 0, position, "Genre", 2)
    }

    /**
     * Sends a copy of the genre list, the selected position, the selection type (Genre or Stream)
     * and comePoint to the find-now screen.
     */
    private fun goToFindNowScreen(category: Int, genreSelectPos: Int, selectionType: String, comePoint: Int) {
        val items: ArrayList<Any?>? =
            mArrayListFilterGenres?.let { ArrayList(it) }
        mArrayTrial?.let {
            if (!it.isEmpty()) {
                // Clear any genre selection left over from a previous visit
                it.forEachIndexed { index, genreFilterItem ->
                    val genreFilterDataItem = genreFilterItem as GenreFilterDataItem
                    if (genreFilterDataItem.clickStatus) {
                        genreFilterDataItem.clickStatus = false
                        mArrayTrial?.set(index, genreFilterDataItem)
                    }
                }
            }
        }
        val bundle = Bundle()
        bundle.putInt("category", category)
        bundle.putInt(MSBExploreFindNowFragment.KEY_GENRE_SELECTION, genreSelectPos)
        bundle.putString("KEY_SELECTION_TYPE", selectionType)
        bundle.putInt("comePoint", comePoint)
        // The copy made above is what travels, so genres later added to or removed from
        // mArrayListFilterGenres do not change that screen's list.
        bundle.putParcelableArrayList(MSBExploreFindNowFragment.KEY_GENRE_LIST, items as ArrayList<GenreFilterDataItem?>)

        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 141)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Runs hitGenreCoroutine for this fragment on the UI scope whenever a GenreLoad event is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hitGenre(follower: GenreLoad) {
        uiScope.launch {
            hitGenreCoroutine(this, follower)
        }
    }

    /**
     * A Data event refreshes the streaming list for movies and series only; other categories
     * ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStreamingAfterSettingChanges(data: Data) {
        mCategory?.let {
            when (Utils.getCategory(it)) {
                Category.MOVIE, Category.SERIES -> uiScope.launch {
                    refreshStreamingList()
                }
                else -> {}
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFindApisOnGenreStreamSelect(value: FindSectionRefresh) {
        // When every choice was skipped only the personalize flag is cleared; otherwise the
        // top-level refreshFindApisOnGenreStreamSelect reloads the sections for this fragment.
        if (value.isAllSkipped) {
            Utils.mIsToShowPersonalizeButton = false
        } else {
            uiScope.launch {
                refreshFindApisOnGenreStreamSelect(this@TestMsbExploreFragment, value)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: ExploreApiRefresh) {
        // Delivered on the main thread but run on ioScope, so refreshDeepDiveCoroutine does not
        // hold up the UI thread.
        ioScope.launch {
            refreshDeepDiveCoroutine(comingValue)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatedRatedItemValues(dataFromRate: UpdateRatedItem) {
        // Events for another category are ignored; each of the eight sections is then searched for
        // the rated item, which is removed where found. Example: an item at index 4 of section 3
        // leaves that section one shorter.
        if (dataFromRate.category == mCategory) {
            val itemID = dataFromRate.itemID ?: ""
            checkListsWhenItemRated(itemID, 8)
            checkListsWhenItemRated(itemID, 10)
            checkListsWhenItemRated(itemID, 15)
            checkListsWhenItemRated(itemID, 3)
            checkListsWhenItemRated(itemID, 5)
            checkListsWhenItemRated(itemID, 14)
            checkListsWhenItemRated(itemID, 6)
            checkListsWhenItemRated(itemID, 11)
        }
    }

    private fun checkListsWhenItemRated(itemID: String, mCarouselType: Int) {
        var indexPosition = -1
        // An empty id changes nothing, not even a redraw.
        if (itemID.isNotEmpty()) {
            when (mCarouselType) {
                8 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        // forEachIndexed keeps the last match, so with duplicate ids only the last
                        // one is removed.
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as ReviewDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                10 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as FromFriendsData).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                15 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as ReviewDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                3 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as TrendingNowData).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                5 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as FindNowDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                14 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        if (reviewList.contains(null)) {
                            reviewList.remove(null)
                        }
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as FindNowDataItem).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
                // Sections 6 and 11 have no null marker to strip before the search.
                6, 11 -> {
                    val reviewList = exploreDataMap[mCarouselType]
                    if (reviewList != null) {
                        reviewList.forEachIndexed { index, reviewDataItem ->
                            if ((reviewDataItem as RecommendData).id == itemID) {
                                indexPosition = index
                            }
                        }
                    }
                }
            }
            Log.e("ON_ITEM_CLICKED", "checkListsWhenItemRated: $indexPosition")
            // The search runs on the caller's thread, and the change is made afterwards on the UI
            // scope.
            uiScope.launch {
                if (indexPosition < 0 || indexPosition >= (exploreDataMap[mCarouselType]?.size ?: 0)) {
                    // Not found: sections other than 6 and 11 get their trailing null back when
                    // they hold exactly Constants.LOAD_MORE_LIMIT items, since the search stripped
                    // it. Found: the item is removed and the marker is not restored, so a full
                    // page plus marker ends one item short with no marker.
                    if (indexPosition == -1) {
                        // A full page gets a trailing null as the load-more marker
                        if (mCarouselType != 6 && mCarouselType != 11) {
                            if (exploreDataMap[mCarouselType]?.size == Constants.LOAD_MORE_LIMIT) {
                                exploreDataMap[mCarouselType]?.add(null)
                            }
                        }
                    }
                    testMsbExploreAdapter.notifyDataSetChanged()
                } else {
                    (exploreDataMap[mCarouselType])?.removeAt(indexPosition)
                    testMsbExploreAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        // Only the same category is handled: the item's bookmark flag is flipped in seven
        // sections, then the saved list, section 15, is fetched again rather than edited.
        if (mCategory == review.category) {
            val itemID = review.mReferenceID ?: ""
            updatedListItemsOnSave(itemID, 8)
            updatedListItemsOnSave(itemID, 10)
            updatedListItemsOnSave(itemID, 3)
            updatedListItemsOnSave(itemID, 5)
            updatedListItemsOnSave(itemID, 14)

            updatedListItemsOnSave(itemID, 6)
            updatedListItemsOnSave(itemID, 11)

            uiScope.launch {
                getSavedListApi()
            }
        }
    }



    // Toggles the bookmark state of the item with the given id in the carousel of the given type.
    private fun updatedListItemsOnSave(itemID: String, mCarouselType: Int) {
        // An empty id changes nothing. For a known section the null marker is stripped, the last
        // item with the id is found, and its flag flips from true to false or false to true, while
        // a null flag stays null. Example: isBookmarked false becomes true.
        if (itemID.isNotEmpty()) {

            var index = -1

            when (mCarouselType) {

                3 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as TrendingNowData).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as TrendingNowData).let {
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

                14,
                5 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as FindNowDataItem).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            if (list.contains(null)) list.remove(null)

                            (list[index] as FindNowDataItem).let {
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

                10 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as FromFriendsData).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as FromFriendsData).let {
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

                8 -> {
                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as ReviewDataItem).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {
                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as ReviewDataItem).let {
                                // Review items keep the flag in bookMarkStatus rather than
                                // isBookmarked.
                                if (it.bookMarkStatus == true) {
                                    it.bookMarkStatus = false
                                } else if (it.bookMarkStatus == false) {
                                    it.bookMarkStatus = true
                                }
                            }
                        }
                    }
                }

                6,
                11 -> {

                    exploreDataMap[mCarouselType]?.let { list ->
                        if (list.contains(null)) list.remove(null)
                        list.forEachIndexed { i, item ->
                            if ((item as RecommendData).id == itemID) index = i
                        }
                    }
                    if (index >= 0 && index < (exploreDataMap[mCarouselType]?.size ?: 0)) {

                        exploreDataMap[mCarouselType]?.let { list ->
                            (list[index] as RecommendData).let {
                                if (it.isBookmarked == true) {
                                    it.isBookmarked = false
                                } else if (it.isBookmarked == false) {
                                    it.isBookmarked = true
                                }
                            }
                        }
                    }

                }

            }

            // A full page gets its trailing null entry back.
            if ((mCarouselType != 6 && mCarouselType != 11)
                && (exploreDataMap[mCarouselType]?.size ?: 0 == Constants.LOAD_MORE_LIMIT)
            ) {
                // The marker goes on whenever the size equals Constants.LOAD_MORE_LIMIT after the
                // search, whether or not the list had one before; the whole adapter is then
                // redrawn.
                exploreDataMap[mCarouselType]?.add(null)
            }


            testMsbExploreAdapter.notifyDataSetChanged()
        }

    }

    private fun updateLocalUserInfo(
        heroCount: Int,
        heroInvite: Int,
        isHero: Int,
        notifyAllActivity: Int
    ) {
        // Changes the four values on the in-memory user info, then saves the whole object as JSON
        // under login_response in preferences.
        val userInfo = NavigationManager.userInfo
        userInfo?.data?.drarorexHeroCount = heroCount
        userInfo?.data?.drarorexHeroInvite = heroInvite
        userInfo?.data?.drarorexHero = isHero
        userInfo?.data?.notifyAllActivity = notifyAllActivity
        Preferences.prefs?.saveValue("login_response", Gson().toJson(userInfo))
    }

    fun setData(coming: Boolean, currentItem: Int, selectedLocation: SelectedLocation) {
        this.comingDirect = coming
        this.currentItemPager = currentItem
    }

    /**
     * The three analytics helpers launch on ioScope and return at once, each adding the current
     * category to the MixPanelUtils call, so clicks and scrolls never wait on logging.
     */
    private fun carouselDeepDive(
        accessPointName: String,
        type: String,
        carouselItem: String
    ) {

        this.ioScope.launch {
            MixPanelUtils.carouselDeepDive(
                accessPointName = accessPointName,
                type = type,
                carouselItem = carouselItem,
                mCategory = mCategory
            )
        }
    }

    private fun carouselSwipe(
        type: String,
        carouselItem: String
    ) {
        this.ioScope.launch {
            MixPanelUtils.carouselSwipe(
                type = type,
                carouselItem = carouselItem,
                mCategory = mCategory
            )
        }
    }


    private fun carouselItemClicked(
        type: String,
        carouselItem: String,
        itemName: String
    ) {

        this.ioScope.launch {
            MixPanelUtils.carouselItemClicked(
                type = type,
                carouselItem = carouselItem,
                itemName = itemName,
                mCategory = mCategory
            )
        }
    }


    /**
     * Hides the shimmer placeholder and shows the main list; view!! throws if this runs while the
     * view is gone.
     */
    fun hideShowShimmerView() {
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_find_section)?.makeGoneIfVisible()
        view!!.findViewById<RecyclerView>(R.id.recycler_main)?.makeVisibleIfNot()
    }
}
