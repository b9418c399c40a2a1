/*
 * Sends the two trending-language requests through one WebService taken from ApiHelper and routes
 * each Retrofit result to one of three handlers supplied by the caller. Requests run through
 * enqueue, so both methods return at once and the handlers run later. Parsed bodies go to the
 * first handler, error bodies turned into text by ApiHelper.handleApiError go to the second, and
 * thrown errors go to the third.
 */
package com.drarorex.dialog.selectLanguage

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.selectLanguage.TrendingLanguageResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLangaugeResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TrendingLanguageRepository {

    private val webService: WebService = ApiHelper.getService()

    fun getTrendingLanguage(
        successHandler: (response: TrendingLanguageResponse) -> Unit,
        failureHandler: (errorString: String) -> Unit,
         onFailure: (error: Throwable) -> Unit,
        userId : String
    ) {

        webService.getTrendingLanguage(userId).enqueue(object : Callback<TrendingLanguageResponse> {
            override fun onFailure(call: Call<TrendingLanguageResponse>, t: Throwable?) {
                // A null throwable is dropped, and then no handler runs.
                t?.let { onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<TrendingLanguageResponse>, response: Response<TrendingLanguageResponse>?) {
                // Retrofit fills body() only for 2xx replies and errorBody() only for other codes,
                // so at most one of these lines fires; a 2xx reply without a body reaches neither
                // handler.
                response?.body()?.let { successHandler.invoke(it) }
                response?.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
            }
        })

    }

    fun updateTrendingLanguage(
        successHandler: (response: UpdateTrendingLangaugeResponse) -> Unit,
        failureHandler: (errorString: String) -> Unit,
        onFailure: (error: Throwable) -> Unit,
        request : UpdateTrendingLanguageRequest
    ) {

        webService.updateTrendingLanguage(request).enqueue(object : Callback<UpdateTrendingLangaugeResponse> {
            override fun onFailure(call: Call<UpdateTrendingLangaugeResponse>, t: Throwable?) {
                t?.let { onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<UpdateTrendingLangaugeResponse>, response: Response<UpdateTrendingLangaugeResponse>?) {
                // This uses the same split as getTrendingLanguage.
                response?.body()?.let { successHandler.invoke(it) }
                response?.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
            }
        })

    }
}
