/*
 * Wraps the follower-related endpoints of the shared WebService (follower lists by user, pending
 * requests, follow, block, accept and reject) in methods that enqueue a Retrofit call and report
 * back through three caller-supplied lambdas. Each method returns immediately. Later, the success
 * handler gets the parsed body, the failure handler gets the message ApiHelper.handleApiError
 * derives from the error body, or onFailure gets the throwable when no HTTP response arrives. All
 * six methods repeat the same callback shape and differ only in the endpoint, its arguments and
 * the response type.
 */
package com.pritelix.base.aac.ui.login

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.pendingRequest.PendingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FollowerRepository {
    /**
     * Created once when the object is first used and shared by all six methods;
     * ApiHelper.getService() is not called again per request.
     */
    private val webService: WebService = ApiHelper.getService()
    /**
     * Requests one page of followers of the user with the given userId; the endpoint takes userId
     * before page, the reverse of this method's parameter order.
     */
    fun getFollowers(
        successHandler: (followerResponse: FollowerResponse) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        page: Int,
        userId: String
    ) {
        webService.getFollowerByUser(
            userId,
            page
        ).enqueue(
            object : Callback<FollowerResponse?> {
                override fun onResponse(
                    call: Call<FollowerResponse?>,
                    response: Response<FollowerResponse?>?
                ) {
                    // A response with a null body skips the success handler; with Retrofit an
                    // error status leaves body null and sets errorBody, so a failed request goes
                    // only to the branch below.
                    if (response != null) {
                        if (response.body() != null) {
                            successHandler(response.body()!!)
                        }
                    }
                    // The error body is passed to ApiHelper.handleApiError, and only its string
                    // result reaches the caller, not the status code.
                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                // The single-argument onFailure(th) call can only resolve to the lambda parameter,
                // since this override takes two arguments.
                override fun onFailure(call: Call<FollowerResponse?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }
    /**
     * Fetches one page of pending requests; unlike getFollowers it takes no user id, so which
     * user's requests are returned is left to the endpoint.
     */
    fun getPending(
        successHandler: (pendingResponse: PendingResponse) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        page: Int
    ){
        webService.getPending(
            page
        ).enqueue(
            object : Callback<PendingResponse?> {
                override fun onResponse(
                    call: Call<PendingResponse?>,
                    response: Response<PendingResponse?>?
                ) {
                    // A successful reply with no body, such as a 204, reaches neither handler, so
                    // the caller hears nothing.
                    if (response != null) {
                        if (response.body() != null) {
                            successHandler(response.body()!!)
                        }
                    }
                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                override fun onFailure(call: Call<PendingResponse?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }

    /**
     * Sends a FollowRequest to the follow endpoint; blockUser, acceptRequest and rejectRequest
     * take the same request type and return the same FollowResponse, so callers can share one
     * success handler across the four.
     */
    fun followUser(
        successHandler: (followResponse: FollowResponse) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        request: FollowRequest
    ) {
        webService.followUser(
            request
        ).enqueue(
            object : Callback<FollowResponse?> {
                override fun onResponse(
                    call: Call<FollowResponse?>,
                    response: Response<FollowResponse?>?
                ) {
                    if (response != null) {
                        if (response.body() != null) {
                            successHandler(response.body()!!)
                        }
                    }
                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                override fun onFailure(call: Call<FollowResponse?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }
    /**
     * Blocks through a FollowRequest and answers with a FollowResponse, while unblocking lives in
     * BlockUsersRepository with its own request type and a Status reply.
     */
    fun blockUser(
        successHandler: (followResponse: FollowResponse) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        request: FollowRequest
    ) {
        webService.blockUser(
            request
        ).enqueue(
            object : Callback<FollowResponse?> {
                override fun onResponse(
                    call: Call<FollowResponse?>,
                    response: Response<FollowResponse?>?
                ) {
                    if (response != null) {
                        if (response.body() != null) {
                            successHandler(response.body()!!)
                        }
                    }
                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                override fun onFailure(call: Call<FollowResponse?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }

    /**
     * Accepts a follow request identified by the given FollowRequest, posted to the accept
     * endpoint.
     */
    fun acceptRequest(
        successHandler: (followResponse: FollowResponse) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        request: FollowRequest
    ) {
        webService.accept(
            request
        ).enqueue(
            object : Callback<FollowResponse?> {
                override fun onResponse(
                    call: Call<FollowResponse?>,
                    response: Response<FollowResponse?>?
                ) {
                    if (response != null) {
                        if (response.body() != null) {
                            successHandler(response.body()!!)
                        }
                    }
                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                override fun onFailure(call: Call<FollowResponse?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }

    /**
     * Rejects a follow request; it uses the same request, response and callback handling as
     * acceptRequest, and only the endpoint differs.
     */
    fun rejectRequest(
        successHandler: (followResponse: FollowResponse) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        request: FollowRequest
    ) {
        webService.reject(
            request
        ).enqueue(
            object : Callback<FollowResponse?> {
                override fun onResponse(
                    call: Call<FollowResponse?>,
                    response: Response<FollowResponse?>?
                ) {
                    if (response != null) {
                        if (response.body() != null) {
                            successHandler(response.body()!!)
                        }
                    }
                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                // A null throwable is ignored, so the caller gets no callback at all in that case.
                override fun onFailure(call: Call<FollowResponse?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }

}
