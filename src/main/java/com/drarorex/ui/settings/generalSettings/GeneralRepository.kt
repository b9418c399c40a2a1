/*
 * Sends three settings updates through the shared Retrofit service and routes each reply to one of
 * three caller callbacks. Each method enqueues its call asynchronously, so it returns at once and
 * the handlers run later from Retrofit's callback. A reply with a body goes to the success
 * handler. A reply with an error body is turned into a message by ApiHelper.handleApiError and
 * goes to the failure handler. A transport failure goes to the throwable handler. The three
 * methods differ only in endpoint and types.
 */
package com.drarorex.ui.settings.generalSettings

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.distanceUnit.DistanceUnitRequest
import com.drarorex.data.distanceUnit.DistanceUnitResponse
import com.drarorex.data.privateAccount.PrivateAccountRequest
import com.drarorex.data.privateAccount.PrivateAccountResponse
import com.drarorex.data.pushNotification.PushNotificationRequest
import com.drarorex.data.pushNotification.PushNotificationResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GeneralRepository {

    /**
     * This is read once, when the object is first used, so every call here goes through that same
     * service instance.
     */
    private val webService = ApiHelper.service

    fun pushNotification(
        successHandler: (PushNotificationResponse) -> Unit, failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit, request: PushNotificationRequest
    ) {
        val call = webService.pushNotification(request)
        call.enqueue(object : Callback<PushNotificationResponse> {
            override fun onResponse(
                call: Call<PushNotificationResponse>?,
                response: Response<PushNotificationResponse>?
            ) {
                // Retrofit sets a body only on a successful status and an error body only on an
                // unsuccessful one, so at most one of these branches runs; a successful reply with
                // no body, such as an empty 204, triggers neither handler.
                if (response?.body() != null)
                    successHandler.invoke(response.body()!!)
                if (response?.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<PushNotificationResponse>?, t: Throwable?) {
                // Retrofit calls this for network errors or a reply that could not be processed,
                // where no usable HTTP response exists; a null throwable is dropped without
                // calling any handler.
                t?.let {
                    onFailure.invoke(it)
                }
            }
        })
    }

    fun privateAccount(
        successHandler: (PrivateAccountResponse) -> Unit, failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit, request: PrivateAccountRequest
    ) {
        val call = webService.privateAccount(request)
        call.enqueue(object : Callback<PrivateAccountResponse> {
            override fun onResponse(
                call: Call<PrivateAccountResponse>?,
                response: Response<PrivateAccountResponse>?
            ) {
                if (response?.body() != null)
                    successHandler.invoke(response.body()!!)
                if (response?.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<PrivateAccountResponse>?, t: Throwable?) {
                t?.let {
                    onFailure.invoke(it)
                }
            }
        })
    }

    fun updateDistanceUnit(
        successHandler: (DistanceUnitResponse) -> Unit, failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit, request: DistanceUnitRequest
    ) {
        val call = webService.updateDistanceUnit(request)
        call.enqueue(object : Callback<DistanceUnitResponse> {
            override fun onResponse(
                call: Call<DistanceUnitResponse>?,
                response: Response<DistanceUnitResponse>?
            ) {
                if (response?.body() != null)
                    successHandler.invoke(response.body()!!)
                if (response?.errorBody() != null)
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<DistanceUnitResponse>?, t: Throwable?) {
                t?.let {
                    onFailure.invoke(it)
                }
            }
        })
    }
}
