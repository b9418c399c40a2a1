/*
 * Runs predictive-search and pre-suggestion requests through one shared Retrofit call slot, so
 * starting either request first cancels whichever call is pending. Each call is enqueued
 * asynchronously. A response body goes to successHandler, and an error body is turned into a
 * message by ApiHelper.handleApiError for failureHandler. Network failures reach onFailure unless
 * the call was cancelled.
 */
package com.drarorex.ui.newSaveRate.rateSection.rateScreens

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.search.PredictiveSearchResponse
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object RateScreenRepository {
    /**
     * Shared by both methods, so a new request of either kind replaces the previous one, and only
     * the latest call can be cancelled.
     */
    private var request: Call<PredictiveSearchResponse>? = null

    private val webService: WebService = ApiHelper.getService()

    fun getSearchPredictive(
            successHandler: (PredictiveSearchResponse) -> Unit,
            failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit,
            text: String, category: Int, latLong: String) {

        // Cancelling first keeps a stale response for older text from reaching the handlers,
        // because that call then ends in onFailure with isCanceled set.
        cancelRequest()
        request = webService.getPredictiveSearch(text, category, latLong)
        request?.enqueue(object : Callback<PredictiveSearchResponse> {
            override fun onFailure(call: Call<PredictiveSearchResponse>?, t: Throwable?) {
                val b: Boolean? = call?.isCanceled ?: null
                // A cancelled call is only logged here and never passed to onFailure.
                if (b!!) {
                    Log.e("", "Request Canceled")
                }else {
                    t?.let { onFailure(it) }
                }
            }
            override fun onResponse(call: Call<PredictiveSearchResponse>?,
                    response: Response<PredictiveSearchResponse>?) {
                // In Retrofit a success has a body and no error body, and an HTTP error has the
                // reverse, so normally only one handler fires.
                response?.body()?.let { res -> successHandler(res) }
                if (response?.errorBody() != null) {
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }
        })
    }

    fun getSuggestionLIst(
        successHandler: (PredictiveSearchResponse) -> Unit,
        failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit, requestData: PreSuggestionRequest) {

        cancelRequest()
        request = webService.getPreSuggestion(requestData)
        request?.enqueue(object : Callback<PredictiveSearchResponse> {
            override fun onFailure(call: Call<PredictiveSearchResponse>?, t: Throwable?) {
                // Cancelled requests are ignored silently
                if (call?.isCanceled != true) {
                    t?.let { onFailure(it) }
                }
            }

            override fun onResponse(call: Call<PredictiveSearchResponse>?,
                    response: Response<PredictiveSearchResponse>?) {
                response?.body()?.let { res -> successHandler(res) }
                if (response?.errorBody() != null) {
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }
        })
    }

    fun cancelRequest() {
        // Does nothing when no request has been made yet.
        request?.cancel()
    }
}
