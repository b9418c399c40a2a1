/*
 * Wraps a set of trending-list, community, share-link and shouts endpoints of one shared
 * WebService as asynchronous Retrofit calls, reporting each result through three caller-supplied
 * callbacks. Every method builds its call from its arguments, enqueues it and returns at once.
 * When a response arrives, a parsed body goes to successHandler, and an error body, turned into a
 * message by ApiHelper.handleApiError, goes to failureHandler. A transport-level failure goes to
 * onFailure instead. The only state the methods share is the webService instance, so they can be
 * called in any order and concurrently.
 */
package com.drarorex.ui.trendingListDetail

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.maintraendingDetails.TrendingDetailsRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsResponse
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.newadminlist.CommentAddShoutsResponse
import com.drarorex.data.newadminlist.getshoutslist.GetShoutsListResponse
import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailMap
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Declared as an object, so there is one instance and callers use the methods directly without
 * constructing anything.
 */
object TrendingListRepository {

    /**
     * Initialised once, when the object is first used, and reused by every method below.
     */
    private val webService: WebService = ApiHelper.getService()

    /**
     * Fetches list detail for the given request; the call runs asynchronously and this method
     * returns before any handler runs.
     */
    fun getTrendingListDetail(successHandler: (TrendingListDetailResponse) -> Unit,
                              failureHandler: (String) -> Unit,
                              onFailure: (Throwable) -> Unit,
                              request: TrendingListDetailRequest) {
        webService.trendingListDetail(request).enqueue(object : Callback<TrendingListDetailResponse> {
            override fun onResponse(call: Call<TrendingListDetailResponse>, response: Response<TrendingListDetailResponse>?
            ) {
                // Retrofit fills body() only for successful responses, and errorBody() only for
                // unsuccessful ones, so at most one of these two handlers fires. A successful
                // response with a null body, such as a 204, fires neither, and the caller gets no
                // callback at all.
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    // The !! relies on the null check on the line above. The raw error body is
                    // handed to ApiHelper.handleApiError, and only the resulting String reaches
                    // the caller.
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<TrendingListDetailResponse>,
                                   error: Throwable?) {
                // Called for network or conversion errors where no HTTP response exists. A null
                // Throwable is dropped, so onFailure is not invoked in that case.
                error?.let(onFailure::invoke)
            }
        })
    }

    /**
     * Sends the same TrendingListDetailRequest type as getTrendingListDetail, but to a different
     * endpoint, and parses the reply as a TrendingListDetailMap. It handles the result the same
     * way.
     */
    fun getTrendingListDetailMap(successHandler: (TrendingListDetailMap) -> Unit,
                              failureHandler: (String) -> Unit,
                              onFailure: (Throwable) -> Unit,
                              request: TrendingListDetailRequest) {
        webService.trendingListDetailMap(request).enqueue(object : Callback<TrendingListDetailMap> {
            override fun onResponse(call: Call<TrendingListDetailMap>, response: Response<TrendingListDetailMap>?
            ) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<TrendingListDetailMap>,
                                   error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }

    /**
     * Uses the trendingListDetailsNew endpoint with a TrendingDetailsRequest; its result handling
     * matches the methods above.
     */
    fun getTrendingDetail(successHandler: (TrendingDetailsResponse) -> Unit,
                          failureHandler: (String) -> Unit,
                          onFailure: (Throwable) -> Unit,
                          request: TrendingDetailsRequest) {
        webService.trendingListDetailsNew(request).enqueue(object : Callback<TrendingDetailsResponse> {
            override fun onResponse(call: Call<TrendingDetailsResponse>, response: Response<TrendingDetailsResponse>?
            ) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<TrendingDetailsResponse>,
                                   error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }


    /**
     * Takes no request data, because the call is built with no arguments. Success delivers only a
     * Status.
     */
    fun leaveCommunity(successHandler: (Status) -> Unit, failureHandler: (String) -> Unit,
                       onFailure: (Throwable) -> Unit) {
        webService.leaveCommunityApi().enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<Status>, error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }

    /**
     * Forwards postId and category to the endpoint unchanged, with no checks on either value here.
     */
    fun getShareLink(successHandler: (ShareLinkResponse) -> Unit,
                     failureHandler: (String) -> Unit,
                     onFailure: (Throwable) -> Unit, postId: String, category: Int) {
        webService.getListShareLink(postId, category).enqueue(object : Callback<ShareLinkResponse> {
            override fun onResponse(call: Call<ShareLinkResponse>,
                                    response: Response<ShareLinkResponse>?) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))

            }

            // Unlike the other methods, this one also logs the failure before passing it on.
            override fun onFailure(call: Call<ShareLinkResponse>,
                                   t: Throwable?) {
                t?.let {
                    // The "" + concatenation turns a null localizedMessage into the text "null",
                    // so Log.e always receives a non-null message string.
                    Log.e("error", "" + t.localizedMessage)
                    onFailure.invoke(it)
                }

            }
        })
    }

    /**
     * Posts a new shout comment. It shares both its request and response types with
     * adminListCommentEditShouts.
     */
    fun adminListCommentAddShouts(successHandler: (CommentAddShoutsResponse) -> Unit,
                                  failureHandler: (String) -> Unit,
                                  onFailure: (Throwable) -> Unit,
                                  request: AdminListComentAddShoutsRequest) {
        webService.adminListCommentAddShouts(request).enqueue(object : Callback<CommentAddShoutsResponse> {
            override fun onResponse(call: Call<CommentAddShoutsResponse>, response: Response<CommentAddShoutsResponse>?
            ) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<CommentAddShoutsResponse>,
                                   error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }

    /**
     * Sends a ResetPasswordRequest as the payload of the notify-all endpoint, and success delivers
     * only a Status.
     */
    fun notifyAll(successHandler: (Status) -> Unit, failureHandler: (String) -> Unit,
                  onFailure: (Throwable) -> Unit, request: ResetPasswordRequest) {
        webService.notifyAllApi(request).enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<Status>, error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }

    // this is edit comment list
    fun adminListCommentEditShouts(successHandler: (CommentAddShoutsResponse) -> Unit,
                                   failureHandler: (String) -> Unit,
                                   onFailure: (Throwable) -> Unit,
                                   request: AdminListComentAddShoutsRequest) {
        // Identical to adminListCommentAddShouts except for the endpoint, so the same request
        // object can be sent to either one.
        webService.adminListCommentEditShoutsList(request).enqueue(object : Callback<CommentAddShoutsResponse> {
            override fun onResponse(call: Call<CommentAddShoutsResponse>, response: Response<CommentAddShoutsResponse>?
            ) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<CommentAddShoutsResponse>,
                                   error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }


    /**
     * Passes listId and page through as given. This method keeps no paging state, so the caller
     * must track which page to ask for next.
     */
    fun adminListGetShoutsList(successHandler: (GetShoutsListResponse) -> Unit,
                               failureHandler: (String) -> Unit,
                               onFailure: (Throwable) -> Unit,
                               listId: String,
                               page: Int) {
        // Each page arrives as a separate GetShoutsListResponse through successHandler; results
        // are not merged across calls.
        webService.adminListGetShoutsList(listId, page).enqueue(object : Callback<GetShoutsListResponse> {
            override fun onResponse(call: Call<GetShoutsListResponse>, response: Response<GetShoutsListResponse>?
            ) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<GetShoutsListResponse>,
                                   error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }

    /**
     * Deletes one shout, identified by listShoutId. Success yields only a Status, so any list the
     * caller shows must be updated or refetched by the caller.
     */
    fun adminListDeleteShoutsList(successHandler: (Status) -> Unit,
                                  failureHandler: (String) -> Unit,
                                  onFailure: (Throwable) -> Unit,
                                  listShoutId: String) {
        // Error and failure paths match the other methods: an HTTP error body becomes a String for
        // failureHandler, and a transport error goes to onFailure.
        webService.adminListDeleteShoutsList(listShoutId).enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>, response: Response<Status>?
            ) {
                response?.body()?.let(successHandler)
                if (response != null && response.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<Status>,
                                   error: Throwable?) {
                error?.let(onFailure::invoke)
            }
        })
    }

}
