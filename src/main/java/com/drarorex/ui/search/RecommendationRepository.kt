/*
 * Starts the asynchronous Retrofit calls for search and saved search on the shared
 * ApiHelper.service, wrapping the caller's lambdas in the matching callback. Every method returns
 * at once, and the lambdas run later, when Retrofit delivers a response or a failure.
 */
package com.drarorex.ui.search

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchResponse
import com.drarorex.data.search.SearchRecommendationResponse

object RecommendationRepository {

    /**
     * Read once when the object is first used, so all three methods share the same service.
     */
    private val webService = ApiHelper.service

    fun getRecommendations(
        successHandler: (SearchRecommendationResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        text: String, category: Int, page: Int, latLong: String
    ) {
        webService.getSearchRecommendation(text, category, page, latLong)
            .enqueue(RecommendationsCallback(onFailure, successHandler, failureHandler))
    }

    fun getAdvancedRecommendations(
        successHandler: (SearchRecommendationResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        text: String, category: Int, page: Int,
        latLong: String, year: Int
    ) {
        webService.getAdvanceSearch(text, category, page, latLong, year)
            .enqueue(AdvancedRecommendationsCallback(onFailure, successHandler, failureHandler))
    }

    fun saveAdvanceSearch(
        successHandler: (SaveAdvanceSearchResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: SaveAdvanceSearchRequest
    ) {
        // SaveAdvanceSearchCallback takes its lambdas in success, error, throwable order, unlike
        // the two search callbacks, which take the throwable lambda first.
        webService.saveAdvanceSearch(request)
            .enqueue(SaveAdvanceSearchCallback(successHandler, failureHandler, onFailure))
    }
}
