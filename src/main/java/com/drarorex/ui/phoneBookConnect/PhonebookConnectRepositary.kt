/*
 * Wraps three WebService calls in Retrofit's asynchronous enqueue and routes each result to one of
 * three caller-supplied lambdas. These receive a parsed body, an error body turned into a message
 * by ApiHelper.handleApiError, or a Throwable from the network layer. The object holds only the
 * shared service instance, so it keeps no per-request state and calls may overlap. Each url
 * argument is passed to the service unchanged.
 */
package com.drarorex.ui.phoneBookConnect

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.phoneContactFollow.InviteMobile
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.PhonebookConnectRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PhonebookConnectRepositary {
    /**
     * Read from ApiHelper once, when the object is first accessed, and reused by every request
     * below.
     */
    private val webService : WebService = ApiHelper.service

    fun sendInvite(
        successHandler: (PhoneContactDrarorexResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        url: String, request: InviteMobile
    )
    {
        webService.sendInvitation(request,url).enqueue(object : Callback<PhoneContactDrarorexResponse> {
            override fun onResponse(
                call: Call<PhoneContactDrarorexResponse>,
                response: Response<PhoneContactDrarorexResponse>
            ) {
                // Retrofit sets body only for 2xx responses and errorBody only for the rest, so at
                // most one branch runs; a 2xx with no body is passed to onFailure.
                response.body()?.let { body ->
                    successHandler(body)
                }

                response.errorBody()?.let { error ->
                    failureHandler(ApiHelper.handleApiError(error))
                }

                // isSuccessful means a 2xx code, and re-checking body catches the one case both
                // let blocks above skip, so the caller still gets a callback.
                if (response.isSuccessful && response.body() == null) {
                    onFailure(IllegalStateException("Empty response body"))
                }
            }

            // Retrofit calls this for I/O errors or for failures building the request or
            // converting the response, never for HTTP error codes, which arrive in onResponse
            // instead.
            override fun onFailure(call: Call<PhoneContactDrarorexResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }


    fun getMatchedContact(
        successHandler: (PhoneContactDrarorexResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        url: String, request: PhonebookConnectRequest
    )
    {
        // The request body comes first and the url second, as the WebService signature takes them,
        // and the handlers receive the same three outcomes as in sendInvite.
        webService.getPhoneContactsOnDrarorex(request,url).enqueue(object : Callback<PhoneContactDrarorexResponse> {
            override fun onResponse(
                call: Call<PhoneContactDrarorexResponse>,
                response: Response<PhoneContactDrarorexResponse>
            ) {
                response.body()?.let { body ->
                    successHandler(body)
                }

                response.errorBody()?.let { error ->
                    failureHandler(ApiHelper.handleApiError(error))
                }
            }

            override fun onFailure(call: Call<PhoneContactDrarorexResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

    fun getPendingList(
        successHandler: (PhoneContactDrarorexResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,url: String
    )
    {
        // This request sends no body, so only the url decides what the server returns, and the
        // result goes to the same handler shapes as the other two calls.
        webService.getPendingList(url).enqueue(object : Callback<PhoneContactDrarorexResponse> {
            override fun onResponse(
                call: Call<PhoneContactDrarorexResponse>,
                response: Response<PhoneContactDrarorexResponse>
            ) {
                response.body()?.let { body ->
                    successHandler(body)
                }

                response.errorBody()?.let { error ->
                    failureHandler(ApiHelper.handleApiError(error))
                }
            }

            override fun onFailure(call: Call<PhoneContactDrarorexResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }


}
