/*
 * Posts one forgot-password request and reports its outcome through LiveData. isLoading is raised
 * before the call and cleared by whichever repository callback runs.
 */
package com.drarorex.ui.forgotPassword

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.forgotPassword.ForgotPasswordRequest
import com.drarorex.data.forgotPassword.ForgotPasswordResponse

class ForgotPasswordModal : MyViewModel() {

    // live data variables
    var response: MutableLiveData<ForgotPasswordResponse> = MutableLiveData();

    // calling Post-forgot-password API
    fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest) {
        isLoading.value = true
        // The callbacks are passed in order: the body goes to response, server error text to
        // apiError, and the thrown failure to onFailure.
        ForgotPasswordRepository.forogotPassword(
            { response.value = it; isLoading.value = false },
            { apiError.value = it; isLoading.value = false },
            { isLoading.value = false; onFailure.value = it },
            forgotPasswordRequest
        )
    }
}
