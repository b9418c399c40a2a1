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

/**
 * Find screen for one category. It keeps per-section page numbers and item lists and logs carousel
 * clicks and swipes.
 */
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    companion object {

        /**
         * The category is stored under the "category" key, and whatever reads the arguments must
         * use the same key.
         */
        fun newInstance(category: Int): TestPodCastFindFragment {
            val fragment = TestPodCastFindFragment()
            val bundle = Bundle()
            bundle.putInt("category", category)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var latLng: MutableList<Double>? = null


    /**
     * This stays null until latLng is assigned.
     */
    override val getLatLong: MutableList<Double>?
        get() = latLng


    private var comingDirect = false

    private var mComingValue: Int = 0
    private var mLastPosition: Int? = null

    private var mRandomSelectedMood: String? = null

    private var mIsStreamingSelect: Boolean = false
    private var mRandomCarouselRule: Int? = null
    private var mCatReceived: Int = 0


    private var mViewModel: MSBExploreModel? = null
    /**
     * Page counters start at 1, so the first request for each section asks for page 1.
     */
    private var mPageNoTrendingNow = 1
    private var mPageNoFromFriends = 1
    private var mPageNoSavedList = 1
    private var mPageNoAllTimeGreatest = 1
    private var mPageNoCategoryTopRaters = 1
    private var mPageNoLatestList = 1
    private var mPageNoRandomCarousel = 1
    private var mPageNoNewToStreaming = 1
    private var mPageNoPickedForYouTrending = 1
    private var mTopRatesCount: Int? = 0
    private var mFriendsInspiredCount: Int? = 0
    /**
     * A LinkedHashMap keeps sections in insertion order. Key 0 is read as the big-carousel list by
     * the scroll listener.
     */
    private var exploreDataMap: LinkedHashMap<Int, MutableList<Any>> = LinkedHashMap()


    private var mArrayListFromFriends: MutableList<Any>? = null
    private var mArrayListSavedList: MutableList<Any>? = null
    private var mArrayListAllTimeGreatest: MutableList<Any>? = null
    private var mArrayListLatestListItems: MutableList<Any>? = null
    private var mArrayListRandomCarouselItems: MutableList<Any>? = null
    private var mArrayListTopCategoryRaters: MutableList<Any>? = null
    private var mArrayListGetInspiredBy: MutableList<Any>? = null
    private var mArrayListNewToStreamingCarouselItems: MutableList<Any>? = null
    private var mArrayListCarouselItems: MutableList<Any>? = null
    private var mArrayListFilterGenres: MutableList<Any>? = null
    private var mArrayListTrendingNow: MutableList<Any>? = null
    private var mPickedForYouCarouselTitle: String? = null
    private var mArrayListPickedForYouItems: MutableList<Any>? = null
    private var mArrayListPickedForYouTrending: MutableList<Any>? = null
    lateinit var testPodCastFindAdapter: TestPodCastFindAdapter

    private var mArrayTrial: MutableList<Any>? = null
    private var mEveryOneCountOne: Int = 0
    private var mEveryOneCountTwo: Int = 0
    private var mTrendingCountOne: Int = 0
    private var mTrendingCountTwo: Int = 0
    private var tasteMakeCount: Int = 0
    private var friendsCount: Int = 0
    private var mSkipRecord = 0
    private var mBigCrouselCount: Int = 0
    private var booleanGenre: Boolean = false
    private var mRandomListCarouselTitle: String? = null
    private var mArrayListBecauseYouLikeOne: MutableList<Any>? = null
    private var mBecauseYouLikeOneGenre: String? = null
    private var mBecauseYouLoveOneTitle: String? = null
    private var mArrayListBecauseYouLikeTwo: MutableList<Any>? = null
    private var mBecauseYouLikeTwoGenre: String? = null
    private var mBecauseYouLoveTwoTitle: String? = null
    private var mArrayListBecauseYouLoveOne: MutableList<Any>? = null
    private var mArrayListBecauseYouLoveTwo: MutableList<Any>? = null
    private var mFirstFourItemLoad: Boolean = false
    private var mNewToStreamingCarouselTitle: String? = null
    private var mStreamingList: MutableList<Any>? = null

    private var mCarouselCountRequest: Int = 1
    private var mCategory: Int? = null

    /**
     * The position argument is not used. The next section is requested first, then createLoader
     * runs on the main dispatcher because it changes the adapter.
     */
    private val loadMoreItems: (Int) -> Unit = { position: Int ->
        getSectionViewModelData()
        GlobalScope.launch(Dispatchers.Main) {
            this.async {
                testPodCastFindAdapter.createLoader()
            }.await()
        }
    }

    private val onGenreItemClickFromFind: (GenreFilterDataItem, Int) -> Unit =
        { item: GenreFilterDataItem, position: Int ->
            carouselItemClicked("genre", "Find now", item.name ?: "")
            carouselDeepDive("Find now", "genre", "Find now")
            getMCategory()?.let {
                when (Utils.getCategory(it)) {
                    Category.MOVIE -> {
                        // The flag passed is true unless the preferred-genre value is exactly 1. A
                        // missing user, data or preference block gives null, and null != 1, so it
                        // also passes true.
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
     * Analytics and the ignore request both fire only for IGNORE; any other value does nothing
     * here.
     */
    private val onFollowUnFollowIgnoreClicked = { item: TopRatersCategoryData?, followOrIgnore: FOLLOWORIGNORE ->
        if (followOrIgnore == FOLLOWORIGNORE.IGNORE) {
            // Null names become empty strings, so a person with neither name is logged as a single
            // space.
            carouselItemClicked("person", "Follow others", "${item?.firstName ?: ""} ${item?.lastName ?: ""}")
        }
        val request = IgnoreRequest(userId = item?.id)
        if (followOrIgnore == FOLLOWORIGNORE.IGNORE) {
            // With no network the ignore request is dropped, not queued, so the user has to tap
            // again.
            if (Utils.isNetworkAvailable(mContent)) {
                mViewModel?.ignoreRequest(true, request)
            }
        }
    }

    /**
     * Same request as onFollowUnFollowIgnoreClicked, but no analytics event is sent.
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
     * Missing profile fields are passed as empty strings. The profile id is also passed as the
     * navigation position.
     */
    private val onProfileItemClicked = { item: TopRatersCategoryData? ->
        carouselItemClicked("person", "Follow others", "${item?.firstName ?: ""} ${item?.lastName ?: ""}")
        val userProfileInfo = getUserProfileInfo(
            firstName = item?.firstName ?: "", lastName = item?.lastName ?: "",
            profilePic = item?.profilePic ?: "", userId = item?.id ?: ""
        )
        NavigationManager.navigateToUserProfile(activity = lifecycleActivity, position = userProfileInfo.id, data = userProfileInfo)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Swipes are logged only when a drag starts, so one gesture produces one event;
            // settling and idle changes are not reported.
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
                    // The title is lowercased with Locale.ROOT so the event name does not change
                    // with the device locale, for example Turkish dotted and dotless i.
                    R.id.rv_randomList ->
                        carouselSwipe("list", MixPanelUtils.getRandomCarouselMixPanelName(mRandomListCarouselTitle?.toLowerCase(Locale.ROOT), this@TestPodCastFindFragment.getMCategory()))
                    R.id.rv_bigCarousel -> {
                        // This is the page the big carousel last snapped to, used as an index into
                        // exploreDataMap[0].
                        val model = testPodCastFindAdapter.mSnapScrollValue
                        // The bounds check guards against a snap position from the adapter that is
                        // stale or -1. When key 0 is missing or its list is empty the size counts
                        // as 0, so nothing is logged.
                        if (model >= 0 && model < (exploreDataMap[0]?.size ?: 0)) {
                            exploreDataMap[0]?.let {
                                val item = it[model]
                                if (item is ForYouFeedDataItem) {
                                    // the selected rule of the big carousel item decides the swipe type
                                    carouselSwipe(
                                        when (item.selectedRule ?: 0) {
                                            1, 2, 3, 4, 5, 15, 16, 17 -> "item"
                                            6, 7, 14 -> "list"
                                            // Any rule not listed, including a null rule (read as
                                            // 0), is reported with an empty swipe type.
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

    private var currentItemPager: Int = 0
    private var isFragmentLoaded = false
    private var comingValue: Int? = null
    private var mIgnorePos: Int = -1
    private var mItemSelected = "0"
    private var mSelectedCategory: Int? = null
    private var mLastSelectedType: Int? = null
    private var mPreviousPostID: String? = null
}
