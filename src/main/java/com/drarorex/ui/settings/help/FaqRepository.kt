/*
 * Stateless singleton that turns each help request into a queued Retrofit call on the shared
 * ApiHelper.service. It wraps the caller's three handlers in the callback class that matches the
 * response type. Each method returns at once, and results arrive only through the handlers.
 */
package com.drarorex.ui.settings.help

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.contactUs.ContactCategoriesResponse
import com.drarorex.data.contactUs.ContactRequest
import com.drarorex.data.faq.FaqResponse

object FaqRepository {

    /**
     * Read once, when the object is first used, so every call shares the service instance
     * ApiHelper held at that point.
     */
    private val webService: WebService = ApiHelper.service

    fun getFaqs(
            successHandler: (FaqResponse) -> Unit,
            failureHandler: (String) -> Unit,
            onFailure: (Throwable) -> Unit
    ) {

        webService.getFaqs().enqueue(FaqsCallback(successHandler, failureHandler, onFailure))
    }

    fun getContactCategories(
            successHandler: (ContactCategoriesResponse) -> Unit,
            failureHandler: (String) -> Unit,
            onFailure: (Throwable) -> Unit
    ) {

        webService.getContactCategories().enqueue(ContactCategoriesCallback(successHandler, failureHandler, onFailure))
    }

    fun sendContactRequest(
            successHandler: (Status) -> Unit,
            failureHandler: (String) -> Unit,
            onFailure: (Throwable) -> Unit, request: ContactRequest
    ) {

        webService.requestContact(request).enqueue(SendContactCallback(successHandler, failureHandler, onFailure))
    }
}
