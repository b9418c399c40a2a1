/*
 * Issues the delete request asynchronously with Retrofit and routes the outcome to one of three
 * caller-supplied handlers: a parsed body, a parsed error message, or a Throwable.
 */
package com.drarorex.ui.settings.deleteAccount

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object DeleteAccountRepository {
    /**
     * The service is taken once from ApiHelper when the object is first used.
     */
    private val webService: WebService = ApiHelper.service

    fun deleteAccount(successHandler: (Status) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit) {
        webService.deleteAccount()
            .enqueue(object : Callback<Status> {
                // Reached for network errors or when the response can't be converted, not for HTTP
                // error codes.
                override fun onFailure(call: Call<Status>, t: Throwable) {
                    onFailure.invoke(t)
                }

                override fun onResponse(call: Call<Status>, response: Response<Status>) {
                    // Body and error body are checked separately, so a response that has neither
                    // calls no handler at all.
                    response.body()?.let {
                        successHandler.invoke(it)
                    }

                    response.errorBody()?.let {
                        val apiError = ApiHelper.handleApiError(it)
                        failureHandler.invoke(apiError)
                    }
                }

            })
    }

}
