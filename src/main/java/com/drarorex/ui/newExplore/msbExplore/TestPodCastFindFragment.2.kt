package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.podCastAdapters.TestPodCastFindAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import kotlinx.android.synthetic.main.test_msb_explore.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    private var isFragmentLoaded = false
    internal var mArrayTrial: List<Any>? = null
    lateinit var testPodCastFindAdapter: TestPodCastFindAdapter
    internal var mArrayListCarouselItems: List<Any>? = null
    internal var mArrayListFilterGenres: List<Any>? = null
    internal var mStreamingList: List<Any>? = null
    private var mArrayListTrendingNow: List<Any>? = null
    private var mPageNoTrendingNow = 1
    internal var mArrayListBecauseYouLikeOne: List<Any>? = null
    internal var mArrayListBecauseYouLikeTwo: List<Any>? = null
    internal var mArrayListBecauseYouLoveOne: List<Any>? = null
    internal var mArrayListBecauseYouLoveTwo: List<Any>? = null
    internal var mArrayListNewToStreamingCarouselItems: List<Any>? = null
    internal var mArrayListFromFriends: List<Any>? = null
    internal var mPageNoFromFriends = 1
    internal var mArrayListSavedList: List<Any>? = null
    internal var mPageNoSavedList = 1
    internal var mArrayListAllTimeGreatest: List<Any>? = null
    internal var mPageNoAllTimeGreatest = 1
    internal var mArrayListLatestListItems: List<Any>? = null
    internal var mPageNoLatestList = 1
    internal var mArrayListTopCategoryRaters: List<Any>? = null
    internal var mArrayListRandomCarouselItems: List<Any>? = null
    internal var mPageNoRandomCarousel = 1
    internal var mArrayListPickedForYouItems: List<Any>? = null
    internal var mArrayListGetInspiredBy: List<Any>? = null
    internal var mArrayListPickedForYouTrending: List<Any>? = null
    internal var mPageNoNewToStreaming = 1
    internal var mPageNoPickedForYouTrending = 1
    var mViewModel: MSBExploreModel? = null
    var mCategory: Int? = null
    private var mCarouselCountRequest = 1
    internal var exploreDataMap = LinkedHashMap<Int, List<Any>>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Bundle.getInt gives 0 for a missing key, so mCategory is null only when there are no
        // arguments.
        mCategory = arguments?.getInt("category")
        val view = inflater.inflate(R.layout.test_msb_explore, container, false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not the view lifetime, and paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Utils.mIsToShowPersonalizeButtonPodCast=false
        initView()
        setGenreAndStreamAdapter()
        setAdapter()
        // Set only after the views and adapters exist and never reset, so isLoaded stays true
        // after the view is destroyed.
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
        mForYouFeedRequest.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)?.toUpperCase()
        // A category of 0 is never copied into the request, so the request keeps its own default
        // category; null or any other value is copied as is.
        if (mCategory == null || mCategory != 0) {
            mForYouFeedRequest.category = mCategory
        }

        mForYouFeedRequest.bigCarousel = 1

        uiScope.launch {
            mViewModel?.getForYouFeed(mForYouFeedRequest)
        }
    }

    private fun initView() {
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        // Runs on every view creation, so all lists are replaced with new empty ones and the map
        // entries for the same keys are overwritten.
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

        // LinkedHashMap iterates in insertion order, not key order, so the map yields 0, 18, 1, 3,
        // 6, 4, 5, 7 and so on, and moving a put changes that order. Key 2 is never added. Each
        // value is the same list object the matching field holds.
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

        // With no activity, testPodCastFindAdapter stays unassigned and the recycler gets no
        // adapter; reading the lateinit field then throws.
        lifecycleActivity?.let {
            testPodCastFindAdapter = TestPodCastFindAdapter(
                    it,
                    exploreDataMap,
                    this,
                    mCategory ?: 0,
                    scrollListener

            )

            val manager = PreCachingLayoutManager(it)

            requireView().recycler_main.setItemViewCacheSize(20)

            requireView().recycler_main.layoutManager = manager
            requireView().recycler_main.adapter = testPodCastFindAdapter
            requireView().recycler_main.addOnScrollListener(scrollListener)
        }

        attachObserver()

    }

    internal fun hitAPIWhenLoaded() {
        // The request is built on ioScope, but hitApiForBigCarousel issues the call from uiScope.
        ioScope.launch {
            hitApiForBigCarousel()
        }
    }

    fun hitApiWithDelay() {
        // Starts on uiScope, which then moves to ioScope through hitAPIWhenLoaded.
        uiScope.launch {
            hitAPIWhenLoaded()
        }
    }

}
