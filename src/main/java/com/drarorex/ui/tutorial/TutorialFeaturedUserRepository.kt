/*
 * Sends a featured-user request asynchronously through the shared web service and passes the
 * outcome to one of three caller callbacks: a parsed body to the success handler, an error body
 * (turned into a message by ApiHelper.handleApiError) to the failure handler, and a transport
 * exception to the throwable handler.
 */
package com.drarorex.ui.tutorial

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserRequest
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TutorialFeaturedUserRepository {

    private val webService: WebService = ApiHelper.getService()

    fun getFeaturedUser(
        successHandler: (response: TutorialFeaturedUserResponse) -> Unit,
        failureHandler: (msg: String) -> Unit,
        onFailure: (error: Throwable) -> Unit,
        request: TutorialFeaturedUserRequest
    ) {
        webService.getFeaturedUser(request = request).enqueue(
            object : Callback<TutorialFeaturedUserResponse> {
                override fun onResponse(
                    call: Call<TutorialFeaturedUserResponse>?, response: Response<TutorialFeaturedUserResponse>?
                ) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    // Retrofit fills errorBody only on unsuccessful responses, where body is null,
                    // so at most one handler runs here; a successful reply with no body runs
                    // neither.
                    if (response != null && response.errorBody() != null) {
                        failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                    }

                }

                override fun onFailure(call: Call<TutorialFeaturedUserResponse>?, t: Throwable?) {
                    // A null Throwable invokes nothing; otherwise the one-argument onFailure
                    // lambda is called, not this override.
                    t?.let { onFailure(t) }
                }
            })
    }
}
