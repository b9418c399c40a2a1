/*
 * Holds LiveData for a user's network counts, search results, followers and following lists, and
 * fills each one by passing three lambdas to FollowFollowingRepository. A parsed body goes into
 * the matching field, an API error message goes to apiError, and a thrown failure goes to
 * onFailure. Every path also clears the loading flag that was raised before the call. Values are
 * assigned with .value, so the repository callbacks must arrive on the main thread.
 */
package com.drarorex.ui.followfollowing

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.search.SearchResponse

class FollowFollowingModal : MyViewModel() {

    /**
     * Each response has its own MutableLiveData, so loading followers does not notify observers of
     * following, search or counts.
     */
    var mNetworkResponse = MutableLiveData<NetworkResponse>()
    var mSearchResponse = MutableLiveData<SearchResponse>()
    var mFollowerResponse = MutableLiveData<SearchResponse>()
    var mFollowingResponse = MutableLiveData<SearchResponse>()

    fun getNetworkDetail(showLoader: Boolean,userId: String){
        // showLoader only decides whether the loader turns on; every outcome below turns it off.
        isLoading().value = showLoader
        FollowFollowingRepository.getNetworkCount({
            mNetworkResponse.value = it
            isLoading().value = false
        },{ message ->
            apiError.value = message
            isLoading().value = false
        },{ throwable ->
            isLoading().value = false
            onFailure.value = throwable
        },userId)
    }

    fun getSearchList(text: String?){
        // Search raises isSearchLoading rather than isLoading, so a search does not toggle the
        // main loader.
        isSearchLoading.value = true
        FollowFollowingRepository.searchList({
            mSearchResponse.value = it
            isSearchLoading.value = false
        },{ message ->
            apiError.value = message
            isSearchLoading.value = false
        },{ throwable ->
            isSearchLoading.value = false
            onFailure.value = throwable
        },text)
    }

    /**
     * A new call for the same user cancels the earlier followers request, which then reports
     * nothing; the newer request is the one that clears isLoading and isPullToRefreshLoading.
     */
    fun getFollowers(page: Int,userId: String,query : String){
        // Page and query pass straight through; every outcome also clears isPullToRefreshLoading,
        // though this method never sets it.
        isLoading().value = true
        FollowFollowingRepository.getFollowers({
            mFollowerResponse.value = it
            isLoading().value = false
            isPullToRefreshLoading.value = false
        },{ message ->
            apiError.value = message
            isLoading().value = false
            isPullToRefreshLoading.value = false
        },{ throwable ->
            isLoading().value = false
            onFailure.value = throwable
            isPullToRefreshLoading.value = false
        },page,userId,query)
    }


    fun getFollowing(page: Int,userId: String,query : String){
        // The repository tracks following calls in a separate per-user map, so a followers request
        // never cancels a following one.
        isLoading().value = true
        FollowFollowingRepository.getFollowing({
            mFollowingResponse.value = it
            isLoading().value = false
            isPullToRefreshLoading.value = false
        },{ message ->
            apiError.value = message
            isLoading().value = false
            isPullToRefreshLoading.value = false
        },{ throwable ->
            isLoading().value = false
            onFailure.value = throwable
            isPullToRefreshLoading.value = false
        },page,userId,query)
    }
}
