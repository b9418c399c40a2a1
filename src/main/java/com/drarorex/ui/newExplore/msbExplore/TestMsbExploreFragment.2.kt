package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.msbAdapters.TestMsbExploreAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {


    internal lateinit var mViewModel: MSBExploreModel

    internal var mArrayTrial: MutableList<Any?>? = null
    internal var mArrayListCarouselItems: MutableList<Any?>? = null
    internal var mArrayListFilterGenres: MutableList<Any?>? = null
    internal var mStreamingList: MutableList<Any?>? = null
    internal var mArrayListTopCategoryRaters: MutableList<Any?>? = null
    internal var mArrayListGetInspiredBy: MutableList<Any?>? = null
    internal var mArrayListPickedForYouItems: MutableList<Any?>? = null
    internal var mArrayListNewToStreamingCarouselItems: MutableList<Any?>? = null
    internal var mArrayListBecauseYouLikeOne: MutableList<Any?>? = null
    internal var mArrayListBecauseYouLikeTwo: MutableList<Any?>? = null
    internal var mArrayListBecauseYouLoveOne: MutableList<Any?>? = null
    internal var mArrayListBecauseYouLoveTwo: MutableList<Any?>? = null
    internal var mArrayListTrendingNow: MutableList<Any?>? = null
    internal var mArrayListFromFriends: MutableList<Any?>? = null
    internal var mArrayListRandomCarouselItems: MutableList<Any?>? = null
    internal var mArrayListLatestListItems: MutableList<Any?>? = null
    internal var mArrayListAllTimeGreatest: MutableList<Any?>? = null
    internal var mArrayListSavedList: MutableList<Any?>? = null
    lateinit var testMsbExploreAdapter: TestMsbExploreAdapter
    internal var mPageNoTrendingNow = 1
    internal var mPageNoFromFriends = 1
    internal var mPageNoSavedList = 1
    internal var mPageNoAllTimeGreatest = 1
    internal var mPageNoLatestList = 1
    internal var mPageNoRandomCarousel = 1
    internal var mPageNoNewToStreaming = 1
    internal var mPageNoNewSeason = 1
    internal var mPageNoPickedForYouTrending = 1
    private var mCarouselCountRequest = 1
    internal var mArrayListPickedForYouTrending: MutableList<Any?>? = null
    internal var mArrayListNewSeason: MutableList<Any?>? = null

    lateinit var linearLayoutManager: PreCachingLayoutManager

    var mCategory: Int? = null
    /**
     * A LinkedHashMap iterates in insertion order, not key order, so section order is set by the
     * puts in initView: key 18 comes second, and 6 comes before 4.
     */
    internal var exploreDataMap: LinkedHashMap<Int, MutableList<Any?>> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is null when no arguments are set. getInt gives 0 when the bundle lacks "category",
        // and the adapter also falls back to 0 for null.
        mCategory = arguments?.getInt("category")

        return inflater.inflate(R.layout.test_msb_explore, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is paired with onDestroy, not the view callbacks, so events arrive for the whole
        // fragment lifetime, even while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.mIsToShowPersonalizeButton = false
        initView()
        setGenreAndStreamAdapter()
        setAdapter()
        // This is set last so that hitApiWithDelay only goes ahead once the view, the lists and
        // the adapter exist.
        isFragmentLoaded = true
    }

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
            // Fields and map share the same list objects, so filling a field's list also fills its
            // map entry.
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
        // Key 19 is added only for series, so other categories never get a new-season entry.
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
        // This list is held by no field, so it can only be reached through the map.
        exploreDataMap[17] = ArrayList()

        // With no activity attached, the adapter and layout manager stay unset.
        getLifecycleActivity()?.let {
            testMsbExploreAdapter = TestMsbExploreAdapter(
                it,
                exploreDataMap,
                this@TestMsbExploreFragment,
                mCategory ?: 0,
                scrollListener
            )

            linearLayoutManager = PreCachingLayoutManager(it)
            // view!! needs onCreateView to have returned. initView runs only from onViewCreated,
            // or from hitApiWithDelay once isFragmentLoaded is true. Up to 20 off-screen rows are
            // kept before being recycled.
            view!!.findViewById<RecyclerView>(R.id.recycler_main)?.setItemViewCacheSize(20)
            view!!.findViewById<RecyclerView>(R.id.recycler_main)
                ?.setLayoutManager(linearLayoutManager)
            view!!.findViewById<RecyclerView>(R.id.recycler_main)
                ?.setAdapter(testMsbExploreAdapter)
            view!!.findViewById<RecyclerView>(R.id.recycler_main)?.addOnScrollListener(scrollListener)
        }
        attachObserver()
    }

    private var isLoading = false

    internal fun isLoaded() = isFragmentLoaded

    /**
     * This runs from 1 to 4. Each batch advances it by one when it finishes, e.g. hitAPIWhenLoaded
     * 1→2, then thirdFourApis 2→3 and fourthFourApis 3→4.
     */
    private var apiLevel = 1
    private var isFragmentLoaded = false

    private var isLastPage = false
    @OptIn(DelicateCoroutinesApi::class)
    internal fun hitAPIWhenLoaded() {
        getIoScope().launch {
            // The await makes the delay and the level change wait until hitApi returns.
            async {
                mViewModel.hitApi(
                    getCarouselItems = true,
                    getPickedByForYou = true,
                    getLatestList = true,
                    getAllTimeGreatest = true
                )
            }.await()
            delay(70)
            inCreaseApiLevel(0)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun secondFourApis() {
        getIoScope().launch {
            async {
                mViewModel.hitApi(
                    getFromFriends = true,
                    getRandomCarousel = true,
                    getSavedList = true
                )
            }.await()
            delay(100)
            inCreaseApiLevel(0)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun thirdFourApis() {
        getIoScope().launch {
            if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                async {
                    mViewModel.hitApi(
                        getNewToStreaming = true,
                        getNewSeason = true
                    )
                }.await()
            } else {
                async {
                    mViewModel.hitApi(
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

    @OptIn(DelicateCoroutinesApi::class)
    private fun fourthFourApis() {
        getIoScope().launch {
            if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                async {
                    mViewModel.hitApi(
                        getNewToStreaming = true,
                        getBecauseYouLoveOne = true,
                        getBecauseYouLoveTwo = true,
                        getPickedForYouTrending = true,

                        )
                }.await()
            } else {
                async {
                    mViewModel.hitApi(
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
            // Passing 1 marks the last page, since this is the final batch.
            inCreaseApiLevel(1)

        }
    }

    fun hitApiWithDelay() {
        this.getUiScope().launch {
            // This polls every 1000 ms until onViewCreated has finished, launching a new coroutine
            // on each retry.
            if (!isFragmentLoaded) {
                delay(1000)
                hitApiWithDelay()
            } else {
                // The map stays empty until initView has filled it.
                if (exploreDataMap.isEmpty()) {
                    initView()
                }
                callDiferentLevelApi()
            }
        }
    }

    private fun callDiferentLevelApi() {
        // isLoading stays true until the batch's inCreaseApiLevel clears it.
        isLoading = true
        Log.e("callingdfrapi", "ok${apiLevel}")
        // At level 4 no branch matches, so no further calls are made.
        when (apiLevel) {
            1 -> secondFourApis()
            2 -> thirdFourApis()
            3 -> fourthFourApis()
        }
    }

    internal fun inCreaseApiLevel(lastPage: Int) {
        if (lastPage == 1) {
            isLastPage = true
        }
        // The level is capped at 4, so later calls only clear isLoading.
        if (apiLevel < 4) {
            apiLevel++
        }
        isLoading = false
    }
}
