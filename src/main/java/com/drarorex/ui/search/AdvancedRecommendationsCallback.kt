/*
 * Turns the Retrofit outcome of an advanced search into three lambdas: a body goes to
 * successHandler, an error body is logged and turned into a message by ApiHelper.handleApiError
 * for failureHandler, and exceptions go to onFailure.
 */
package com.drarorex.ui.search

import android.util.Log

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.search.SearchRecommendationResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdvancedRecommendationsCallback(
    private val onFailure: (Throwable) -> Unit,
    private val successHandler: (SearchRecommendationResponse) -> Unit,
    private val failureHandler: (String) -> Unit
) : Callback<SearchRecommendationResponse> {
    override fun onFailure(call: Call<SearchRecommendationResponse>,t: Throwable) {
        // With one argument this invokes the constructor lambda, not this two-argument override.
        onFailure(t)
    }

    override fun onResponse(call: Call<SearchRecommendationResponse>, response: Response<SearchRecommendationResponse>) {
        val result = response.body()
        result?.let(successHandler)
        response.errorBody()?.let {
            val errorResponse = ApiHelper.handleApiError(it)
            Log.e("error body","${errorResponse}")
            failureHandler(errorResponse)
        }
    }
}
