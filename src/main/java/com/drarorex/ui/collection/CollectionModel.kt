/*
 * Forwards the collection screen's requests for likes, genres, cuisines, reviews, bookmarks,
 * posts, sharing, ignoring, trending lists and filters to repository singletons, and publishes
 * each result through LiveData. Every call hands the repository three callbacks. Success writes a
 * dedicated LiveData field, an API error goes to the inherited apiError, and a failure goes to
 * onFailure. Most methods also drive the inherited isLoading and isPullToRefreshLoading flags. The
 * callbacks assign LiveData.value, which LiveData only permits on the main thread, so the
 * repositories have to invoke them there.
 */
package com.drarorex.ui.collection

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseGenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.trendingListResponse.TrendingListResponse
import com.drarorex.ui.feed.inspiration.InspirationRepository
import com.drarorex.ui.library.ProfileRepository
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository

class CollectionModel : MyViewModel() {
    /**
     * Written by both getGenre and getCusine. An observer receives whichever response arrived
     * last, with nothing in the value to show which request produced it.
     */
    var responseGenreCuisine = MutableLiveData<ResponseGenreCuisine>()
    /**
     * Shared by getReview and getBookmarks. If both are in flight, the response that arrives later
     * becomes the observed value.
     */
    var responseReviews = MutableLiveData<ResponseReview>()
    /**
     * Filled only by getFriendEveryonePosts, so the post feed stays apart from the review and
     * bookmark lists, even though all three carry the same ResponseReview type.
     */
    var responsePosts = MutableLiveData<ResponseReview>()
    var responseDeepLinkPost = MutableLiveData<DeepLinkResponse>()
    /**
     * Add and remove use separate Status holders, so an observer can tell which bookmark action a
     * result belongs to.
     */
    var responseAddBookMark = MutableLiveData<Status>()
    var responseRemoveBookMark = MutableLiveData<Status>()
    var mIgnoreUser = MutableLiveData<IgnoreResponse>()
    var mTrendingListResponse = MutableLiveData<TrendingListResponse>()
    var responseEatAndDrinks = MutableLiveData<ResponseReview>()
    /**
     * Kept apart from responseLiked, so the screen knows whether a response confirms an unlike or
     * a like.
     */
    var responseUnliked = MutableLiveData<LikeDislikeResponse>()
    var responseLiked = MutableLiveData<LikeDislikeResponse>()
    var responseGetGenreFilters = MutableLiveData<GenreFilterResponse>()
    var responseStreamingFilter = MutableLiveData<GetStreamingFilterResponse>()
    /**
     * Sends an unlike for the post in request. Each of the three outcomes ends by setting
     * isLoading to false.
     */
    fun deletePostLike(request: LikeDislikeRequest) {
        isLoading.value = false
        CollectionRepository.deletePostLike(
            {
                responseUnliked.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, request
        )
    }

    /**
     * Mirror of deletePostLike that goes through likePost. Success is published to responseLiked
     * instead of responseUnliked.
     */
    fun likePost(request: LikeDislikeRequest) {
        isLoading.value = false
        CollectionRepository.likePost(
            {
                responseLiked.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, request
        )
    }

    fun getGenre(type: Int) {
        isLoading.value = false
        CollectionRepository.getGenre(
            {
                responseGenreCuisine.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, type
        )
    }

    /**
     * Uses the same callback layout as getGenre, but calls getCuisine with the given type. The
     * result lands in the shared responseGenreCuisine.
     */
    fun getCusine(type: Int) {
        CollectionRepository.getCuisine(
            {
                responseGenreCuisine.value = it
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, type
        )
    }

    /**
     * The caller picks the indicator with two flags: for example (true, false) for a first load
     * with a full-screen spinner, or (false, true) for a swipe refresh. All three outcomes reset
     * both flags, so neither indicator stays on once a response or failure comes back. The model1
     * to model4 log tags show which branch ran.
     */
    fun getReview(request: CollectionRequest, showLoader: Boolean, pullToRefresh: Boolean) {
        Log.e("model1", "coming here");
        // Both flags are set before the repository call, so the indicator is already showing
        // before any callback can clear it.
        isLoading.value = showLoader
        isPullToRefreshLoading.value = pullToRefresh
        CollectionRepository.getReview(
            {
                Log.e("model2", "coming here");
                responseReviews.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false;
            },
            {
                Log.e("model3", "coming here");
                apiError.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false;
            },
            {
                Log.e("model4", "coming here");
                onFailure.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false;
            }, request
        )
    }

    /**
     * Always shows the loader, whatever the caller wants. Results go to responseEatAndDrinks, not
     * to the shared review field.
     */
    fun getEatAndDrinks(request: CollectionRequest) {
        isLoading.value = true
        CollectionRepository.getEatAndDrinks(
            {
                responseEatAndDrinks.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, request
        )
    }

    /**
     * Follows the same flag handling as getReview, but fetches bookmarks and publishes them into
     * responseReviews. A screen observing that field receives bookmarks and reviews through one
     * stream.
     */
    fun getBookmarks(request: CollectionRequest, showLoader: Boolean, pullToRefresh: Boolean) {
        isLoading.value = showLoader
        isPullToRefreshLoading.value = pullToRefresh
        CollectionRepository.getBookmarks(
            {
                responseReviews.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            }, request
        )
    }

    //friendsPost
    fun getFriendEveryonePosts(
        request: CollectionRequest,
        showLoader: Boolean,
        pullToRefresh: Boolean
    ) {
        // Same loader and pull-to-refresh handling as getReview, with the posts request routed to
        // CollectionRepository.getPosts.
        isLoading.value = showLoader
        isPullToRefreshLoading.value = pullToRefresh
        CollectionRepository.getPosts(
            {
                responsePosts.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            }, request
        )
    }

    //Share Post
    fun sharePost(postId: String, type: Int) {
        // Goes through ProfileRepository rather than CollectionRepository. It passes postId and
        // type unchanged and publishes the returned deep link in responseDeepLinkPost.
        isLoading.value = true
        ProfileRepository.sharePost(
            {
                responseDeepLinkPost.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            { exception ->
                onFailure.value = exception
                isLoading.value = false
            }, postId, type
        )
    }

    fun addBookMark(request: BookmarkRequest) {
        // Shows the loader for the whole request. Every outcome clears it, and success publishes
        // the server Status to responseAddBookMark.
        isLoading.value = true
        CollectionRepository.addBookMark(
            {
                responseAddBookMark.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            { exception ->
                onFailure.value = exception
                isLoading.value = false
            }, request
        )
    }

    fun removeBookMark(request: BookmarkRequest) {
        // Same flow as addBookMark, with the result published to responseRemoveBookMark instead.
        isLoading.value = true
        CollectionRepository.removeBookMark(
            {
                responseRemoveBookMark.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            { exception ->
                onFailure.value = exception
                isLoading.value = false
            }, request
        )
    }

    /**
     * Unlike the other methods here, the flags come before the request in the parameter list. Each
     * outcome clears both flags and success publishes to mIgnoreUser.
     */
    fun ignoreRequest(showLoader: Boolean, isPullToRefresh: Boolean, request: IgnoreRequest) {
        isLoading.value = showLoader
        isPullToRefreshLoading.value = isPullToRefresh
        CollectionRepository.ignoreRequest(
            {
                mIgnoreUser.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
            }, { exception ->
                onFailure.value = exception
                isLoading.value = false
                isPullToRefreshLoading.value = false
            }, request
        )
    }

    /**
     * The nullable request is passed to the repository as is. No loading flag is set or cleared,
     * so this fetch runs without any indicator on screen.
     */
    fun getTrendingList(request: CollectionRequest?) {
        CollectionRepository.getTrendingList(
            {
                mTrendingListResponse.value = it
            },
            {
                apiError.value = it
            }, { exception ->
                onFailure.value = exception
            }, request
        )
    }

    /**
     * Genre filters come from MSBExploreRepository, keyed by the integer type. A successful
     * response is published to responseGetGenreFilters.
     */
    fun getGenreFilters(type: Int) {
        isLoading.value = false
        MSBExploreRepository.getGenreFilters(
            { response ->
                responseGetGenreFilters.value = response
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, type
        )
    }

    /**
     * Delegates to InspirationRepository with the given StreamingFilterRequest. All three outcomes
     * set isLoading to false, and success publishes to responseStreamingFilter.
     */
    fun getStreamingFilters(request: StreamingFilterRequest) {
        isLoading.value = false
        InspirationRepository.getStreamingFilters(
            { response ->
                responseStreamingFilter.value = response
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, request
        )
    }
}
