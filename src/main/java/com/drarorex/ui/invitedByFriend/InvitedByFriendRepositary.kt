/*
 * Wraps two asynchronous Retrofit calls on a shared WebService and routes each reply into one of
 * three lambdas supplied by the caller. A reply with a body goes to successHandler. A reply with
 * an error body becomes a message through ApiHelper.handleApiError and goes to failureHandler. A
 * transport failure goes to onFailure.
 */
package com.drarorex.ui.invitedByFriend

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.invitedByFriend.Data
import com.drarorex.data.onBoarding.friends.FollowFriendsRequest
import com.drarorex.data.onBoarding.friends.FollowFriendsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object InvitedByFriendRepositary {
    /**
     * Being a property of an object, it is created once, on first use of the repository, and
     * shared by both calls.
     */
    private val webService: WebService = ApiHelper.getService()

    fun getInvitedbyFriendData(
        successHandler: (Data) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        url: String
    ) {
        webService.getInvitedFriendData(url).enqueue(object : Callback<Data> {
            override fun onResponse(call: Call<Data>, response: Response<Data>) {
                // Retrofit fills body only for 2xx replies and errorBody only for other replies,
                // so at most one handler runs. A 2xx reply with no body, such as 204, runs neither
                // handler.
                response.body()?.let { successHandler(it) }
                response.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<Data>, t: Throwable) {
                onFailure(t)
            }

        })
    }

    fun sendFollowRequest(
        successHandler: (FollowFriendsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        url: String,
        request: FollowFriendsRequest
    ) {
        webService.sendFollowRequest(url, request)
            .enqueue(object : Callback<FollowFriendsResponse> {
                override fun onResponse(
                    call: Call<FollowFriendsResponse>,
                    response: Response<FollowFriendsResponse>
                ) {
                    response.body()?.let { successHandler(it) }
                    // Uses the same body or error-body split as getInvitedbyFriendData.
                    response.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }

                override fun onFailure(call: Call<FollowFriendsResponse>, t: Throwable) {
                    onFailure(t)
                }

            })
    }

}
