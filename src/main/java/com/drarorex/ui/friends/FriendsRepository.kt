/*
 * Wraps the Retrofit WebService calls for the friends feature. Each asynchronous Retrofit callback
 * is turned into three caller-supplied lambdas: one for a parsed success body, one for the error
 * body converted to a message by ApiHelper.handleApiError, and one for a transport-level
 * Throwable. Being a Kotlin object, it holds one WebService and one pending search Call for the
 * whole process, so every caller shares that search slot. Search is the only tracked request: each
 * new search cancels the previous one, and cancelRequest cancels whatever search is still pending.
 */
package com.drarorex.ui.friends

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.search.SearchResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FriendsRepository {
    /**
     * Created once when the object is first accessed and reused by every request.
     */
    private val webService: WebService = ApiHelper.getService()
    /**
     * Holds the latest search call so the next search or cancelRequest can cancel it; it stays
     * null until the first search.
     */
    private var mCall: Call<SearchResponse>? = null

    /**
     * To follow a user
     */
    fun followUser(
        successHandler: (FollowResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: FollowRequest
    ) {
        webService.followUser(request)
            .enqueue(object : Callback<FollowResponse> {
                override fun onFailure(call: Call<FollowResponse>?, t: Throwable?) {
                    t?.let(onFailure)
                }

                override fun onResponse(
                    call: Call<FollowResponse>?,
                    response: Response<FollowResponse>?
                ) {
                    // Retrofit sets body for 2xx responses and errorBody otherwise, so at most one
                    // of these two handlers runs for a given response.
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        val apiErrorString = ApiHelper.handleApiError(it)
                        failureHandler.invoke(apiErrorString)
                    }
                }
            })
    }

    /**
     * To get the network count
     */
    fun getNetworkCount(
        successHandler: (NetworkResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // This uses the same three-way dispatch as followUser, applied to the network count
        // request.
        webService.getNetwork()
            .enqueue(object : Callback<NetworkResponse> {
                override fun onFailure(call: Call<NetworkResponse>?, t: Throwable?) {
                    t?.let(onFailure)
                }

                override fun onResponse(
                    call: Call<NetworkResponse>?,
                    response: Response<NetworkResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        val apiErrorString = ApiHelper.handleApiError(it)
                        failureHandler.invoke(apiErrorString)
                    }
                }
            })
    }

    /**
     * To get search result
     */
    fun searchList(
        successHandler: (SearchResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFaliureHandler: (Throwable) -> Unit,
        value: String?,
        pageNumber: Int?
    ) {
        // Cancelling first means a slow response for an older query, for example "ab" arriving
        // after "abc" was typed, can no longer overwrite the newer result.
        mCall?.cancel()

        // A null query is replaced by an empty string, while pageNumber is passed through as is,
        // null included.
        mCall = webService.getSeachResult(value.orEmpty(), pageNumber)

        mCall?.enqueue(object : Callback<SearchResponse> {

            override fun onResponse(
                call: Call<SearchResponse>?,
                response: Response<SearchResponse>?
            ) {
                response?.body()?.let(successHandler)
                response?.errorBody()?.let {
                    val apiErrorString = ApiHelper.handleApiError(it)
                    failureHandler.invoke(apiErrorString)
                }
            }

            // Retrofit reports cancellation through onFailure, so this check keeps a replaced or
            // cancelled search from reaching the caller as an error.
            override fun onFailure(call: Call<SearchResponse>?, t: Throwable?) {
                if (call?.isCanceled == true)  //no need to inform anyone that call was cancelled
                    return

                t?.let(onFaliureHandler)
            }
        })
    }

    /**
     * To share app
     */
    fun shareApp(
        successHandler: (DeepLinkResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // This follows the same dispatch as the other untracked requests, so a share request
        // cannot be cancelled from here.
        webService.shareApp()
            .enqueue(object : Callback<DeepLinkResponse> {
                override fun onFailure(call: Call<DeepLinkResponse>?, t: Throwable?) {
                    t?.let(onFailure)
                }

                override fun onResponse(
                    call: Call<DeepLinkResponse>?,
                    response: Response<DeepLinkResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        val apiErrorString = ApiHelper.handleApiError(it)
                        failureHandler.invoke(apiErrorString)
                    }
                }
            })
    }

    /**
     * This only affects the search call held in mCall; with none pending, the null-safe call does
     * nothing.
     */
    fun cancelRequest() {
        mCall?.cancel()
    }
}
