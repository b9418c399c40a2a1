/*
 * Exposes three server calls to the UI as LiveData: country dial codes, saving a phone number, and
 * invited-by-friend data. Each call sets the inherited isLoading flag before starting, then a
 * repository callback posts either the result, an error message to apiError or a Throwable to
 * onFailure, clearing isLoading in every branch.
 */
package com.drarorex.ui.verifyMobile

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponse
import com.drarorex.data.invitedByFriend.Data
import com.drarorex.data.verifyMobile.VerifyMobileRequest
import com.drarorex.data.verifyMobile.VerifyMobileResponse
import com.drarorex.ui.invitedByFriend.InvitedByFriendRepositary

class VerifyMobileModel : MyViewModel() {
    /**
     * Observers subscribe to these holder instances, so results are assigned to their value rather
     * than replacing the holders.
     */
    var response = MutableLiveData<CountryCodeWithNameResponse>()
    var verifyMobileResponse = MutableLiveData<VerifyMobileResponse>()

    var responseInvitedByFriend = MutableLiveData<Data>()

    fun fetchCountryWithDialCode() {
        isLoading.value = true
        VerifyMobileRepository.getDialCodeWithCountryName(
            {
                // Plain value assignment relies on Retrofit delivering Android callbacks on the
                // main thread, which LiveData.setValue requires.
                response.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                isLoading.value = false
                onFailure.value = it
            }
        )
    }

    fun savePhone(request: VerifyMobileRequest, url: String) {
        isLoading.value = true
        VerifyMobileRepository.saveMobile(
            {
                verifyMobileResponse.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                // Here isLoading is cleared before onFailure is set, the reverse of the other
                // branches, so onFailure observers already see loading finished.
                isLoading.value = false
                onFailure.value = it
            },
            request, url
        )

    }

    fun fetchInvitedByFriend(url: String) {
        isLoading.value = true
        InvitedByFriendRepositary.getInvitedbyFriendData(
            {
                responseInvitedByFriend.value = it
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                isLoading.value = false
                onFailure.value = it
            },
            url
        )
    }


}
