/*
 * Wraps the follow-related endpoints of the shared Retrofit service, turning each asynchronous
 * call into one of three caller-supplied callbacks. Each method enqueues its request and returns
 * at once. When Retrofit answers, a parsed body goes to successHandler. An error body (converted
 * to text by ApiHelper.handleApiError) or a bare status message goes to failureHandler, and a
 * transport-level Throwable goes to onFailure. Since onResponse and onFailure never both fire for
 * one call, exactly one handler runs per request.
 */
package com.drarorex.ui.following

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.following.FollowingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FollowingRepository {
    /**
     * Taken once from ApiHelper.service when the object is first accessed, so every method shares
     * the same service instance.
     */
    private val webService: WebService

    init {
        webService = ApiHelper.service
    }


    fun getFollowing(
        successHandler: (FollowingResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int, userId : String
    ) {
        // The named arguments map page onto the service's id parameter and userId onto userid.
        webService.getFollowingByUser(userid = userId, id = page).enqueue(object : Callback<FollowingResponse> {
            override fun onResponse(call: Call<FollowingResponse>, response: Response<FollowingResponse>) {
                // A 2xx response carries a body and no errorBody, and any other code carries an
                // errorBody and no body, so at most one handler runs. A 2xx with an empty body
                // passes the status message to failureHandler.
                response?.body()?.let { successHandler(it) }
                if (response != null && response.body() == null && response.errorBody() == null) failureHandler(response.message())
                if (response != null && response?.errorBody() != null) {
                    // The !! cannot throw because the enclosing condition has just confirmed that
                    // errorBody() is non-null.
                    val errorMsg: String = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler(errorMsg)
                }
            }

            // Retrofit calls this for I/O errors or for exceptions while building the request or
            // parsing the response. onFailure(it) here resolves to the handler parameter, because
            // this override takes two arguments.
            override fun onFailure(call: Call<FollowingResponse>, t: Throwable) {
                t?.let { onFailure(it) }
            }
        })
    }



    fun unFollowUser(
        successHandler: (FollowResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: FollowRequest) {
        // Uses the same response routing as getFollowing; only the endpoint and the body type
        // differ.
        webService.unFollow(request).enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>, response: Response<FollowResponse>) {
                response?.body()?.let { successHandler(it) }
                if (response != null && response.body() == null && response.errorBody() == null) failureHandler(response.message())
                if (response != null && response?.errorBody() != null) {
                    val errorMsg: String = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler(errorMsg)
                }
            }

            override fun onFailure(call: Call<FollowResponse>, t: Throwable) {
                t?.let { onFailure(it) }
            }
        })
    }



    fun followUser(
        successHandler: (FollowResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: FollowRequest) {
        // A successful follow hands the parsed FollowResponse to successHandler, which in the
        // ViewModel ends up in mFollowUserResponse.
        webService.followUser(request).enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>, response: Response<FollowResponse>) {
                response?.body()?.let { successHandler(it) }
                if (response != null && response.body() == null && response.errorBody() == null) failureHandler(response.message())
                if (response != null && response?.errorBody() != null) {
                    val errorMsg: String = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler(errorMsg)
                }
            }

            override fun onFailure(call: Call<FollowResponse>, t: Throwable) {
                t?.let { onFailure(it) }
            }
        })
    }



    fun cancelRequest(
        successHandler: (FollowResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        cancelUserId: String) {
        // cancelUserId is passed straight to the service; the ViewModel's cancelRequest supplies
        // it from its canncelId parameter.
        webService.cancelReuested(cancelUserId).enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>, response: Response<FollowResponse>) {
                response?.body()?.let { successHandler(it) }
                if (response != null && response.body() == null && response.errorBody() == null) failureHandler(response.message())
                if (response != null && response?.errorBody() != null) {
                    val errorMsg: String = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler(errorMsg)
                }
            }

            override fun onFailure(call: Call<FollowResponse>, t: Throwable) {
                t?.let { onFailure(it) }
            }
        })
    }
}
