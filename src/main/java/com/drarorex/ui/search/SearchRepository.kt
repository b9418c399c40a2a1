/*
 * Runs predictive, full and pre-suggestion search calls through one WebService and hands each
 * result to lambdas supplied by the caller. Predictive and pre-suggestion calls share the request
 * slot, while full search uses requestSearch. A new call cancels only the earlier call in its own
 * slot before it is enqueued. Each callback sends a parsed body to successHandler, an error body
 * through ApiHelper.handleApiError to failureHandler, and a transport error to onFailure, unless
 * the call was cancelled.
 */
package com.drarorex.ui.search

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.search.PredictiveSearchResponse
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.data.search.preSuggestionRequest.SearchResponseData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SearchRepository {

    /**
     * Both getSearchPredictive and getSuggestionLIst overwrite this slot, so starting either one
     * cancels whichever of the two is still running.
     */
    private var request: Call<PredictiveSearchResponse>? = null
    /**
     * Kept apart from request so that cancelRequest leaves a running full search untouched, and
     * the other way round.
     */
    private var requestSearch: Call<SearchResponseData>? = null
    private val webService: WebService = ApiHelper.getService()

    fun getSearchPredictive(successHandler: (PredictiveSearchResponse) -> Unit,
                            failureHandler: (String) -> Unit,
                            onFailure: ((Throwable) -> Unit),
                            text: String, category: Int, latLong: String) {
        // Typing "ca" and then "cat" cancels the "ca" call here, so it ends in onFailure as
        // cancelled instead of delivering a stale body.
        cancelRequest()

        request = webService.getPredictiveSearch(text, category, latLong)
        request?.enqueue(object : Callback<PredictiveSearchResponse> {
            override fun onResponse(call: Call<PredictiveSearchResponse>?, response: Response<PredictiveSearchResponse>?) {

                // Body and error body are checked separately. A response that has neither calls no
                // handler at all.
                response?.body()?.let {
                    successHandler.invoke(it)
                }

                if (response?.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<PredictiveSearchResponse>?, t: Throwable?) {
                // A cancelled call was replaced or stopped on purpose, so it is only logged and
                // onFailure is not invoked.
                if (call?.isCanceled!!) {
                    Log.e("", "Request Canceled")
                } else {
                    t?.let {
                        onFailure.invoke(it)
                    }
                }
            }
        })
    }

    fun getSearchData(successHandler: (SearchResponseData) -> Unit,
                            failureHandler: (String) -> Unit,
                            onFailure: ((Throwable) -> Unit),
                            text: String, category: Int, latLong: String) {
        // Cancels only the previous full search. A predictive or pre-suggestion call in the other
        // slot keeps running.
        cancelSearchRequest()

        requestSearch = webService.getSearch(text, category, latLong)
        requestSearch?.enqueue(object : Callback<SearchResponseData> {
            override fun onResponse(call: Call<SearchResponseData>?, response: Response<SearchResponseData>?) {

                response?.body()?.let {
                    successHandler.invoke(it)
                }

                if (response?.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<SearchResponseData>?, t: Throwable?) {
                // Cancelled full searches end silently, and only real transport errors reach
                // onFailure.
                if (call?.isCanceled == true) {
                    return
                }
                t?.let {
                    onFailure.invoke(it)
                }
            }
        })
    }

    /**
     * Does nothing when no full search has been started yet.
     */
    fun cancelSearchRequest() {
        requestSearch?.cancel()
    }

    fun getSuggestionLIst(successHandler: (PredictiveSearchResponse) -> Unit,
                          failureHandler: (String) -> Unit,
                          onFailure: ((Throwable) -> Unit),
                          requestData: PreSuggestionRequest) {
        // Uses the same slot as getSearchPredictive, so a pre-suggestion request and a predictive
        // request never run at the same time.
        cancelRequest()

        request = webService.getPreSuggestion(requestData)
        request?.enqueue(object : Callback<PredictiveSearchResponse> {
            override fun onResponse(call: Call<PredictiveSearchResponse>?, response: Response<PredictiveSearchResponse>?) {

                response?.body()?.let {
                        successHandler.invoke(it)
                }

                if (response?.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<PredictiveSearchResponse>?, t: Throwable?) {
                if (call?.isCanceled == true) {
                    return
                }
                t?.let {
                    onFailure.invoke(it)
                }
            }
        })
    }

    /**
     * Cancels the last stored predictive or pre-suggestion call, and does nothing when the slot is
     * still null.
     */
    fun cancelRequest() {
        request?.cancel()
    }
}
