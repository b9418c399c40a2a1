/*
 * Wraps two web service calls, the country dial-code list and saving a mobile number to a
 * caller-given url, into callback form. Both follow one pattern: a parsed body goes to the success
 * handler, an error body is turned into a message by ApiHelper.handleApiError, and a network or
 * conversion failure is passed on as a Throwable.
 */
package com.drarorex.ui.verifyMobile

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponse
import com.drarorex.data.verifyMobile.VerifyMobileRequest
import com.drarorex.data.verifyMobile.VerifyMobileResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object VerifyMobileRepository {

    /**
     * Obtained once, when the object is first used, and shared by both calls.
     */
    private val webService: WebService = ApiHelper.getService()

    fun getDialCodeWithCountryName(
        successHandler: (response: CountryCodeWithNameResponse) -> Unit,
        failureHandler: (msg: String) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        webService.fetchCountryWithCode().enqueue(object : Callback<CountryCodeWithNameResponse> {
            override fun onResponse(
                call: Call<CountryCodeWithNameResponse>,
                response: Response<CountryCodeWithNameResponse>
            ) {
                response.body()?.let {
                    successHandler.invoke(it)
                }
                // Retrofit sets errorBody only on non-2xx responses, where body is null, so at
                // most one handler runs; a 2xx reply with no body runs neither.
                if (response.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<CountryCodeWithNameResponse>, t: Throwable) {
                // Calls the one-argument onFailure lambda parameter, not this two-argument
                // override.
                onFailure(t)
            }
        })
    }

    fun saveMobile(
        successHandler: (response: VerifyMobileResponse) -> Unit,
        failureHandler: (msg: String) -> Unit,
        onFailure: (error: Throwable) -> Unit,
        request: VerifyMobileRequest,
        url: String
    ) {
        webService.saveMobileToServer(request, url).enqueue(object : Callback<VerifyMobileResponse> {
            override fun onResponse(call: Call<VerifyMobileResponse>, response: Response<VerifyMobileResponse>) {
                response.body()?.let {
                    successHandler.invoke(it)
                }
                if (response.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<VerifyMobileResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }
}
