/*
 * Routes the outcome of the FAQ request: a parsed FaqResponse goes to the success handler, and a
 * message built from the error body goes to the failure handler. A thrown Throwable goes to the
 * third handler.
 */
package com.drarorex.ui.settings.help

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.faq.FaqResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaqsCallback(
        private val successHandler: (FaqResponse) -> Unit,
        private val failureHandler: (String) -> Unit,
        private val onFailureHandler: (Throwable) -> Unit
) : Callback<FaqResponse> {

    override fun onResponse(call: Call<FaqResponse>?, response: Response<FaqResponse>?) {

        response?.body()?.let { successHandler(it) }
        if (response != null) {
            if (response.errorBody() != null) {

                failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
            }
        }
    }

    override fun onFailure(call: Call<FaqResponse>?, t: Throwable?) {

        // A null Throwable is dropped, and then no handler runs.
        t?.let { onFailureHandler(it) }
    }
}
