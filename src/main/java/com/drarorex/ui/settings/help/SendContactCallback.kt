/*
 * Delivers the result of sending a contact request. A returned Status goes to the success handler,
 * and an error body turned into a message by ApiHelper.handleApiError goes to the failure handler.
 * A call-level Throwable goes to the last handler.
 */
package com.drarorex.ui.settings.help

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.Status
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendContactCallback(
        private val successHandler: (Status) -> Unit,
        private val failureHandler: (String) -> Unit,
        private val onFailureHandler: (Throwable) -> Unit
) : Callback<Status> {

    override fun onResponse(call: Call<Status>?, response: Response<Status>?) {

        // A successful response with an empty body calls no handler at all.
        response?.body()?.let { successHandler(it) }
        if (response != null) {
            if (response.errorBody() != null) {

                failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
            }
        }
    }

    override fun onFailure(call: Call<Status>?, t: Throwable?) {

        t?.let { onFailureHandler(it) }
    }
}
