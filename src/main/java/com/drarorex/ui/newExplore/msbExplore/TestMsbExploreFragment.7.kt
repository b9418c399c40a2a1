package com.drarorex.ui.newExplore.msbExplore

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouRequest
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {

    companion object {
        fun newInstance(category: Int): TestMsbExploreFragment {
            val fragment = TestMsbExploreFragment()
            val bundle = Bundle().apply {
                // The category is stored under the "category" key in the fragment arguments.
                putInt("category", category)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    var mPageNoRandomCarousel = 1
    var mStreamingList: MutableList<Any>? = null
    private var mIsStreamingSelect = false
    var mCategory: Int? = null
    var mViewModel: MSBExploreModel? = null
    private var mLastPosition: Int? = null
    private var mLastSelectedType: Int? = null


    var mFirstFourItemLoad = false


    /**
     * The request is built and sent on the IO dispatcher, and the caller suspends until it
     * returns.
     */
    suspend fun getPickedForYouCarousel(loader: Boolean) = withContext(Dispatchers.IO) {
        val mFindRecommendationRequest = FindPickedForYouRequest()
        mFindRecommendationRequest.setCategory(mCategory)
        mViewModel?.getPickedForYouCarousel(mFindRecommendationRequest, loader)

    }



    suspend fun getRandomListCarousel(loader: Boolean) = withContext(Dispatchers.IO) {

        val mFindRandomCarouselRequest = FindRandomCarouselRequest()
        mFindRandomCarouselRequest.setCategory(mCategory)
        // Pages start at 1. The current value is sent as is, and this method never advances it.
        mFindRandomCarouselRequest.setPage(mPageNoRandomCarousel)
        mViewModel?.getRandomCarouselData(mFindRandomCarouselRequest, loader)

    }


    suspend fun getStreamingData() {
        withContext(Dispatchers.IO) {

            // Without a network, no request is made and the previous streaming filters stay in
            // place.
            if (Utils.isNetworkAvailable(mContent)) {
                val request = StreamingFilterRequest()
                request.setCountryCode(CurrentRegionHelper.getCurrentRegion(lifecycleActivity as Context))
                mViewModel?.getStreamingFilters(request)
            }
        }

    }


    // Uses the genre filters cached by the background job, otherwise loads them from the API.
    fun getGenreList() {

        uiScope.launch {


        when {
            // With a null mCategory, or a category other than these three, no branch matches and
            // no genres are loaded.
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The flag is cleared before the superclass handles the change, so the first-items load is
        // treated as not done after rotation or resizing.
        mFirstFourItemLoad = false
        super.onConfigurationChanged(newConfig)
    }

    fun hitSuperCommunityStatusApi() {
        // The request is skipped when no user id is available.
        val id = NavigationManager.getUserInfo()?.data?.id
        if (id != null)
            mViewModel?.getSuperCommunityData(id)
    }

    fun genSelectionFilter(isNeedToShown: Boolean) {
        uiScope.launch {
            testMsbExploreAdapter.updateGenreValue(isNeedToShown = isNeedToShown)
        }
    }

    // Puts the "my services" entry first when the user has picked streaming services.
    fun setStreamMyServices(
        mStreamingList: MutableList<Any>,
        needToShowFavroite: Boolean = false
    ) {
        // An empty list leaves mIsStreamingSelect at its previous value and inserts nothing.
        if (mStreamingList.size > 0) {
            if (needToShowFavroite) {
                // This path resets the flag and leaves the list untouched, with no marker added.
                mIsStreamingSelect = false
            } else {
                val data = NavigationManager.getUserInfo()
                if (data != null && data.data != null &&
                    data.data?.streamingServices != null &&
                    data.data?.streamingServices?.isNotEmpty()!!
                ) {
                    // Any String at index 0 counts as the marker already being present, so
                    // repeated calls never insert "MY_SERVICE" twice.
                    if (mStreamingList[0] !is String) {
                        mStreamingList.add(0, "MY_SERVICE")
                    }
                    mIsStreamingSelect = true
                }
            }
        }
    }

    private fun setStreamingAdapter() {

        mStreamingList?.let { streamingList ->
            mCategory?.let { category ->
                when (Utils.getCategory(category)) {
                    Category.MOVIE, Category.SERIES -> {
                        // A missing flag counts as "not selected". When the flag is present, 0
                        // also means not selected, and either case clears the selection.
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

            // This runs after the list has been mutated, so the adapter receives the list with the
            // marker and the final mIsStreamingSelect value.
            uiScope.launch {
                testMsbExploreAdapter.streamingAdapterUpdate(
                    it = streamingList,
                    isStreamIMgRequired = mIsStreamingSelect,
                )
            }

        }
    }

    override fun onTopCarouselClick(mPos: Int?, mType: Int?, isClickedOnName: Boolean?) {
        // A null position or type falls back to 0, which opens the first item with type 0.
        openDetailsFromTopScreen(mPos ?: 0, mType ?: 0, isClickedOnName)
    }

    override fun onItemClick(mPos: Int, mComingValue: Int) {
        // The position and type are recorded before navigating, so the last opened item is known
        // afterwards.
        mLastPosition = mPos
        mLastSelectedType = mComingValue
        openDetailsScreen(mPos, mComingValue)

    }

    override fun onGenreItemClick(mGenreFilterDataItem: GenreFilterDataItem?, mPos: Int?) {
        // Null genre items are ignored, and a null position becomes 0.
        mGenreFilterDataItem?.let { onGenreItemClickFromFind.invoke(it, mPos ?: 0) }
    }

    override fun onStreamingItemClick(mItem: Any?, mPos: Int?) {
        mItem?.let { onStreamItemClickFromFind.invoke(it, mPos ?: 0) }

    }

    override fun onFollowUnFollowClick(
        mTopRatersData: TopRatersCategoryData?,
        mFollowType: FOLLOWORIGNORE
    ) {
        // Only FOLLOW and IGNORE are forwarded. Any other value is dropped.
        if (mFollowType == FOLLOWORIGNORE.FOLLOW) {
            onFollowUnFollowIgnoreClicked.invoke(mTopRatersData, mFollowType)
        } else if (mFollowType == FOLLOWORIGNORE.IGNORE) {
            onIgnoreClicked.invoke(mTopRatersData, mFollowType)
        }
    }

    private val onFollowUnFollowIgnoreClicked: (TopRatersCategoryData?, FOLLOWORIGNORE) -> Unit = { topRatersCategoryData, followType
        ->
        followUnFollowIgnoreClickedLambda(
            this,

            )
    }
    private lateinit var onIgnoreClicked: (TopRatersCategoryData?, FOLLOWORIGNORE) -> Unit

    private lateinit var onGenreItemClickFromFind: ((GenreFilterDataItem, Int) -> Unit)
    private lateinit var onStreamItemClickFromFind: ((Any, Int) -> Unit)


}
