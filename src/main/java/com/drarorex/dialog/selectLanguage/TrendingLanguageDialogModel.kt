/*
 * Wraps two network calls in LiveData for the trending-language dialog: one loads languages for a
 * user, and the other saves an updated selection. Each call raises the loading flags the caller
 * picks and hands three lambdas to TrendingLanguageRepository. Every lambda clears both flags
 * before it publishes its result. Results go to response or updateResponse, while server error
 * text and thrown errors go to apiError and onFailure, which both calls share.
 */
package com.drarorex.dialog.selectLanguage

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.selectLanguage.TrendingLanguageResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLangaugeResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest

class TrendingLanguageDialogModel : MyViewModel() {

    var response = MutableLiveData<TrendingLanguageResponse>()
    var updateResponse = MutableLiveData<UpdateTrendingLangaugeResponse>()

    fun getLanguages(
        userId : String,
        showLoader: Boolean,
        pullToRefresh: Boolean
    ) {
        // These are set before the request so observers see the chosen state; for example,
        // showLoader=false with pullToRefresh=true raises only the pull-to-refresh flag.
        isLoading.value = showLoader
        isPullToRefreshLoading.value = pullToRefresh
        TrendingLanguageRepository.getTrendingLanguage(
            {
                isLoading.value = false
                isPullToRefreshLoading.value = false
                response.value = it
            }, {
                isLoading.value = false
                isPullToRefreshLoading.value = false
                apiError.value = it
            }, {
                isLoading.value = false
                isPullToRefreshLoading.value = false
                onFailure.value = it
            },userId
        )
    }

    fun updateLanguages(
        request: UpdateTrendingLanguageRequest,
        showLoader: Boolean,
        pullToRefresh: Boolean
    ) {
        isLoading.value = showLoader
        isPullToRefreshLoading.value = pullToRefresh
        TrendingLanguageRepository.updateTrendingLanguage(
            {
                isLoading.value = false
                isPullToRefreshLoading.value = false
                updateResponse.value = it
            }, {
                isLoading.value = false
                isPullToRefreshLoading.value = false
                apiError.value = it
            }, {
                isLoading.value = false
                isPullToRefreshLoading.value = false
                onFailure.value = it
            },request
        )
    }

}
