/*
 * Sends the app-open call through a Retrofit WebService obtained once from ApiHelper, and turns
 * Retrofit's asynchronous callback into three plain lambdas.
 */
package com.drarorex.ui.splash

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.login.LoginResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SplashRepositary {
    private val webService: WebService = ApiHelper.getService()
    fun regiaterAppOpen(
            successHandler: (response: LoginResponse) -> Unit,
            failureHandler: (failureMessage: String) -> Unit,
            onFailure: (t: Throwable) -> Unit,
            request:String) {
        webService.registerAppOpen().enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // Retrofit fills body() only for successful responses and errorBody() only for
                // unsuccessful ones, so at most one handler runs; a successful response with no
                // body calls neither.
                response.body()?.run { successHandler(this) }
                response.errorBody()?.run { failureHandler(ApiHelper.handleApiError(this)) }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }
}
