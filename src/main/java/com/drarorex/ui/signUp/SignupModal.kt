/*
 * Exposes three sign-up actions as LiveData: registering a user, validating a referral code and
 * fetching a user's phone details. Each method raises the shared loading flag, then passes a
 * repository three callbacks: one for a parsed response, one for an API error message and one for
 * a Throwable. Every branch clears the loading flag. Values are set with .value, not postValue, so
 * calls and callbacks must run on the main thread.
 */
package com.drarorex.ui.signUp

import androidx.lifecycle.MutableLiveData

import com.pritelix.base.aac.ui.login.SignUpRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.chooseLogin.ChooseLoginUserPhoneDetail
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.referCode.ReferCodeRequest
import com.drarorex.data.referCode.ReferCodeResponse
import com.drarorex.data.signUp.SignUpRequest
import com.drarorex.ui.login.LoginRepository

class SignupModal : MyViewModel() {
    var response = MutableLiveData<LoginResponse>()
    var mReferCodeResponse = MutableLiveData<ReferCodeResponse>()
    var responseChooseLoginUserPhoneDetail = MutableLiveData<ChooseLoginUserPhoneDetail>()
    fun registerUser(request: SignUpRequest) {
        isLoading().value = true
        SignUpRepository.registerUser({
            response.value = it
            isLoading().value = false
        },{
            getApiError().value = it
            isLoading().value = false
        },{
            // In this branch, loading is cleared before the failure is published, so observers of
            // getOnFailure() already see loading as false.
            isLoading().value = false
            getOnFailure().value = it
        },request)
    }

    fun validateReferCode(request: ReferCodeRequest) {
        isLoading().value = true
        SignUpRepository.validateReferCode({
            mReferCodeResponse.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            isLoading().value = false
            getOnFailure().value = it
        }, request)
    }


    fun getUserPhoneDetails(url: String) {
        isLoading().value = true
        LoginRepository.getUserPhoneDetails({
            responseChooseLoginUserPhoneDetail.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            isLoading().value = false
            getOnFailure().value = it
        }, url)
    }
}
