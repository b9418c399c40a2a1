/*
 * Adapts the Retrofit callback for the contact-categories call to three plain handlers: a parsed
 * body goes to the success handler, an error body becomes a message through
 * ApiHelper.handleApiError for the failure handler, and a thrown failure passes its Throwable on.
 */
package com.drarorex.ui.settings.help

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.contactUs.ContactCategoriesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactCategoriesCallback(
        private val successHandler: (ContactCategoriesResponse) -> Unit,
        private val failureHandler: (String) -> Unit,
        private val onFailureHandler: (Throwable) -> Unit
) : Callback<ContactCategoriesResponse> {

    override fun onResponse(call: Call<ContactCategoriesResponse>?, response: Response<ContactCategoriesResponse>?) {

        // Retrofit fills body() only for successful responses and errorBody() only for
        // unsuccessful ones, so each response reaches at most one handler.
        response?.body()?.let { successHandler(it) }
        if (response != null) {
            if (response.errorBody() != null) {

                failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
            }
        }
    }

    override fun onFailure(call: Call<ContactCategoriesResponse>?, t: Throwable?) {

        t?.let { onFailureHandler(it) }
    }
}
