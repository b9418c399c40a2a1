package com.drarorex.ui.newExplore.msbExplore

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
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

class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {
    private var mViewModel: MSBExploreModel? = null
    lateinit var testMsbExploreAdapter: TestMsbExploreAdapter
    lateinit var linearLayoutManager: PreCachingLayoutManager
    // Loading flag
    private var isLoading: Boolean = false
    var isFragmentLoaded = false
    private var isLastPage = false
    // Page number
    private var mPageNoFromFriends: Int = 1
    private var mPageNoAllTimeGreatest: Int = 1
    private var mPageNoCategoryTopRaters: Int = 1
    private var mPageNoLatestList: Int = 1
    private var mPageNoSavedList: Int = 1
    private var mPageNoTrendingNow: Int = 1
    private var mPageNoRandomCarousel: Int = 1
    private var mPageNoNewToStreaming: Int = 1
    private var mPageNoNewSeason: Int = 1
    private var mPageNoPickedForYouTrending: Int = 1
    private var mCategory: Int? = null
    private var comingValue: Int? = null
    private var comingDirect: Boolean = false
    var mArrayListCarouselItems: List<Any>? = null
    var mArrayListRandomCarouselItems: List<Any>? = null
    var mArrayListNewToStreamingCarouselItems: List<Any>? = null
    var mArrayListBecauseYouLoveOne: List<Any>? = null
    var mArrayListBecauseYouLoveTwo: List<Any>? = null
    var mArrayListBecauseYouLikeOne: List<Any>? = null
    var mArrayListBecauseYouLikeTwo: List<Any>? = null
    var mArrayListTrendingNow: List<Any>? = null
    var mArrayListFromFriends: List<Any>? = null
    private var currentItemPager: Int = 0
    var mArrayListLatestListItems: List<Any>? = null
    var mArrayListAllTimeGreatest: List<Any>? = null
    var mArrayListTopCategoryRaters: List<Any>? = null
    var mArrayListSavedList: List<Any>? = null
    var mArrayListGetInspiredBy: List<Any>? = null

    var mArrayListNewSeason: List<Any>? = null
    var mArrayListPickedForYouTrending: List<Any>? = null
    var mArrayListPickedForYouItems: List<Any>? = null
    var mArrayListFilterGenres: List<Any>? = null
    var mArrayTrial: List<Any>? = null
    var mStreamingList: List<Any>? = null

    // Ignore item position
    var mIgnorePos: Int = -1
    private var mCarouselCountRequest: Int = 1
    private var mLastPosition: Int? = null
    private var mLastSelectedType: Int? = null
    private var mSelectedCategory: Int? = null
    private var mItemSelected: String = "0"
    private var booleanGenre: Boolean = false
    private var mPickedForYouCarouselTitle: String? = null
    private var mNewToStreamingCarouselTitle: String? = null
    private var mRandomListCarouselTitle: String? = null
    private var mRandomSelectedMood: String? = null
    private var mRandomCarouselRule: Int? = null
    private var mCatReceived: Int = 0
    private var mIsStreamingSelect: Boolean = false
    private var mFirstFourItemLoad: Boolean = false
    private var mBecauseYouLoveOneTitle: String? = null
    private var mBecauseYouLoveTwoTitle: String? = null
    private var mBecauseYouLikeOneGenre: String? = null
    private var mBecauseYouLikeTwoGenre: String? = null

    private var mComingValue: Int = 0

    var mTrendingCountOne: Int = 0
    var mTrendingCountTwo: Int = 0
    var mEveryOneCountOne: Int = 0
    var mEveryOneCountTwo: Int = 0



    private var latLng: List<Double>? = null
    private var apiLevel: Int = 1

    /**
     * LinkedHashMap keeps sections in insertion order. Its size sets the paging threshold, and key
     * 0 backs the big carousel swipe report.
     */
    private var exploreDataMap = LinkedHashMap<Int, List<Any>>()
    private var mTopRatesCount: Int? = 0
    private var mFriendsInspiredCount: Int? = 0
    var tasteMakeCount = 0

    var mSkipRecord: Int = 0
    var friendsCount: Int = 0





    var mPreviousPostID: String? = null


    companion object {
        /**
         * The category is stored under the key "category", and whatever reads the arguments must
         * use that same key.
         */
        fun newInstance(category: Int): TestMsbExploreFragment {
            val fragment = TestMsbExploreFragment()
            fragment.arguments = Bundle().apply {
                putInt("category", category)

            }
            return fragment
        }
    }


    /**
     * One listener is shared by several RecyclerViews and branches on the view id. Paging runs
     * only for the main list. Swipe analytics fire only on SCROLL_STATE_DRAGGING, so there is one
     * event per drag start, not per scroll frame.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            when (recyclerView.id) {
                R.id.rvChildMainListRecyclerView -> {
                    val visibleItemCount = linearLayoutManager!!.childCount
                    val totalItemCount = linearLayoutManager!!.itemCount
                    val firstVisibleItemPosition = linearLayoutManager!!.findFirstVisibleItemPosition()
                    Log.e("loading", "$isLoading // $dy // $dx")
                    // Every onScrolled call made at the bottom would request the next level again,
                    // so a request goes out only while neither isLoading nor isLastPage is set.
                    if (!isLoading && !isLastPage) {
                        // Paging starts only when the last visible row reaches the end and the
                        // list has at least as many rows as there are sections in exploreDataMap.
                        // For example, 5 visible rows from position 15 with 20 rows in total gives
                        // 20 >= 20. A negative first position means no row is laid out yet.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                                && totalItemCount >= exploreDataMap.size && firstVisibleItemPosition >= 0) {
                            callDiferentLevelApi() }}}
            }}

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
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
                                            getMCategory()))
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
                        R.id.rvSectionMainCarouselTquSupportSetup -> {
                            // The snap position is read from the adapter, not the layout manager,
                            // so it reflects the carousel item last snapped to.
                            val currentItem = testMsbExploreAdapter!!.mSnapScrollValue
                            // mSnapScrollValue is used as an index into section 0. The bounds
                            // check covers a negative value and an absent section, whose size
                            // counts as 0, so nothing is reported in those cases.
                            if (currentItem >= 0 && currentItem < (exploreDataMap[0]?.size ?: 0)) {
                                (exploreDataMap[0]?.get(currentItem) as? ForYouFeedDataItem)?.let { it ->
                                    val type = when (it.selectedRule ?: 0) {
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
    private val onFollowUnFollowIgnoreClicked: (item: TopRatersCategoryData?, followUnFollow: FOLLOWORIGNORE) -> Unit = { item, followUnFollow ->

    }

    /**
     * The ignore request is sent only for IGNORE and only when the network is available. Otherwise
     * it is dropped with no feedback. A null item sends a null userId.
     */
    private val onIgnoreClicked: (item: TopRatersCategoryData?, followUnFollow: FOLLOWORIGNORE) -> Unit = { item, followUnFollow ->
        val mIgnoreRequest = IgnoreRequest()
        mIgnoreRequest.userId = item?.id
        if (followUnFollow == FOLLOWORIGNORE.IGNORE) {
            if (Utils.isNetworkAvailable(mContent)) {
                mViewModel?.ignoreRequest(true, mIgnoreRequest)
            }}
    }

    /**
     * Missing name parts become empty strings, so the logged name keeps the separating space, for
     * example "Ann ". A null item navigates with an empty id.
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
     * Analytics are logged before the category is checked, so categories outside the four listed
     * record events but do not navigate. The flag passed on is true whenever the preference is not
     * exactly 1, which includes missing user info.
     */
    private val onGenreItemClickFromFind: (item: GenreFilterDataItem, position: Int) -> Unit = { item, position ->
        carouselItemClicked("genre", "Find now", item.name ?: "")
        carouselDeepDive("Find now", "genre", "Find now")
        getMCategory()?.let { category ->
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
     * Only the "MY_SERVICE" string is acted on. Any other item type still reaches the deep-dive
     * event at the end.
     */
    private val onStreamItemClickFromFind: (item: Any, position: Int) -> Unit = { item, position ->
        when (item) {
            is String -> {
                when (item) {
                    "MY_SERVICE" -> {
                        carouselItemClicked("streaming", "Find now", "My Service")
                        goToFindNowScreen(getMCategory() ?: 0, position, "Stream", 2)
                    }
                }
            }
            is StreamingData -> {
                // When the user info lacks the streaming preference field, position - 1 is passed
                // and no click event is logged. Position 0 therefore becomes -1.
                if (!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                    goToFindNowScreen(getMCategory() ?: 0, (position - 1), "Stream",2)
                } else {
                    carouselItemClicked("streaming", "Find now", item.displayName ?: "")
                    val data = NavigationManager.getUserInfo()?.data
                    // Missing user info data takes the else branch.
                    if (data != null && data.isPrefferedStreamingServicesSelected() == 0) {
                        goToFindNowScreen(getMCategory() ?: 0, position, "Stream", 2)
                    } else {
                        goToFindNowScreen(getMCategory() ?: 0, position, "Stream", 2)
                    }}}}
        carouselDeepDive("Find now", "streaming", "Find now")
    }
}
