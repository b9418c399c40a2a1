/*
 * Fetches a user's badges over the shared web service and hands the outcome to one of three caller
 * callbacks: the parsed body, an error message built from the error body, or the transport
 * throwable. getBadges returns at once, and a callback runs later.
 */
package com.drarorex.ui.badgeScreen

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.badgeModel.BadgeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BadgeRepository {

    private val webService: WebService = ApiHelper.service

    fun getBadges(successHandler :(BadgeResponse) -> Unit,
                  failureHandler :(String) -> Unit,
                  onFailure : (Throwable) -> Unit,
                  userId : String?)
    {
        val request = webService.getBadges(
            userId
        );
        request.enqueue(object : Callback<BadgeResponse> {
            override fun onResponse(
                call: Call<BadgeResponse>?,
                response: Response<BadgeResponse>?,
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                // Retrofit sets errorBody only when body is null, so at most one handler runs for
                // each response.
                if(response?.errorBody() != null){
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }
            override fun onFailure(call: Call<BadgeResponse>?, t: Throwable?) {
                // A null throwable reaches no handler.
                t?.let {
                    onFailure.invoke(t)
                }
            }
        })
    }
}
