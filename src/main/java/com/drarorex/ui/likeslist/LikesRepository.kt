/*
 * Wraps two paged list endpoints of the shared web service in callback form: each method enqueues
 * an asynchronous Retrofit call and routes its outcome to one of three caller-supplied handlers. A
 * parsed body goes to successHandler. A server error body is turned into a message string by
 * ApiHelper.handleApiError and passed to failureHandler. A transport failure is logged through
 * DrarorexErr before reaching onFailure. Both methods share one service instance and keep no other
 * state.
 */
package com.drarorex.ui.likeslist

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.likes.userLikesList.GetLikesRequest
import com.drarorex.data.likes.userLikesList.UsersLikesListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LikesRepository {

    /**
     * Taken from ApiHelper once, when the object is first accessed, and used by both methods.
     */
    private val webService: WebService = ApiHelper.service

    fun likes(successHandler: (UsersLikesListResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable?) -> Unit, request: GetLikesRequest) {
        webService.getLikesList(request.activity_id, request.activity_type, request.page).enqueue(
            object : Callback<UsersLikesListResponse> {

                // Retrofit fills body only for successful codes and errorBody only for
                // unsuccessful ones, so at most one handler runs; a successful reply with no body,
                // such as a 204, runs neither.
                override fun onResponse(call: Call<UsersLikesListResponse?>?, response: Response<UsersLikesListResponse?>?) {
                    if (response != null)
                        response.body()?.let { successHandler(it) }

                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                // Only a non-null throwable is logged and forwarded; a null one calls no handler.
                override fun onFailure(call: Call<UsersLikesListResponse?>, t: Throwable?) {
                    if (t != null) {
                        DrarorexErr.log(call, t)
                        onFailure(t)
                    }
                }
            })
    }

    /**
     * Same flow as likes, but the request carries only the page number.
     */
    fun heroList(successHandler: (UsersLikesListResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable?) -> Unit, page: Int) {
        webService.getHeroList(page).enqueue(
            object : Callback<UsersLikesListResponse> {

                override fun onResponse(call: Call<UsersLikesListResponse?>?, response: Response<UsersLikesListResponse?>?) {
                    if (response != null)
                        response.body()?.let { successHandler(it) }

                    if (response != null) {
                        if (response.errorBody() != null) {
                            failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                        }
                    }
                }

                override fun onFailure(call: Call<UsersLikesListResponse?>, t: Throwable?) {
                    if (t != null) {
                        DrarorexErr.log(call, t)
                        onFailure(t)
                    }
                }
            })
    }
}
