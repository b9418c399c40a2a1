/*
 * Holds login-screen state: each public method raises the shared loading flag, starts one
 * repository call, and posts the result to a LiveData field for the screen to observe. Successful
 * results go to a field picked per method. API error messages and throwables from every method go
 * to the shared getApiError and getOnFailure streams from MyViewModel. Each of the three outcome
 * handlers clears the loading flag, so the flag falls once any handler runs. LiveData.value may
 * only be set on the main thread, so the repositories must invoke these handlers there.
 */
package com.drarorex.ui.login

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.chooseLogin.ChooseLoginUserPhoneDetail
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.login.SocialMediaLoginExistsRequest
import com.drarorex.ui.editprofile.EditProfileRepository

class LoginModel : MyViewModel() {
    var response: MutableLiveData<LoginResponse> = MutableLiveData()
    /**
     * Fed by the same login call as response; a separate field lets observers tell a guest login
     * from a normal one.
     */
    var guestUserResponse: MutableLiveData<LoginResponse> = MutableLiveData()
    var responseSocialMediaExists: MutableLiveData<LoginResponse> = MutableLiveData()
    /**
     * Both social-media fields receive the same endpoint's reply; which one is filled depends on
     * whether checkSocialMediaExists or checkSocialMediaNew made the call.
     */
    var responseSocialMediaNew: MutableLiveData<LoginResponse> = MutableLiveData()
    var responseUpdateProfilePic: MutableLiveData<Status> = MutableLiveData()
    var responseChooseLoginUserPhoneDetail: MutableLiveData<ChooseLoginUserPhoneDetail> = MutableLiveData()

    fun authenticate(loginRequest: LoginRequest) {
        // The loading flag is one value shared by all methods, so if two calls overlap, the first
        // to finish clears it while the other is still pending.
        isLoading().value = true
        LoginRepository.getData(successHandler =
            {
                response.value = it
                isLoading().value = false
            }, failureHandler =
            {
                getApiError().value = it
                isLoading().value = false
            }, onFailure =
            {
                getOnFailure().value = it
                isLoading().value = false
            }, request = loginRequest
        )
    }

    fun authenticateGuest(loginRequest: LoginRequest) {
        isLoading().value = true
        LoginRepository.getData(successHandler =
            {
                guestUserResponse.value = it
                isLoading().value = false
            }, failureHandler =
            {
                getApiError().value = it
                isLoading().value = false
            }, onFailure =
            {
                getOnFailure().value = it
                isLoading().value = false
            }, request = loginRequest
        )
    }

    fun checkSocialMediaExists(request: SocialMediaLoginExistsRequest) {
        isLoading().value = true
        LoginRepository.checkSocialMediaLoginExists(successHandler =
            {
                responseSocialMediaExists.value = it
                isLoading().value = false
            }, failureHandler =
            {
                getApiError().value = it
                isLoading().value = false
            }, onFailure =
            {
                getOnFailure().value = it
                isLoading().value = false
            }, request = request
        )
    }

    fun checkSocialMediaNew(request: SocialMediaLoginExistsRequest) {
        isLoading().value = true
        LoginRepository.checkSocialMediaLoginExists(successHandler =
            {
                responseSocialMediaNew.value = it
                isLoading().value = false
            }, failureHandler =
            {
                getApiError().value = it
                isLoading().value = false
            }, onFailure =
            {
                getOnFailure().value = it
                isLoading().value = false
            }, request = request
        )
    }

    /**
     * Goes through EditProfileRepository rather than LoginRepository. Here and in
     * getUserPhoneDetails the failure path clears loading before posting the throwable, so an
     * observer of getOnFailure already sees loading as false.
     */
    fun updateProfilePic(request: UpdateProfilePicRequest) {
        isLoading().value = true
        EditProfileRepository.updateProfilePic(successHandler =
            {
                responseUpdateProfilePic.value = it
                isLoading().value = false
            }, failureHandler = {
                getApiError().value = it
                isLoading().value = false
            }, onFailure = {
                isLoading().value = false
                getOnFailure().value = it
            }, request = request)
    }

    /**
     * Passes the url string straight to LoginRepository.getUserPhoneDetails, whose result lands in
     * responseChooseLoginUserPhoneDetail.
     */
    fun getUserPhoneDetails(url: String) {
        isLoading().value = true
        LoginRepository.getUserPhoneDetails(successHandler =
            {
                responseChooseLoginUserPhoneDetail.value = it
                isLoading().value = false
            }, failureHandler =
            {
                getApiError().value = it
                isLoading().value = false
            }, onFailure =
            {
                isLoading().value = false
                getOnFailure().value = it
            }, url = url
        )
    }
}
