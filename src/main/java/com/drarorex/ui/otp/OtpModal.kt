/*
 * Runs the OTP verify and resend requests as a ViewModel. Each method sets the inherited loading
 * flag and calls a repository, and each callback clears the flag and publishes the outcome. Each
 * request publishes its success to its own LiveData. API errors and transport failures from all
 * four requests share getApiError and getOnFailure, so an observer of those cannot tell which
 * request failed.
 */
package com.drarorex.ui.otp

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.forgotPassword.ForgotPasswordRequest
import com.drarorex.data.forgotPassword.ForgotPasswordResponse
import com.drarorex.data.forgotPasswordOtp.ForogotPasswordOtpResponse
import com.drarorex.data.forgotPasswordOtp.ForogotPasswordOtprequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.otp.OtpRequest
import com.drarorex.data.resendOtp.ResendOtpRequest
import com.drarorex.data.resendOtp.ResendOtpResponse
import com.drarorex.ui.forgotPassword.ForgotPasswordRepository

class OtpModal : MyViewModel() {

    /**
     * Holds the result of verifyOtp. The other three fields each hold the success result of one
     * other method in the same way.
     */
    var response: MutableLiveData<LoginResponse> = MutableLiveData()
    var resendResponse: MutableLiveData<ResendOtpResponse> = MutableLiveData()
    var forogotPaswOtpResponse: MutableLiveData<ForogotPasswordOtpResponse> = MutableLiveData()
    var forgotPaswOtpResendResponse: MutableLiveData<ForgotPasswordResponse> = MutableLiveData()


    fun verifyOtp(request: OtpRequest) {
        isLoading().value = true
        // On success the result is posted before loading is cleared, so an observer reacting to
        // isLoading turning false can already read it. In onFailure the order is reversed.
        // Assigning value directly must happen on the main thread, as LiveData requires.
        OtpRepository.verifyOtp(successHandler = {
            response.value = it
            isLoading().value = false
        }, failureHandler = {
            getApiError().value = it
            isLoading().value = false

        }, onFailure = {
            isLoading().value = false
            getOnFailure().value = it
        }, request
        )
    }



    fun resendOtp(request: ResendOtpRequest) {
        isLoading().value = true
        OtpRepository.resendOtp(successHandler = {
            resendResponse.value = it
            isLoading().value = false
        }, failureHandler = {
            getApiError().value = it
            isLoading().value = false

        }, onFailure = {
            isLoading().value = false
            getOnFailure().value = it
        }, request
        )
    }



    fun forgotpasswordOtp(request: ForogotPasswordOtprequest) {
        isLoading().value = true
        OtpRepository.forogotpasswordOtp(successHandler = {
            forogotPaswOtpResponse.value = it
            isLoading().value = false
        }, failureHandler = {
            getApiError().value = it
            isLoading().value = false

        }, onFailure = {
            isLoading().value = false
            getOnFailure().value = it
        }, request
        )
    }


    /**
     * Resending the forgot-password OTP goes through ForgotPasswordRepository.forogotPassword with
     * a ForgotPasswordRequest, not through OtpRepository.
     */
    fun forgotPaswOtpResend(request: ForgotPasswordRequest) {
        isLoading().value = true
        ForgotPasswordRepository.forogotPassword(successHandler = {
            forgotPaswOtpResendResponse.value = it
            isLoading().value = false
        }, failureHandler = {
            getApiError().value = it
            isLoading().value = false

        }, onFailure = {
            isLoading().value = false
            getOnFailure().value = it
        }, request
        )
    }
}
