/*
 * Keeps the profile screen's data in LiveData fields and fills them from repository calls. Each
 * request method first sets the shared loading flags, then hands the repository three callbacks:
 * the first stores the result in a field of this class, the second sets apiError (or
 * userProfileBlocked for a profile), and the third sets onFailure, each also resetting the flags.
 * The suspend methods run on Dispatchers.IO and publish with postValue. The plain methods assign
 * value directly, so they must be called on the main thread.
 */
package com.drarorex.ui.library

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.LikeMindedResponse
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.ui.feed.inspiration.InspirationRepository
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * There is one result field per request kind, so the view can observe, say, follow and unfollow
 * results separately even though both carry FollowResponse.
 */
class ProfileModel : MyViewModel() {

    /**
     * These fields are var, so replacing an instance leaves observers attached to the old one,
     * which then gets no further updates; keep the instances and publish into them.
     */
    var response = MutableLiveData<ProfileResponse>()
    var responseRecommendations = MutableLiveData<LatestRecommendationsResponse>()
    var responseLikeMinded = MutableLiveData<LikeMindedResponse>()
    var responseBookmarks = MutableLiveData<LatestRecommendationsResponse>()
    var responseDeepLinkProfile = MutableLiveData<DeepLinkResponse>()
    var responseDeepLinkPost = MutableLiveData<DeepLinkResponse>()

    var responseFollow = MutableLiveData<FollowResponse>()
    var responseUnFollow = MutableLiveData<FollowResponse>()
    /**
     * Filled from getProfile's second callback, which carries a ProfileResponse, in place of
     * apiError.
     */
    var userProfileBlocked = MutableLiveData<ProfileResponse>()
    var mCancelRequestResponse = MutableLiveData<FollowResponse>()

    var responseLiked = MutableLiveData<LikeDislikeResponse>()
    var responseUnliked = MutableLiveData<LikeDislikeResponse>()
    var superCommunityData = MutableLiveData<LoginResponse>()

    /**
     * This method is neither suspend nor switched to a dispatcher, yet it publishes with
     * postValue, which LiveData accepts from any thread, so its callbacks may run on whichever
     * thread the repository uses.
     */
    fun getSuperCommunityData(userId: String) {
        isLoading().postValue(false)
        MSBExploreRepository.getSuperCommunityStatus({
            superCommunityData.postValue(it)
            isLoading().postValue(false)
        }, {
            apiError.postValue(it)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, userId)
    }

    /**
     * The loader and pull-to-refresh flags are posted separately so a swipe refresh can show its
     * own indicator, and every callback resets both. postValue delivers only the latest pending
     * value, so a fast callback can mean observers see false without ever seeing the earlier true.
     */
    suspend fun getProfile(userID: String, showLoader: Boolean, pullToRefresh: Boolean) {
        // Running on Dispatchers.IO is why every update below uses postValue: assigning value off
        // the main thread throws.
        withContext(Dispatchers.IO) {
            isLoading().postValue(showLoader)
            isPullToRefreshLoading().postValue(pullToRefresh)

            ProfileRepository.getProfile({
                this@ProfileModel.response.postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, {
                userProfileBlocked.postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, userID)

        }
    }

    /**
     * Scores arrive in responseLikeMinded. Only the general loader is touched here, so the
     * pull-to-refresh state is left as it was.
     */
    suspend fun getScore(userID: String, showLoader: Boolean) {
        withContext(Dispatchers.IO) {
            isLoading().postValue(showLoader)

            ProfileRepository.getScores({
                responseLikeMinded.postValue(it)
                isLoading().postValue(false)
            }, {
                apiError.postValue(it)
                isLoading().postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading().postValue(false)
            }, userID)

        }
    }

    /**
     * page, latlng and distanceCalculator are passed through unchanged. Each page's result
     * replaces the previous value in responseRecommendations, so an observer that needs every page
     * must collect them itself.
     */
    suspend fun getLatestRecommendations(
        userID: String,
        page: Int,
        latlng: String,
        showLoader: Boolean,
        distanceCalculator: Int
    ) {
        withContext(Dispatchers.IO) {
            isLoading().postValue(showLoader)

            ProfileRepository.getLatestRecommendations({
                responseRecommendations.postValue(it)
                isLoading().postValue(false)
            }, {
                apiError.postValue(it)
                isLoading().postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading().postValue(false)
            }, userID, page, latlng, distanceCalculator)

        }
    }

    /**
     * Runs on the caller's thread and assigns value. The link goes to responseDeepLinkProfile,
     * kept apart from responseDeepLinkPost so profile and post shares don't overwrite each other.
     */
    fun shareProfile(userID: String, showLoader: Boolean, pullToRefresh: Boolean) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = pullToRefresh

        ProfileRepository.shareProfile({
            responseDeepLinkProfile.value = it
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
        }, userID)
    }

    /**
     * postId and type are forwarded to the repository as given.
     */
    fun sharePost(postId: String, type: Int, showLoader: Boolean, pullToRefresh: Boolean) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = pullToRefresh

        ProfileRepository.sharePost({
            responseDeepLinkPost.value = it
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
        }, postId, type)
    }

    /**
     * Always shows the loader, unlike the fetch methods that take a showLoader argument.
     */
    fun followUser(request: FollowRequest) {
        isLoading().value = true

        ProfileRepository.followUser({
            responseFollow.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    /**
     * Mirrors followUser but writes to responseUnFollow, so observers can tell the two outcomes
     * apart.
     */
    fun unFollowUser(request: FollowRequest) {
        isLoading().value = true

        ProfileRepository.unFollowUser({
            responseUnFollow.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    /**
     * The id is passed to the repository as given, and the result lands in mCancelRequestResponse.
     */
    fun cancelRequest(canncelId: String) {
        isLoading().value = true

        ProfileRepository.cancelRequest({
            mCancelRequestResponse.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            // Because value is dispatched at once, the loading observer runs here before the
            // onFailure observer does.
            isLoading().value = false
            onFailure.value = it
        }, canncelId)
    }

    /**
     * Adds searchText to the recommendation parameters. Results go to responseBookmarks, where
     * each page replaces the last.
     */
    fun getLatestBookmarks(
        userID: String,
        page: Int,
        latlng: String,
        showLoader: Boolean,
        distanceCalculator: Int,
        searchText: String) {
        isLoading().value = showLoader

        ProfileRepository.getLatestBookmarks({
            responseBookmarks.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, userID, page, latlng, distanceCalculator, searchText)
    }

    /**
     * The loader is set to false both before the call and in every callback, so liking never shows
     * it.
     */
    fun likePost(request: LikeDislikeRequest) {
        isLoading().value = false

        InspirationRepository.likePost({
            responseLiked.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    /**
     * Writes to responseUnliked, so observers can tell a removed like from an added one even
     * though both carry LikeDislikeResponse.
     */
    fun deletePostLike(request: LikeDislikeRequest) {
        isLoading().value = false

        InspirationRepository.deletePostLike({
            responseUnliked.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }
}
