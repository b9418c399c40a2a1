/*
 * Holds search results for the UI as observable values and starts repository requests, one per
 * method. Each method first sets isLoading from showLoader, then hands the repository three
 * lambdas whose outcomes go to a result field, apiError or onFailure. Every one of these lambdas
 * resets isLoading to false, so the loader ends whichever way the call ends.
 */
package com.drarorex.ui.search

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchResponse
import com.drarorex.data.search.SearchRecommendationResponse

class RecommendationModel : MyViewModel() {

    /**
     * Holds basic search results; getAdvancdRecommendations writes to mAdvanceSearchResponse
     * instead, so observers of one field never see the other search's results.
     */
    var response = MutableLiveData<SearchRecommendationResponse>()
    var mAdvanceSearchResponse = MutableLiveData<SearchRecommendationResponse>()
    /**
     * Holds the response returned by saveAdvanceSearch.
     */
    var mSaveAdvanceSearchRequest = MutableLiveData<SaveAdvanceSearchResponse>()

    fun getRecommendations(text: String, category: Int, page: Int, latLong: String, showLoader: Boolean) {
        this.isLoading.value = showLoader
        // Only basic search drives isSearchLoading: it is set true whatever showLoader is, and
        // cleared in all three outcomes.
        this.isSearchLoading.value = true
        // The lambdas come in success, server error message, then throwable order, matching the
        // repository's parameter order.
        RecommendationRepository.getRecommendations(
            {
                this.response.value = it
                this.isLoading.value = false
                this.isSearchLoading.value = false
            },
            {
                this.apiError.value = it
                this.isLoading.value = false
                this.isSearchLoading.value = false
            },
            {
                this.onFailure.value = it
                this.isLoading.value = false
                this.isSearchLoading.value = false
            }, text, category, page, latLong
        )
    }

    fun getAdvancdRecommendations(text: String, category: Int, page: Int, latLong: String, year: Int, showLoader: Boolean) {
        this.isLoading.value = showLoader
        RecommendationRepository.getAdvancedRecommendations(
            {
                this.mAdvanceSearchResponse.value = it
                this.isLoading.value = false
            },
            {
                this.apiError.value = it
                this.isLoading.value = false
            },
            {
                this.onFailure.value = it
                this.isLoading.value = false
            }, text, category, page, latLong, year
        )
    }

    fun saveAdvanceSearch(showLoader: Boolean, request: SaveAdvanceSearchRequest) {
        this.isLoading.value = showLoader
        RecommendationRepository.saveAdvanceSearch({
            mSaveAdvanceSearchRequest.value = it
            isLoading.value = false
        }, {
            apiError.value = it
            isLoading.value = false
        }, {
            onFailure.value = it
            isLoading.value = false
        }, request)
    }
}
