/*
 * Sends sign-up and referral-code validation requests to the backend through a shared Retrofit
 * WebService and passes each outcome to caller-supplied lambdas. Each method enqueues its call
 * asynchronously and returns at once. A parsed body goes to successHandler, an error body becomes
 * a message for failureHandler, and a transport error goes to onFailure.
 */
package com.pritelix.base.aac.ui.login

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.referCode.ReferCodeRequest
import com.drarorex.data.referCode.ReferCodeResponse
import com.drarorex.data.signUp.SignUpRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SignUpRepository {

    /**
     * Fetched once, when the object is first used, and shared by both requests.
     */
    private val webService: WebService = ApiHelper.getService()

    fun registerUser(
            successHandler: (userDetail: LoginResponse) -> Unit,
            failureHandler: (message: String) -> Unit,
            onFailure: (t: Throwable) -> Unit,
            request: SignUpRequest
    ) {


        // enqueue does not block, so any result reaches the caller only through the three
        // handlers.
        webService.registerUser(request).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                    call: Call<LoginResponse?>?,
                    response: Response<LoginResponse?>?
            ) {
                // If the body and the error body are both null, as with an empty successful reply,
                // none of the handlers is called.
                if (response?.body() != null) {
                    response.body()?.let { workOrderResponse ->
                        successHandler.invoke(workOrderResponse)
                    }
                }
                // ApiHelper.handleApiError turns the raw error body into the message string passed
                // to failureHandler.
                if (response?.errorBody() != null) {
                    response.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
                }
            }

            // Called when no HTTP response arrived at all; a null Throwable invokes nothing.
            override fun onFailure(call: Call<LoginResponse?>?, t: Throwable?) {
                t?.let { onFailure.invoke(t) }
            }


        })

    }

    fun validateReferCode(
            successHandler: (userDetail: ReferCodeResponse) -> Unit,
            failureHandler: (message: String) -> Unit,
            onFailure: (t: Throwable) -> Unit,
            request: ReferCodeRequest
    ) {
        // Uses the same body, error-body and failure routing as registerUser, typed to
        // ReferCodeResponse.
        webService.referCodeValidate(request).enqueue(object : Callback<ReferCodeResponse> {
            override fun onResponse(
                    call: Call<ReferCodeResponse?>?,
                    response: Response<ReferCodeResponse?>?
            ) {
                if (response?.body() != null) {
                    response.body()?.let { workOrderResponse ->
                        successHandler.invoke(workOrderResponse)
                    }
                }
                if (response?.errorBody() != null) {
                    response.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
                }
            }

            override fun onFailure(call: Call<ReferCodeResponse?>?, t: Throwable?) {
                t?.let { onFailure.invoke(t) }
            }


        })

    }
}
