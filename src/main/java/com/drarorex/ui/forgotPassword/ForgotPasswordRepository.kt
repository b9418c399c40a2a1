/*
 * Sends the forgot-password request asynchronously with Retrofit and routes the outcome to one of
 * three caller callbacks: a parsed body, an error message or a thrown exception.
 */
package com.drarorex.ui.forgotPassword

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.forgotPassword.ForgotPasswordRequest
import com.drarorex.data.forgotPassword.ForgotPasswordResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ForgotPasswordRepository {
    //get the api methods
    private val webService: WebService = ApiHelper.service

    //Post-forgot-password API
    fun forogotPassword(
        successHandler: (ForgotPasswordResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        forgotPasswordRequest: ForgotPasswordRequest
    ) {
        webService.forgotPassword(forgotPasswordRequest).enqueue(object : Callback<ForgotPasswordResponse> {
            override fun onResponse(
                call: Call<ForgotPasswordResponse>,
                response: Response<ForgotPasswordResponse>
            ) {
                // Only a body that comes with status 200 reaches successHandler.
                response.body()?.let {
                    if (response.code() == 200) {
                        successHandler(it)
                    }
                }
                // Retrofit sets errorBody only for non-2xx replies, so this branch and the body
                // branch never both run. ApiHelper turns the error body into message text.
                response.errorBody()?.run {
                    val apiErrorMessage = ApiHelper.handleApiError(this)
                    failureHandler(apiErrorMessage)
                }
            }

            // Runs when no HTTP reply arrives, such as on a network error, and passes the
            // throwable to the caller.
            override fun onFailure(
                call: Call<ForgotPasswordResponse>,
                throwable: Throwable
            ) {
                onFailure(throwable)
            }
        })
    }
}
