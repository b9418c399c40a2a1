/*
 * Runs three asynchronous onboarding API calls: fetching Facebook friend suggestions by page, and
 * saving chosen genres and streaming filters. Each outcome is reported through lambdas the caller
 * supplies. Every method enqueues a call on the shared web service and routes the result the same
 * way: a parsed body goes to successHandler, an error body is turned into a message by
 * ApiHelper.handleApiError and goes to failureHandler, and a transport-level Throwable is logged
 * and then passed to onFailure. Methods return at once, and the handlers run later, when Retrofit
 * delivers the result.
 */
package com.drarorex.ui.newOnBoarding

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.data.Status
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse
import com.drarorex.data.newOnBoarding.saveGenres.SaveGenreRequest
import com.drarorex.data.newOnBoarding.saveStreaming.SaveStreamingRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NewOnBoardingRepository {

    /**
     * Read once, when the object is first used, and shared by all three methods.
     */
    private val webService = ApiHelper.service

    fun getFacebookFriends(successHandler: (result: FBFriendsSuggestionsResponse) -> Unit,
                           failureHandler: (errorMessage: String?) -> Unit,
                           onFailure: (t: Throwable) -> Unit,
                           page: Int) {
        // page is sent to the service unchanged; what an out-of-range page returns is decided by
        // the server.
        webService.getFacebookFriends(page)
                .enqueue(object : Callback<FBFriendsSuggestionsResponse> {
                    override fun onResponse(call: Call<FBFriendsSuggestionsResponse>, response: Response<FBFriendsSuggestionsResponse>?) {
                        // A null response, or a successful response with an empty body, reaches
                        // neither handler.
                        response?.body()?.let {
                            successHandler(it)
                        }

                        // Retrofit fills errorBody only for non-2xx responses and body only for
                        // 2xx ones, so at most one of successHandler and failureHandler fires per
                        // response.
                        if (response?.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }

                    override fun onFailure(call: Call<FBFriendsSuggestionsResponse>?, t: Throwable?) {
                        // A null Throwable is dropped, with no logging and no call to onFailure.
                        t?.let {
                            DrarorexErr.log(call, t)
                            onFailure(t)
                        }
                    }
                })
    }

    fun saveGenres(successHandler: (result: Status) -> Unit,
                   failureHandler: (errorMessage: String?) -> Unit,
                   onFailure: (t: Throwable) -> Unit,
                   request: SaveGenreRequest) {

        // Same routing as getFacebookFriends; the returned Status is passed to successHandler as
        // is.
        webService.saveGenres(request)
                .enqueue(object : Callback<Status> {
                    override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                        response?.body()?.let {
                            successHandler(it)
                        }

                        if (response?.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }

                    override fun onFailure(call: Call<Status>?, t: Throwable?) {
                        t?.let {
                            DrarorexErr.log(call, t)
                            onFailure(t)
                        }
                    }
                })
    }

    fun saveStreamingFilters(successHandler: (result: Status) -> Unit,
                             failureHandler: (errorMessage: String?) -> Unit,
                             onFailure: (t: Throwable) -> Unit,
                             request: SaveStreamingRequest) {

        // Same routing again, for the streaming filter request.
        webService.saveStreamingFilters(request)
                .enqueue(object : Callback<Status> {
                    override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                        response?.body()?.let {
                            successHandler(it)
                        }

                        if (response?.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }

                    override fun onFailure(call: Call<Status>?, t: Throwable?) {
                        t?.let {
                            DrarorexErr.log(call, t)
                            onFailure(t)
                        }
                    }
                })
    }

}
