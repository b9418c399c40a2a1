/*
 * Sends the reset-password request asynchronously and translates the Retrofit outcome into one of
 * three caller callbacks: the parsed body, an error message produced by ApiHelper.handleApiError,
 * or the raw throwable.
 */
package com.drarorex.ui.resetPassword

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.drarorex.data.resetPassword.ResetPasswordResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ResetPasswordRepository {

    /**
     * Created once on first use of the object and reused for every request.
     */
    private val webService = ApiHelper.getService()

    fun resetPassword(successHandler: ((res: ResetPasswordResponse)->(Unit)),
                      failureHandler: ((msg: String)->(Unit)),
                      onFailure: ((e: Throwable)->(Unit)),
                      request: ResetPasswordRequest){
        webService.resetPassword(request)
            .enqueue(object : Callback<ResetPasswordResponse?> {
                override fun onResponse(
                    call: Call<ResetPasswordResponse?>,
                    response: Response<ResetPasswordResponse?>
                ) {
                    // A response with neither a body nor an error body calls no handler.
                    response.body()?.let { successHandler.invoke(it) }
                    response.errorBody()?.let {
                        failureHandler.invoke(ApiHelper.handleApiError(it))
                    }
                }

                // Covers failures where no HTTP response was obtained.
                override fun onFailure(
                    call: Call<ResetPasswordResponse?>,
                    t: Throwable
                ) {
                    onFailure.invoke(t)
                }

            })
    }
}
