/*
 * Exposes the help screens' three network calls to observers through LiveData. Each method raises
 * the shared loading flag, asks FaqRepository to run the request, and on return stores the result
 * in its own LiveData. An API error message goes to the shared error LiveData from MyViewModel,
 * and a thrown failure goes to the failure LiveData. Every path ends by clearing the loading flag.
 */
package com.drarorex.ui.settings.help

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.contactUs.ContactCategoriesResponse
import com.drarorex.data.contactUs.ContactRequest
import com.drarorex.data.faq.FaqResponse

class FaqModel : MyViewModel() {

    /**
     * Each of these three holds only the last successful result of its call; errors go to
     * getApiError() and getOnFailure() instead.
     */
    var response: MutableLiveData<FaqResponse> = MutableLiveData()
    var responseGetCategories: MutableLiveData<ContactCategoriesResponse> = MutableLiveData()
    var responseContact: MutableLiveData<Status> = MutableLiveData()

    fun getFaqs() {

        // The value is set directly, so these methods must run on the main thread; Retrofit's
        // Android callbacks also run there.
        isLoading().value = true
        FaqRepository.getFaqs(
                {
                    response.value = it
                    isLoading().value = false
                },
                {
                    getApiError().value = it
                    isLoading().value = false
                }, {
            getOnFailure().value = it
            isLoading().value = false
        })
    }

    fun getContactCategories() {

        isLoading().value = true
        FaqRepository.getContactCategories(
                {
                    responseGetCategories.value = it
                    isLoading().value = false
                },
                {
                    getApiError().value = it
                    isLoading().value = false
                }, {
            getOnFailure().value = it
            isLoading().value = false
        })
    }

    fun requestContact(request: ContactRequest) {

        isLoading().value = true
        FaqRepository.sendContactRequest(
                {
                    responseContact.value = it
                    isLoading().value = false
                },
                {
                    getApiError().value = it
                    isLoading().value = false
                }, {
            getOnFailure().value = it
            isLoading().value = false
        }, request)
    }
}
