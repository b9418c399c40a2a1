/*
 * Exposes the friends screen's server data to observers as LiveData. Each request method raises a
 * loading flag and asks FriendsRepository for the data. When the request completes, it posts one
 * of three things: the parsed response, an API error message or a thrown failure. Network and
 * share requests drive the general loading flag, while search has its own flag, so a list refresh
 * and a typed search can be shown separately.
 */
package com.drarorex.ui.friends

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.search.SearchResponse
import com.drarorex.data.suggestions.SuggestionResponse

class FriendsModal: MyViewModel() {
    var mNetworkResponse: MutableLiveData<NetworkResponse> = MutableLiveData()
    var mSearchResponse: MutableLiveData<SearchResponse> = MutableLiveData()
    var responseDeepLinkPost: MutableLiveData<DeepLinkResponse> = MutableLiveData()
    var friends: MutableLiveData<SuggestionResponse> = MutableLiveData()

    /**
     * get network count
     */
    fun getNetworkDetail(showLoader:Boolean,isPullToRefresh:Boolean) {
        // Both flags come from the caller, and all three callbacks clear both of them, so either
        // spinner stops whichever way the request ends.
        isLoading().value = showLoader
        isPullToRefreshLoading().value = isPullToRefresh
        FriendsRepository.getNetworkCount ({
            mNetworkResponse.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            isLoading().value = false
            getOnFailure().value = it
            isPullToRefreshLoading().value = false
        })
    }

    /**
     * get the search api
     */
    fun getSearchList(text: String?, pageNumber: Int?) {
        // No check is made on the query or page here. FriendsRepository cancels any search still
        // in flight, so only the latest query's result reaches mSearchResponse.
        isSearchLoading().value = true
        FriendsRepository.searchList ({
            mSearchResponse.value = it
            isSearchLoading().value = false
        }, {
            getApiError().value = it
            isSearchLoading().value = false
        }, {
            isSearchLoading().value = false
            getOnFailure().value = it
        },text, pageNumber)
    }

    /**
     * share app
     */
    fun shareApp() {
        // This shares the general loading flag with getNetworkDetail, so whichever request
        // finishes first clears the flag for both.
        isLoading().value = true
        FriendsRepository.shareApp ({
            responseDeepLinkPost.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        })
    }

    /**
     * Only the pending search is cancelled; network and share requests keep running.
     */
    fun cancelRequest() {
        FriendsRepository.cancelRequest()
    }
}
