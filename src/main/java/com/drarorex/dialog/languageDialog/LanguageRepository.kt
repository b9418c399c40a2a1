/*
 * Wraps an asynchronous Retrofit call for languages and sends its outcome to one of three
 * caller-supplied lambdas: the parsed body, an error string built by ApiHelper, or the Throwable.
 */
package com.drarorex.dialog.languageDialog

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.languages.LanguagesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LanguageRepository {

    private val webService = ApiHelper.getService()


    fun getBadgeDetails(
        successHandler: (LanguagesResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit, type: Int?
    ) {
        webService.getLanguages(type).enqueue(object : Callback<LanguagesResponse> {
            override fun onResponse(
                call: Call<LanguagesResponse>,
                response: Response<LanguagesResponse>?
            ) {

                // The body check and the error-body check are independent, so a response where
                // both are null invokes no handler at all.
                if (response != null) {
                    val body = response.body()
                    if (body != null) {
                        successHandler.invoke(body)
                    }
                }

                if (response != null) {
                    if (response.errorBody() != null) {
                        // The non-null check just above is what the !! relies on when errorBody()
                        // is read a second time.
                        failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }

            }

            override fun onFailure(call: Call<LanguagesResponse>, t: Throwable?) {
                // A null Throwable reaches no callback.
                if (t != null) {
                    onFailure.invoke(t)
                }

            }
        })
    }


}
