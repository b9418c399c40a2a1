/*
 * Reports an app-open event through SplashRepositary and routes its API error messages and network
 * failures into the shared error and failure LiveData, clearing the loading flag in each callback.
 */
package com.drarorex.ui.splash

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.login.LoginResponse

class SplashModel : MyViewModel() {
    fun registerAppOpen() {
        var response = MutableLiveData<LoginResponse>()
        isLoading().value = false

        SplashRepositary.regiaterAppOpen({
            response.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            isLoading().value = false
            getOnFailure().value = it
        }, "")
    }
}
