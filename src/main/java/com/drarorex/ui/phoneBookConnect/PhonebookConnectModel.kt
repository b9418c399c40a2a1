/*
 * Exposes three phonebook requests to the UI as LiveData. Each method sets the inherited loading
 * flag and hands three lambdas to PhonebookConnectRepositary: success, API error and transport
 * failure. Whichever lambda runs clears the flag and publishes to exactly one outcome field.
 * Matched contacts and the pending list share the response field, while invite results go to
 * responseInvite.
 */
package com.drarorex.ui.phoneBookConnect

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.phoneContactFollow.InviteMobile
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.PhonebookConnectRequest

class PhonebookConnectModel : MyViewModel() {
    /**
     * Both getCheckContactsOnDrarorex and getPendingList write here, so an observer sees whichever
     * call finished last and cannot tell the two apart from the value alone.
     */
    var response = MutableLiveData<PhoneContactDrarorexResponse>()
    var responseInvite = MutableLiveData<PhoneContactDrarorexResponse>()
    fun getCheckContactsOnDrarorex(url: String, request: PhonebookConnectRequest)
    {
        // Assigning value directly needs the main thread, and the lambdas below rely on Retrofit
        // delivering its callbacks there, which is its Android default.
        isLoading().value = true
        PhonebookConnectRepositary.getMatchedContact(
            {
                response.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                isLoading().value = false
                onFailure.value = it!!

            },url, request )
    }

    fun getPendingList(url: String)
    {
        isLoading().value = true
        PhonebookConnectRepositary.getPendingList(
            {
                response.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                isLoading().value = false
                onFailure.value = it!!

            },url)
    }

    fun sendInvite(url: String, request: InviteMobile)
    {
        isLoading().value = true
        PhonebookConnectRepositary.sendInvite(
            {
                responseInvite.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                isLoading().value = false
                onFailure.value = it!!

            },url, request )
    }
}
