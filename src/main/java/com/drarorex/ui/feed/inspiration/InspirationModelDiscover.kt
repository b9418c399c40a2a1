/*
 * Fetches the daily discover feed for the given request, first posting the caller's loader and
 * pull-to-refresh flags.
 */
package com.drarorex.ui.feed.inspiration

import com.drarorex.data.discover.DiscoverDataRequest

fun InspirationModel.discover(showLoader: Boolean = false, showPulltoRefresh: Boolean = false,request: DiscoverDataRequest) {
        isLoading.postValue(showLoader)
        isPullToRefreshLoading.postValue(showPulltoRefresh)
        // Each outcome clears both flags, and the response, API error or failure goes to
        // responseDiscoverDaily, apiError or onFailure respectively, so observers can tell them
        // apart.
        InspirationRepository.discoverDaily(successHandler = { response ->
            responseDiscoverDaily.postValue(response)
            isLoading.postValue(false)
            isPullToRefreshLoading.postValue(false)
        }, failureHandler = { error ->
            apiError.postValue(error)
            isLoading.postValue(false)
            isPullToRefreshLoading.postValue(false)
        }, onFailure = { failure ->
            onFailure.postValue(failure)
            isLoading.postValue(false)
            isPullToRefreshLoading.postValue(false)
        }, request = request)
}
