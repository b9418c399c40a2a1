/*
 * Turns the repository's three callbacks into LiveData that the fragment observes. isLoading is
 * set to true before the call and back to false on every outcome, so the spinner clears whatever
 * the result.
 */
package com.drarorex.ui.settings.deleteAccount

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status

class DeleteAccountModel : MyViewModel() {

    var response = MutableLiveData<Status>()

    fun deleteAccount() {
        this@DeleteAccountModel.isLoading.value = true
        DeleteAccountRepository.deleteAccount(
            {
                // Setting value directly requires the main thread; Retrofit's Android callbacks
                // are delivered there.
                this@DeleteAccountModel.response.value = it
                this@DeleteAccountModel.isLoading.value = false

            }, {
                this@DeleteAccountModel.apiError.value = it
                this@DeleteAccountModel.isLoading.value = false
            }, {
                this@DeleteAccountModel.isLoading.value = false
                // Here loading is cleared before the failure is posted, the reverse of the success
                // order.
                this@DeleteAccountModel.onFailure.value = it
            })
    }

}
