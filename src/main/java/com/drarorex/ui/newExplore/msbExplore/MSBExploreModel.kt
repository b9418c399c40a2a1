/*
 * Backs the Explore screens: each request method starts one repository call and publishes the
 * outcome through LiveData that the UI observes, returning nothing itself. A call first raises the
 * loading flag inherited from MyViewModel, then hands three callbacks to a repository object. The
 * first callback stores the result in that method's own field, the second posts to apiError and
 * the third to onFailure. The error, failure and loading LiveData are shared by all methods, while
 * result fields stay separate so carousels that load together never overwrite each other. Methods
 * that write with .value need the main thread.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.pritelix.base.aac.ui.login.FollowerRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.allreviews.ResponseSavedMap
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseGenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByResponse
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.latestList.FindLatestListResponse
import com.drarorex.data.newExplore.newSeasons.NewSeasonsResponse
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingResponse
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouRequest
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouResponse
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingResponse
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselResponse
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.data.recommendation.RecommendationResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailMap
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListResponse.TrendingListResponse
import com.drarorex.ui.categoryDetails.CategoryDetailsRepository
import com.drarorex.ui.collection.CollectionRepository
import com.drarorex.ui.feed.inspiration.InspirationRepository
import com.drarorex.ui.suggestedFriend.SuggestedFriendRepository

/**
 * Holds one MutableLiveData per kind of Explore result, alongside the loading, pull-to-refresh,
 * apiError and onFailure state from MyViewModel. Callers observe the relevant field and then call
 * the matching method; the value only arrives later, through a repository callback.
 */
class MSBExploreModel : MyViewModel() {

    /**
     * Each field from here to responseReviews is filled by exactly one method of this class. The
     * fields are var, so replacing one with a new MutableLiveData would leave already registered
     * observers on the old object, and they would get no further results.
     */
    var responseCarouselItems = MutableLiveData<CarouselItemsResponse>()
    var responseLockedCraouselItems = MutableLiveData<CarouselLockedResponse>()
    var responseTrendingNow = MutableLiveData<TrendingNowResponse>()
    var responseFromFriends = MutableLiveData<FromFriendsResponse>()
    var responsePopularList = MutableLiveData<TrendingListResponse>()
    var responseSavedList = MutableLiveData<ResponseReview>()
    var responseSavedListMap = MutableLiveData<ResponseSavedMap>()
    var responseForYouFeed = MutableLiveData<ForYouFeedResponse>()
    var responseFriendsFavorite = MutableLiveData<ResponseReview>()
    var responseAllTimeGreatest = MutableLiveData<ResponseReview>()
    var responseTopRatersCategory = MutableLiveData<TopRatersCategoryResponse>()
    var responseGenreCuisine = MutableLiveData<ResponseGenreCuisine>()
    var mFollowUserResponse: MutableLiveData<FollowResponse> = MutableLiveData()
    /**
     * Filled by ignoreRequest through SuggestedFriendRepository.
     */
    var mIgnoreUser = MutableLiveData<IgnoreResponse>()
    /**
     * Filled by removeItemRequest, which uses CollectionRepository's ignore call. It shares the
     * IgnoreResponse type with mIgnoreUser, so the separate field is what lets an observer tell
     * the two actions apart.
     */
    var removeItemResponse = MutableLiveData<IgnoreResponse>()
    var responseFoodDrinkBestInPlace = MutableLiveData<FoodDrinkCarouselResponse>()
    /**
     * Shares the FoodDrinkCarouselResponse type with the best-in-place, restaurant and bar fields,
     * but getSavedItemsOnMap fills it from a different repository method,
     * getSavedFoodDrinkCarouselData.
     */
    var responseSaved = MutableLiveData<FoodDrinkCarouselResponse>()
    var responseFoodDrinkBestRestaurant = MutableLiveData<FoodDrinkCarouselResponse>()
    var responseFoodDrinkBestBars = MutableLiveData<FoodDrinkCarouselResponse>()
    var responseFoodDrinkListCarouselData = MutableLiveData<FoodDrinkListResponse>()
    var responseFoodDrinkBigCarousel = MutableLiveData<FoodDrinkBigCarouselResponse>()
    /**
     * Holds the string form of whatever getLocationOnIpBasis receives, produced by toString() in
     * its success callback.
     */
    var responceLocationIpBasis = MutableLiveData<String>()
    var responseTVShowNewSeasons = MutableLiveData<NewSeasonsResponse>()
    var responsePickedForYouTrending = MutableLiveData<PickedForYouTrendingResponse>()
    var responseGetGenreFilters = MutableLiveData<GenreFilterResponse>()
    var responseStreamingFilter = MutableLiveData<GetStreamingFilterResponse>()
    var responseFindNowData = MutableLiveData<FindNowResponse>()
    var responseAddBookMark = MutableLiveData<Status>()
    var responseRemoveBookMark= MutableLiveData<Status>()
    /**
     * This field and responseBecauseYouLikeTwo come from the same find-now repository call as
     * responseFindNowData. Three fields let three sections with different CollectionRequests be
     * loaded and shown at the same time.
     */
    var responseBecauseYouLikeOne= MutableLiveData<FindNowResponse>()
    var responseBecauseYouLikeTwo= MutableLiveData<FindNowResponse>()
    var responseReviews= MutableLiveData<FoodDrinkCarouselResponse>()

    /**
     * Fed by the same recommendations call as responseRecommendationData, with one field per
     * section, so two rows can load in parallel without one result replacing the other.
     */
    var responseBecauseYouLoveOne = MutableLiveData<RecommendationResponse>()
    var responseBecauseYouLoveTwo = MutableLiveData<RecommendationResponse>()
    var responseRecommendationData = MutableLiveData<RecommendationResponse>()
    var recommendationApiError = MutableLiveData<String>()
    /**
     * Receives the LoginResponse from getSuperCommunityData.
     */
    var superCommunityData =  MutableLiveData<LoginResponse>()
    /**
     * Receives the TrendingListDetailMap from trendingListMap.
     */
    var mInfoResponseFood = MutableLiveData<TrendingListDetailMap>()
    var responsePickedForYou = MutableLiveData<FindPickedForYouResponse>()
    var responseLatestList = MutableLiveData<FindLatestListResponse>()
    var responseGetInspiredBy = MutableLiveData<FindGetInspiredByResponse>()
    var responseNewToStreaming = MutableLiveData<FindNewToStreamingResponse>()
    var responseRandomCarousel = MutableLiveData<FindRandomCarouselResponse>()

    /**
     * Sets both flags synchronously with .value, so this must be called on the main thread. The
     * callbacks also use .value, so the repository has to invoke them on the main thread or
     * LiveData throws. Passing false, false runs the request with no visible loader, and any
     * outcome resets both flags to false.
     */
    fun trendingListMap(loginRequest: TrendingListDetailRequest, showLoader: Boolean, showPullToRefresh: Boolean) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = showPullToRefresh
        MSBExploreRepository.getTrendingListDetailMap({
            mInfoResponseFood.value =  it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, loginRequest)
    }

    /**
     * Flag handling is the same as in trendingListMap, including the main-thread rule for both the
     * call and its three callbacks. The result from getReviewsMap goes to responseReviews.
     */
    fun getReview(request: CollectionRequest, showLoader: Boolean,pullToRefresh:Boolean) {
        Log.e("model1","coming here")
        isLoading().value = showLoader
        isPullToRefreshLoading().value = pullToRefresh
        MSBExploreRepository.getReviewsMap({
            Log.e("model2","coming here")
            responseReviews.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            Log.e("model3","coming here")
            apiError.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            Log.e("model4","coming here")
            onFailure.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, request)
    }

    /**
     * Uses only postValue, so it may be called from any thread. The string s is forwarded
     * unchanged to the repository, and the pull-to-refresh flag is never touched.
     */
    fun getSuperCommunityData(s: String) {
        // postValue only schedules the update. If the request finishes before the main thread
        // runs, the pending true is replaced by false, and observers may never see the loader
        // appear.
        isLoading().postValue(true)
        MSBExploreRepository.getSuperCommunityStatus({
            superCommunityData.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)

        }, s)
    }

    /**
     * Posts false rather than true before the request, so the feed loads without showing the
     * loader. Every callback posts false again.
     */
    fun getForYouFeed(request: ForYouFeedRequest) {
        isLoading().postValue(false)
        InspirationRepository.getForYouFeed({
            responseForYouFeed.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Shows the loader regardless of the caller. For example, if this and getTrendingNow start
     * together, whichever finishes first posts false to the shared isLoading while the other is
     * still in flight.
     */
    fun getCarouselItems(request: CarouselItemsRequest) {
        isLoading().postValue(true)
        MSBExploreRepository.getCarouselItems({
            responseCarouselItems.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * The only repository call in this class that takes no request argument; just the three
     * callbacks are passed.
     */
    fun getLockedCarouselItems() {
        isLoading().postValue(true)
        MSBExploreRepository.getLockedCarousel({
            responseLockedCraouselItems.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        })
    }

    /**
     * Never raises the loading flag, and its success callback leaves the flag as is. Only the
     * error and failure paths post false, which also clears a loader that another running request
     * had raised.
     */
    fun getGenre(type: Int) {
        CollectionRepository.getGenre({
            responseGenreCuisine.postValue(it)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, type)
    }

    /**
     * The CollectionRequest is passed straight to MSBExploreRepository.getTrendingNow, and the
     * response lands in responseTrendingNow.
     */
    fun getTrendingNow(request: CollectionRequest) {
        isLoading().postValue(true)
        MSBExploreRepository.getTrendingNow({
            responseTrendingNow.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Same shape as getTrendingNow, but the result lands in responseFromFriends.
     */
    fun getFromFriends(request: CollectionRequest) {
        isLoading().postValue(true)
        MSBExploreRepository.getFromFriends({
            responseFromFriends.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Raises the loader with postValue but clears the pull-to-refresh flag with .value in every
     * callback, so CollectionRepository must call back on the main thread. This method never sets
     * pull-to-refresh to true; it only clears it.
     */
    fun getBookmarks(request: CollectionRequest) {
        isLoading().postValue(true)
        CollectionRepository.getBookmarks({
            responseSavedList.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

    /**
     * Takes the same request type as getBookmarks but calls the map variant of the repository,
     * publishing ResponseSavedMap to responseSavedListMap. The flag handling is identical.
     */
    fun getBookmarksMap(request: CollectionRequest) {
        isLoading().postValue(true)
        CollectionRepository.getBookmarksMap({
            responseSavedListMap.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

    /**
     * Results of CollectionRepository.getPosts go to responseFriendsFavorite. Flag handling,
     * including the main-thread rule for the .value writes, matches getBookmarks.
     */
    fun getFriendEveryonePosts(request: CollectionRequest) {
        isLoading().postValue(true)
        CollectionRepository.getPosts({
            responseFriendsFavorite.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false

        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

    /**
     * Same pattern as getBookmarks, with results going to responseAllTimeGreatest.
     */
    fun getAllTimeGreatest(request: CollectionRequest) {
        isLoading().postValue(true)
        CollectionRepository.getAllTimeGreatest({
            responseAllTimeGreatest.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

    /**
     * Accepts a null request and forwards it to the repository as is. The pull-to-refresh flag is
     * left untouched here, unlike in the other CollectionRepository list calls above.
     */
    fun getTrendingList(request: CollectionRequest?) {
        isLoading().postValue(true)
        CollectionRepository.getTrendingList({
            responsePopularList.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * The TopRatersCategoryRequest is passed through unchanged, and the result goes to
     * responseTopRatersCategory.
     */
    fun getTopRatersCategory(request: TopRatersCategoryRequest) {
        isLoading().postValue(true)
        MSBExploreRepository.getTopRatersCategory({
            responseTopRatersCategory.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }


    /**
     * showLoader controls only the initial flag. In the failure branch, isLoading is posted false
     * before onFailure, the reverse of the order in the other branches.
     */
    fun followUser(request: FollowRequest, showLoader: Boolean) {
        isLoading().postValue(showLoader)
        FollowerRepository.followUser({
            mFollowUserResponse.postValue(it)
           isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            isLoading().postValue(false)
            onFailure.postValue(it)
        }, request)
    }


    /**
     * Sets the loader with .value, so the call itself must happen on the main thread. The
     * callbacks use postValue and may arrive on any thread.
     */
    fun ignoreRequest(showLoader: Boolean, request: IgnoreRequest) {
        isLoading().value = showLoader
        SuggestedFriendRepository.ignoreRequest({
            mIgnoreUser.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }


    /**
     * Same shape as ignoreRequest, including the main-thread rule for the initial write, but it
     * calls CollectionRepository and writes removeItemResponse.
     */
    fun removeItemRequest(showLoader: Boolean, request: IgnoreRequest) {
        isLoading().value = showLoader
        CollectionRepository.ignoreRequest({
            removeItemResponse.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }


    /**
     * Posts false up front, and the success callback does not touch the flag, so the filters load
     * without a loader. Only the error and failure paths post false again.
     */
    fun getGenreFilters(type: Int) {
        isLoading().postValue(false)
        MSBExploreRepository.getGenreFilters({
            responseGetGenreFilters.postValue(it)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, type)
    }

    /**
     * Like getForYouFeed, it posts false before the request, so streaming filters never show the
     * loader. All three outcomes post false.
     */
    fun getStreamingFilters(request: StreamingFilterRequest) {
        isLoading().postValue(false)
        InspirationRepository.getStreamingFilters({
            responseStreamingFilter.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * showLoader defaults to true, and passing false fetches without raising the loader.
     * getBecauseYouLikeOne and getBecauseYouLikeTwo call the same repository method and differ
     * only in the field they fill.
     */
    fun getFindNowData(request: CollectionRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFindNowData({
            responseFindNowData.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    fun cancelRequest(){
        val repository = MSBExploreRepository
    }

    /**
     * loader sets the initial flag. The Status from CategoryDetailsRepository goes to
     * responseAddBookMark, kept apart from removeBookMark's result so each action can be observed
     * on its own.
     */
    fun addBookMark(request: BookmarkRequest, loader: Boolean) {
        isLoading().postValue(loader)
        CategoryDetailsRepository.addBookMark({
            responseAddBookMark.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Mirror of addBookMark that calls removeBookMark and publishes to responseRemoveBookMark.
     */
    fun removeBookMark(request: BookmarkRequest, loader: Boolean) {
        isLoading().postValue(loader)
        CategoryDetailsRepository.removeBookMark({
            responseRemoveBookMark.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * One of three methods that call CategoryDetailsRepository.getRecommendations; they differ
     * only in which field receives the result.
     */
    fun getRecommendations(request: RecommendationDataRequest) {
        isLoading().postValue(true)
        CategoryDetailsRepository.getRecommendations({
            responseRecommendationData.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * loader sets the initial flag, and every outcome clears both flags. The pull-to-refresh flag
     * is cleared with .value, which needs the callback on the main thread.
     */
    fun getRandomCarouselData(requestFind: FindRandomCarouselRequest, loader: Boolean) {
        isLoading().postValue(loader)
        MSBExploreRepository.getRandomCarouselData({
            responseRandomCarousel.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, requestFind)
    }

    /**
     * Takes three nullable Ints instead of a request object and passes them, in the same order,
     * after the callbacks. Null values are forwarded unchanged.
     */
    fun getInspiredByCarousel(
            category: Int?,
            friendsCount: Int?,
            tasteMakerCount: Int?,
            loader: Boolean
    ) {
        isLoading().postValue(loader)
        MSBExploreRepository.getInspiredByCarousel({
            responseGetInspiredBy.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, category, friendsCount, tasteMakerCount)
    }

    /**
     * Same flag handling as getRandomCarouselData, and the result goes to responseNewToStreaming.
     */
    fun getNewToStreamingCarousel(request: FindNewToStreamingRequest, loader: Boolean) {
        isLoading().postValue(loader)
        MSBExploreRepository.getNewToStreamingCarousel({
            responseNewToStreaming.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false

        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

    /**
     * Same flag handling as getRandomCarouselData, and the result goes to responseLatestList.
     */
    fun getLatestListCarousel(request: FindLatestListRequest, loader: Boolean) {
        isLoading().postValue(loader)
        MSBExploreRepository.getLatestListCarousel({
            responseLatestList.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

    /**
     * Same flag handling as getRandomCarouselData, and the result goes to responsePickedForYou.
     */
    fun getPickedForYouCarousel(request: FindPickedForYouRequest, loader: Boolean) {
        isLoading().postValue(loader)
        MSBExploreRepository.getPickedForYouCarousel({
            responsePickedForYou.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

    /**
     * Uses the same request path as getRecommendations. For example, calling this with one
     * RecommendationDataRequest and getBecauseYouLoveTwo with another fills each love field
     * separately and leaves responseRecommendationData untouched.
     */
    fun getBecauseYouLoveOne(request: RecommendationDataRequest) {
        isLoading().postValue(true)
        CategoryDetailsRepository.getRecommendations({
            responseBecauseYouLoveOne.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Second of the two love rows; its result goes only to responseBecauseYouLoveTwo.
     */
    fun getBecauseYouLoveTwo(request: RecommendationDataRequest) {
        isLoading().postValue(true)
        CategoryDetailsRepository.getRecommendations({
            responseBecauseYouLoveTwo.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Calls the same repository method as getFindNowData, so a response delivered here never
     * reaches observers of responseFindNowData.
     */
    fun getBecauseYouLikeOne(request: CollectionRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFindNowData({
            responseBecauseYouLikeOne.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }
    /**
     * Second of the two like rows; its result goes only to responseBecauseYouLikeTwo, and
     * showLoader defaults to true.
     */
    fun getBecauseYouLikeTwo(request: CollectionRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFindNowData({
            responseBecauseYouLikeTwo.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * getFoodDrinkBestInPlace, getFoodDrinkBestRestaurants and getFoodDrinkBestBars all call
     * getFoodDrinkCarouselData. At the repository only the request argument differs between them;
     * the method decides which field receives the result.
     */
    fun getFoodDrinkBestInPlace(request: FoodDrinkCarouselRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFoodDrinkCarouselData({
            responseFoodDrinkBestInPlace.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Takes the same request and response types as the best-in-place call, but uses
     * getSavedFoodDrinkCarouselData and publishes to responseSaved.
     */
    fun getSavedItemsOnMap(request: FoodDrinkCarouselRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getSavedFoodDrinkCarouselData({
            responseSaved.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Same repository call as getFoodDrinkBestInPlace; the result goes to
     * responseFoodDrinkBestRestaurant.
     */
    fun getFoodDrinkBestRestaurants(request: FoodDrinkCarouselRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFoodDrinkCarouselData({
            responseFoodDrinkBestRestaurant.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Same repository call as getFoodDrinkBestInPlace; the result goes to
     * responseFoodDrinkBestBars.
     */
    fun getFoodDrinkBestBars(request: FoodDrinkCarouselRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFoodDrinkCarouselData({
            responseFoodDrinkBestBars.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Uses the list-carousel repository method with a FoodDrinkListRequest, and the result goes to
     * responseFoodDrinkListCarouselData.
     */
    fun getFoodDrinkListCarouselData(request: FoodDrinkListRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFoodDrinkListCarouselData({
            responseFoodDrinkListCarouselData.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * Uses the big-carousel repository method, and the result goes to
     * responseFoodDrinkBigCarousel. Neither food and drink carousel method touches the
     * pull-to-refresh flag.
     */
    fun getFoodDrinkBigCarouselData(request: FoodDrinkBigCarouselRequest, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getFoodDrinkBigCarouselData({
            responseFoodDrinkBigCarousel.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * request is a plain String that is passed through unchanged. The success value is converted
     * with toString() before posting, so responceLocationIpBasis always receives a String.
     */
    fun getLocationOnIpBasis(request: String, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getLocationOnIpBasis({
            responceLocationIpBasis.postValue(it.toString())
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * loader sets the initial flag. Every outcome clears isLoading with postValue and
     * pull-to-refresh with .value, so the callbacks must arrive on the main thread.
     */
    fun getFindTVShowNewSeasons(request: CollectionRequest, loader: Boolean) {
        isLoading().postValue(loader)
        MSBExploreRepository.getFindTVShowNewSeasons({
            responseTVShowNewSeasons.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false

        }, request)
    }

    /**
     * Same flag handling as getFindTVShowNewSeasons, and the result goes to
     * responsePickedForYouTrending.
     */
    fun getPickedForYouTrendingFindSection(request: CollectionRequest, loader: Boolean) {
        isLoading().postValue(loader)
        MSBExploreRepository.getPickedForYouTrendingFindSection({
            responsePickedForYouTrending.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
            isPullToRefreshLoading().value=false
        }, request)
    }

}
