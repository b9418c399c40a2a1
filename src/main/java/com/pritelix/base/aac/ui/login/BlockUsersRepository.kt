/*
 * Fetches a page of blocked users and sends unblock requests through the shared WebService,
 * reporting each result asynchronously through caller-supplied lambdas. Both calls use Retrofit's
 * enqueue, so the methods return at once and a handler runs later. The success handler gets the
 * parsed body, the failure handler gets the string ApiHelper.handleApiError builds from the error
 * body, and onFailure gets the throwable when the call itself fails.
 */
package com.pritelix.base.aac.ui.login

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.blockusers.ResponseBlockUsers
import com.drarorex.data.blockusers.UnblockUserRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BlockUsersRepository {
    /**
     * Obtained once, when the object is first accessed, and reused by both methods.
     */
    private val webService: WebService = ApiHelper.getService()
    fun getBlockedUsers(
        successHandler: (ResponseBlockUsers) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        page: Int
    ) {
        webService.getBlockUsers(
            page
        ).enqueue(
            object : Callback<ResponseBlockUsers?> {
                override fun onResponse(
                    call: Call<ResponseBlockUsers?>,
                    response: Response<ResponseBlockUsers?>?
                ) {
                    // With Retrofit, a successful response carries a body and an unsuccessful one
                    // an error body, so normally only one of these two checks fires; a success
                    // with an empty body, such as a 204, calls neither handler.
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

                // onFailure(th) resolves to the lambda parameter, since this override takes two
                // arguments; a null throwable is dropped without calling anything.
                override fun onFailure(call: Call<ResponseBlockUsers?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }

    fun unBlockUser(
        successHandler: (status: Status) -> Unit,
        failureHandler: (error: String) -> Unit,
        onFailure: (th: Throwable) -> Unit,
        request: UnblockUserRequest
    ) {
        webService.unBlockUser(
            request
        ).enqueue(
            object : Callback<Status?> {
                override fun onResponse(
                    call: Call<Status?>,
                    response: Response<Status?>?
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

                override fun onFailure(call: Call<Status?>, th: Throwable?) {
                    if (th != null) {
                        onFailure(th)
                    }
                }
            }
        )
    }
}
