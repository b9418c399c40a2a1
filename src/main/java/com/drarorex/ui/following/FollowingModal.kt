/*
 * Exposes follow-list results and follow actions to the UI as LiveData, handing each network call
 * to a repository. Every method first sets the inherited loading flags and then passes three
 * callbacks. The success callback posts the response to the matching LiveData field. The API-error
 * callback puts a message string into apiError, and the failure callback puts a Throwable into
 * onFailure. Each callback clears the flags its method set, so observers see loading end on any
 * outcome.
 */
package com.drarorex.ui.following

import androidx.lifecycle.MutableLiveData
import com.pritelix.base.aac.ui.login.FollowerRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.following.FollowingResponse

class FollowingModal : MyViewModel() {

    /**
     * Holds the latest page of results: each successful getFollowing call replaces the value
     * rather than appending, so combining pages is left to observers.
     */
    var  mFollowingResponse  = MutableLiveData<FollowingResponse>()
    var  mUnFollowUserResponse  = MutableLiveData<FollowResponse>()
    var  mFollowUserResponse  = MutableLiveData<FollowResponse>()
    var  mCancelRequestResponse  = MutableLiveData<FollowResponse>()
    var  mBlockUserResponse  = MutableLiveData<FollowResponse>()



    /**
     * page and userId go to the repository unchanged. isPullToRefresh lets the UI tell a swipe
     * refresh from the full-screen loader, and both flags are reset to false on success, API error
     * or failure.
     */
    fun getFollowing(page: Int, userId: String, showLoader: Boolean, isPullToRefresh: Boolean) {
        isLoading.value = showLoader
        isPullToRefreshLoading.value = isPullToRefresh
        FollowingRepository.getFollowing({
            mFollowingResponse.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            isLoading.value = false
            onFailure.value = it
            isPullToRefreshLoading.value = false
        }, page, userId)
    }


    fun unFollowUser(
        request: FollowRequest,
        showLoader: Boolean,
        isPullToRefresh: Boolean
    ) {
        isLoading.value = showLoader
        isPullToRefreshLoading.value = isPullToRefresh

        FollowingRepository.unFollowUser({
            mUnFollowUserResponse.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            isLoading.value = false
            onFailure.value = it
            isPullToRefreshLoading.value = false
        }, request)
    }

    /**
     * Sets and clears only isLoading, whereas getFollowing and unFollowUser also drive
     * isPullToRefreshLoading; that flag is left as it is here.
     */
    fun followUser(request: FollowRequest, showLoader: Boolean) {
        isLoading.value = showLoader
        FollowingRepository.followUser({
            mFollowUserResponse.value = it
            isLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
        }, {
            isLoading.value = false
            onFailure.value = it
        }, request)
    }

    fun cancelRequest(canncelId: String, showLoader: Boolean) {
        isLoading.value = showLoader
        FollowingRepository.cancelRequest({
            mCancelRequestResponse.value = it
            isLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
        }, {
            isLoading.value = false
            onFailure.value = it
        }, canncelId)
    }


    /**
     * Goes through FollowerRepository rather than FollowingRepository, but passes the same three
     * callbacks and posts a successful result to mBlockUserResponse.
     */
    fun blockUser(request: FollowRequest, showLoader: Boolean) {
        isLoading.value = showLoader
        FollowerRepository.blockUser ({
            mBlockUserResponse.value = it
            isLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
        }, {
            isLoading.value = false
            onFailure.value = it
        }, request)
    }

}
