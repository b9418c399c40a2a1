/*
 * ViewModel for follower screens. Each method sets the loader flags, then calls a
 * FollowerRepository method with three lambdas, which store the result, store an API error, or
 * store a throwable, and in every case clear the flags. Results go to one LiveData per operation.
 * Errors and failures from all operations share the inherited apiError and onFailure, so observers
 * cannot tell which call failed.
 */
package com.drarorex.ui.followers

import androidx.lifecycle.MutableLiveData
import com.pritelix.base.aac.ui.login.FollowerRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.pendingRequest.PendingResponse

class FollowerModal : MyViewModel() {
    var mFollowerResponse = MutableLiveData<FollowerResponse>()
    var mPendingResponse = MutableLiveData<PendingResponse>()
    /**
     * The follow, block, accept and reject results all use FollowResponse, so observers know the
     * action only by which field fires.
     */
    var mFollowUserResponse = MutableLiveData<FollowResponse>()
    var mBlockUserResponse = MutableLiveData<FollowResponse>()
    var mAcceptResponse = MutableLiveData<FollowResponse>()
    var mRejectResponse = MutableLiveData<FollowResponse>()


    /**
     * The two flags are set independently: a pull-to-refresh call with (false, true) shows only
     * the refresh indicator. Passing false also clears a loader another in-flight call may have
     * set. Every outcome resets both flags.
     */
    fun getFollowers(page: Int, userId: String, showLoader: Boolean, isPullToRefresh: Boolean) {
        isLoading.value = showLoader
        isPullToRefreshLoading.value = isPullToRefresh
        // The lambdas are positional: first success, then API error, then failure, followed by
        // page and userId.
        FollowerRepository.getFollowers({
            mFollowerResponse.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            // Here isLoading is cleared before onFailure is set, so onFailure observers already
            // see it false, while response observers still see it true.
            isLoading.value = false
            onFailure.value = it
            isPullToRefreshLoading.value = false
        }, page, userId)
    }

    /**
     * Same flow as getFollowers but with no user id, only the page.
     */
    fun getPending(page: Int, showLoader: Boolean, isPullToRefresh: Boolean) {
        isLoading.value = showLoader
        isPullToRefreshLoading.value = isPullToRefresh
        FollowerRepository.getPending({
            mPendingResponse.value = it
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
        }, page)
    }

    /**
     * Touches only isLoading; isPullToRefreshLoading keeps whatever value an earlier list call
     * left.
     */
    fun followUser(request: FollowRequest, showLoader: Boolean) {
        isLoading.value = showLoader
        FollowerRepository.followUser({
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

    /**
     * Takes the same FollowRequest type as followUser; only the repository call and the result
     * field differ.
     */
    fun blockUser(request: FollowRequest, showLoader: Boolean) {
        isLoading.value = showLoader
        FollowerRepository.blockUser({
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

    /**
     * Accepting a pending request reports to mAcceptResponse; the pending list is not refreshed
     * here.
     */
    fun accept(request: FollowRequest, showLoader: Boolean) {
        isLoading.value = showLoader
        FollowerRepository.acceptRequest({
            mAcceptResponse.value = it
            isLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
        }, {
            isLoading.value = false
            onFailure.value = it
        }, request)
    }

    /**
     * Mirrors accept, with results delivered to mRejectResponse.
     */
    fun reject(request: FollowRequest, showLoader: Boolean) {
        isLoading.value = showLoader
        FollowerRepository.rejectRequest({
            mRejectResponse.value = it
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
