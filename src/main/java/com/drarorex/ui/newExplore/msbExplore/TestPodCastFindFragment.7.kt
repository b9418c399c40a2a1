package com.drarorex.ui.newExplore.msbExplore

import android.content.res.Configuration
import android.os.Bundle
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.podCastAdapters.TestPodCastFindAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    private var mCategory: Int? = null
    private var mComingValue = 0
    var mFirstFourItemLoad = false
    private var mLastPosition: Int? = null
    private var mLastSelectedType: Int? = null
    var mViewModel: MSBExploreModel? = null

    var mPageNoRandomCarousel = 1

    /**
     * Keyed by section type (2, 3, 4, 5, 6, 8, 10, 11, 14 are used here). Insertion order is kept.
     * A list may hold a null entry, which is stripped before paging or removing.
     */
    var exploreDataMap = linkedMapOf<Int, MutableList<Any?>>()

    private var mItemSelected = "0"
    private var mIgnorePos = -1

    private val onFollowUnFollowIgnoreClicked: (TopRatersCategoryData?, FOLLOWORIGNORE) -> Unit =
        { rItem: TopRatersCategoryData?, mType: FOLLOWORIGNORE ->
            followUnFollowIgnoreClicked(rItem, mType)
        }

    private val onIgnoreClicked: (TopRatersCategoryData?, FOLLOWORIGNORE) -> Unit =
        { rItem: TopRatersCategoryData?, mType: FOLLOWORIGNORE ->
            when (mType) {
                FOLLOWORIGNORE.IGNORE -> {
                    mViewModel?.ignoreTopRaters(rItem?.id)
                }
                else -> {}
            }
        }

    /**
     * Shared by every paging section. Each branch drops the null entry first, redraws, then
     * requests the next page, so the adapter never shows the null while the fetch runs.
     * remove(null) drops only the first null in the list.
     */
    private val loadMoreItems: (Int) -> Unit = { mType: Int ->
        when (mType) {
            2 -> {
                // After the isNullOrEmpty check the list exists, so contains(null) cannot be null
                // and the !! holds.
                if (!exploreDataMap[2].isNullOrEmpty() && exploreDataMap[2]?.contains(null)!!) {
                    exploreDataMap[2]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                getMSBTopCarouselData()
            }

            4 -> {
                if (!exploreDataMap[4].isNullOrEmpty() && exploreDataMap[4]?.contains(null)!!) {
                    exploreDataMap[4]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                getGenreList()
            }

            10 -> {
                if (!exploreDataMap[10].isNullOrEmpty() && exploreDataMap[10]?.contains(null)!!) {
                    exploreDataMap[10]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                getFromFriendsList(true)
            }

            5 -> {
                if (!exploreDataMap[5].isNullOrEmpty() && exploreDataMap[5]?.contains(null)!!) {
                    exploreDataMap[5]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                getFindNowList()
            }
            14 -> {
                if (!exploreDataMap[14].isNullOrEmpty() && exploreDataMap[14]?.contains(null)!!) {
                    exploreDataMap[14]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                getLocalFindsList(true)
            }
            8 -> {
                if (!exploreDataMap[8].isNullOrEmpty() && exploreDataMap[8]?.contains(null)!!) {
                    exploreDataMap[8]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                getReviewFindsList(true)
            }
            3 -> {
                if (!exploreDataMap[3].isNullOrEmpty() && exploreDataMap[3]?.contains(null)!!) {
                    exploreDataMap[3]?.remove(null)
                }
                testPodCastFindAdapter.notifyDataSetChanged()
                getTrendingFindsList(true)
            }
            else -> {}
        }
    }

    private val onGenreItemClickFromFind: (GenreFilterDataItem, Int) -> Unit = { rItem, mComingValue ->
        findGenreItemClick(rItem, mComingValue)
    }

    /**
     * Runs on the IO dispatcher. The page starts at 1 and is read from mPageNoRandomCarousel at
     * call time, so callers must advance it before calling.
     */
    private suspend fun getRandomListCarousel(loader: Boolean) {
        withContext(Dispatchers.IO) {
            val request = FindRandomCarouselRequest()
            request.category = getMCategory()
            request.page = mPageNoRandomCarousel
            mViewModel?.getRandomCarouselData(request, loader)
        }
    }

    /**
     * Only the podcast category loads genres here. A value cached in
     * BackGroundExecutionForFirstFragment is reused as is; the API is called only when that cache
     * is still null.
     */
    private fun getGenreList() {
        getUiScope().launch {
            if (Category.PODCAST == getMCategory()?.let { Utils.getCategory(it) }) {
                if (BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value != null) {
                    mViewModel?.responseGetGenreFilters?.value =
                        BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value
                } else {
                    getGenreFiltersApi()
                }
            }
        }
    }

    /**
     * The flag is cleared before super so that a rebuild after rotation loads the first items
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mFirstFourItemLoad = false
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Waits 2500 ms before the call. If no user id is known, nothing is requested.
     */
    suspend fun hitSuperCommunityStatusApi() {
        delay(2500)
        NavigationManager.userInfo?.data?.id?.let { mViewModel?.getSuperCommunityData(it) }
    }


    lateinit var testPodCastFindAdapter: TestPodCastFindAdapter

    /**
     * The category-specific prepare runs first. The sheet itself is always built from the podcast
     * genre filters, whatever the category.
     */
    fun genSelectionFilter(isNeedToShown: Boolean) {

        getUiScope().launch {
            when (getMCategory()?.let { Utils.getCategory(it) }) {
                Category.BOOK -> {
                    prepareBookSelectionData()
                }

                Category.PODCAST -> {
                    preparePodCastSelectionData()
                }

                Category.VIDEOGAME -> {
                    prepareVideoGameSelectionData()
                }

                Category.RECIPE -> {
                    prepareRecipeData()
                }

                Category.RESTAURANT -> {
                    prepareRestaurantSelectionData()
                }

                Category.RETAIL_PRODUCT -> {
                    prepareProductSelectionData()
                }

                Category.FILM -> {
                    prepareFilmSelectionData()
                }
                else -> {}
            }

            var name: String? = null
            val listGenre: MutableList<SelectionFilterItem?> = mutableListOf()

            val genreList = BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.value?.genreFilterArrayList

            // Only selected filters are copied. name keeps the first selected one of any type as a
            // fallback title.
            genreList?.forEach {
                if (it?.isSelected == true) {
                    if (name.isNullOrBlank()) {
                        name = it.name
                    }
                    listGenre.add(
                        SelectionFilterItem(
                            id = it.id,
                            name = it.name,
                            image = it.imageURL,
                            isSelected = it.isSelected,
                            type = it.type
                        )
                    )
                }
            }

            var selectedItemName: String? = null
            var subTitle: String? = null
            // selectedItemName takes the first selected genre-type item. subTitle joins every
            // selected sub-genre in list order, e.g. "Comedy, News".
            listGenre.forEach {
                if (it?.isSelected == true) {
                    when (it.type) {

                        selectionGenreFilterType -> {
                            if (selectedItemName.isNullOrEmpty()) {
                                selectedItemName = it.name
                            }
                        }

                        selectionSubGenreFilterType -> {
                            subTitle = if (subTitle.isNullOrEmpty()) {
                                it.name
                            } else {
                                subTitle + ", " + it.name
                            }
                        }
                    }
                }
            }

            // The sheet is shown only when asked for and when at least one filter is selected.
            if (isNeedToShown && listGenre.size > 0) {
                // This default title is kept only when neither a genre nor any selected name is
                // found.
                var title: String = resources.getString(R.string.findSomethingNew) + " to Update"
                if (selectedItemName.isNullOrEmpty()) {
                    selectedItemName = name
                }
                if (!selectedItemName.isNullOrEmpty()) {
                    // "#" is stripped from the resource before formatting, so only the selected
                    // name is substituted.
                    title =
                        String.format(
                            resources.getString(R.string.new_explore_title).replace("#", ""),
                            selectedItemName
                        )
                }

                // The sheet opens only while the fragment is attached to an activity.
                activity?.let {
                    val itemGenrePodCastsDetailsSelectionSheet =
                        GenrePodCastsDetailsSelectionSheet.newInstance(title, listGenre, subTitle)
                    itemGenrePodCastsDetailsSelectionSheet.setOnSelect { search ->
                        ExploreFlow().getFindSearchDetails(search)
                    }
                    itemGenrePodCastsDetailsSelectionSheet.setOnShowViewMoreClick {
                        ExploreFlow().getMsbFindFluidFilter(it)
                    }
                    itemGenrePodCastsDetailsSelectionSheet.show(it)
                }
            }
        }
    }


    /**
     * Null position and type fall back to 0.
     */
    override fun onTopCarouselClick(mPos: Int?, mType: Int?, isClickedOnName: Boolean?) {
        openDetailsFromTopScreen(mPos ?: 0, mType ?: 0, isClickedOnName)
    }

    override fun onItemClick(mPos: Int, mComingValue: Int) {
        // The last opened position and section are kept for use after returning from details.
        mLastPosition = mPos
        mLastSelectedType = mComingValue
        openDetailsScreen(mPos, mComingValue)
    }

    override fun onGenreItemClick(mGenreFilterDataItem: GenreFilterDataItem?, mPos: Int?) {
        // A null genre item is ignored, and a null position becomes 0.
        if (mGenreFilterDataItem != null) {
            onGenreItemClickFromFind.invoke(mGenreFilterDataItem, mPos ?: 0)
        }
    }

    override fun onFollowUnFollowClick(mTopRatersData: TopRatersCategoryData?, mFollowType: FOLLOWORIGNORE) {
        // FOLLOW goes to the follow handler. IGNORE only asks the view model to ignore the rater
        // by id. Any other value does nothing.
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
     * mPos must index a non-null item of the type cast below for that section. A null or a
     * different type there throws before anything is removed. The section and position are stored
     * first so later handling knows which row was dropped.
     */
    override fun onCrossClick(mPos: Int, mComingValue: Int) {
        this.mComingValue = mComingValue
        mIgnorePos = mPos
        when (mComingValue) {

            3 -> {
                exploreDataMap[3]?.let {
                    (it[mPos] as TrendingNowData).apply {
                        // The id is kept in mItemSelected and reported through ignoreItem before
                        // the row leaves the list.
                        mItemSelected = id.toString()
                        ignoreItem(id)
                    }
                }
                // The null entry is dropped before removeAt, so mPos refers to the list without
                // it.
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

            // Sections 6 and 11 are not paged here and get no null removal.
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
        replaceSeeAll(mComingValue)
    }

    override fun loadMoreData(mComingValue: Int) {
        loadMoreItems.invoke(mComingValue)
    }

    companion object {

        /**
         * The category is passed under the "category" argument key.
         */
        fun newInstance(category: Int): TestPodCastFindFragment {
            return TestPodCastFindFragment().apply {
                arguments = Bundle().apply {
                    putInt("category", category)
                }
            }
        }
    }

}
