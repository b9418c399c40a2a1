/*
 * Sends OTP verification, OTP resend and forgot-password OTP requests and reports each result
 * through caller-supplied callbacks. Each method enqueues its Retrofit call, so it returns at once
 * and the handlers run later from Retrofit's callback. All three use the same routing: a parsed
 * body goes to successHandler, an error body becomes a message through ApiHelper.handleApiError
 * for failureHandler, and a network or conversion exception goes to onFailure.
 */
package com.drarorex.ui.otp

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.forgotPasswordOtp.ForogotPasswordOtpResponse
import com.drarorex.data.forgotPasswordOtp.ForogotPasswordOtprequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.otp.OtpRequest
import com.drarorex.data.resendOtp.ResendOtpRequest
import com.drarorex.data.resendOtp.ResendOtpResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object OtpRepository {
    /**
     * Read from ApiHelper once, when the object is first used, and shared by every request here.
     */
    private val webService: WebService = ApiHelper.service

    fun verifyOtp(
        successHandler: (LoginResponse) -> Unit,
        failureHandler: (String?) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: OtpRequest
    ) {
        webService.otpVerify(request = request).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>?, response: Response<LoginResponse>?) {
                // Retrofit fills body() only for 2xx responses, so a 4xx or 5xx skips this and
                // takes the error branch below; a 2xx with an empty body reaches neither handler.
                response?.body()?.let(successHandler)

                // errorBody() is non-null only for non-2xx responses, so this never runs together
                // with successHandler; the message passed on may still be null.
                if (response?.errorBody() != null) {
                    val errorMessage = response.errorBody()?.let { body ->
                        ApiHelper.handleApiError(body)
                    }
                    failureHandler(errorMessage)
                }
            }

            override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                // Reached for I/O failures or response conversion errors, never for HTTP error
                // codes.
                t?.let(onFailure)
            }
        })
    }



    /**
     * Same routing as verifyOtp, for the resend endpoint.
     */
    fun resendOtp(
        successHandler: (ResendOtpResponse) -> Unit,
        failureHandler: (String?) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: ResendOtpRequest
    ) {
        webService.resendOtp(request = request).enqueue(object : Callback<ResendOtpResponse> {
            override fun onResponse(call: Call<ResendOtpResponse>?, response: Response<ResendOtpResponse>?) {
                response?.body()?.let(successHandler)

                if (response?.errorBody() != null) {
                    val errorMessage = response.errorBody()?.let { body ->
                        ApiHelper.handleApiError(body)
                    }
                    failureHandler(errorMessage)
                }
            }

            override fun onFailure(call: Call<ResendOtpResponse>?, t: Throwable?) {
                t?.let(onFailure)
            }
        })
    }

    /**
     * Same routing again, for the forgot-password OTP endpoint.
     */
    fun forogotpasswordOtp(
        successHandler: (ForogotPasswordOtpResponse) -> Unit,
        failureHandler: (String?) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: ForogotPasswordOtprequest
    ) {
        webService.forgotPasswordOtp(request = request).enqueue(object : Callback<ForogotPasswordOtpResponse> {
            override fun onResponse(call: Call<ForogotPasswordOtpResponse>?, response: Response<ForogotPasswordOtpResponse>?) {
                response?.body()?.let(successHandler)

                if (response?.errorBody() != null) {
                    val errorMessage = response.errorBody()?.let { body ->
                        ApiHelper.handleApiError(body)
                    }
                    failureHandler(errorMessage)
                }
            }

            override fun onFailure(call: Call<ForogotPasswordOtpResponse>?, t: Throwable?) {
                t?.let(onFailure)
            }
        })
    }


}
