/*
 * Runs one reset-password request: loading is raised, and whichever repository callback fires
 * clears it and publishes to response, getApiError() or getOnFailure(), which
 * ResetPasswordFragment observes.
 */
package com.drarorex.ui.resetPassword

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.drarorex.data.resetPassword.ResetPasswordResponse

class ResetPasswordModal: MyViewModel() {

    var response = MutableLiveData<ResetPasswordResponse>()

    fun resetpassword(request: ResetPasswordRequest) {
        isLoading().value = true

        ResetPasswordRepository.resetPassword({
            response.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            // Loading is cleared before the failure is published.
            isLoading().value = false
            getOnFailure().value = it
        },request)
    }
}
