/*
 * Sends notification requests through the shared Retrofit WebService and routes each asynchronous
 * reply to one of three caller callbacks. A parsed body goes to successHandler. An error body is
 * turned into a message by ApiHelper.handleApiError and goes to failureHandler. A transport
 * failure goes to onFailure as a Throwable. The three methods share this callback shape and differ
 * in the call made and the result type. Nothing is returned, so callers learn the outcome only
 * through the lambdas.
 */
package com.drarorex.ui.notifications

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.notification.NotificationsResponse
import com.drarorex.data.notification.ReadNotification

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * As a singleton, every caller shares the one webService below, and no per-request state is kept.
 */
object NotificationRepository
{
    // ApiHelper.service is read once, when this object is first initialized.
    private val webService: WebService = ApiHelper.service

    /**
     * Get user notification list
     * @param successHandler handles call backs
     * @param failureHandler handles error
     * @param onFailure handles throwable
     * @param pageNo requires for pagination
     */
    fun getNotificationList(
        successHandler: (NotificationsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        pageNo: Int
    )
    {
        // enqueue returns at once, so the handlers run after this method has already returned.
        webService.getNotificationsList(pageNo)
            .enqueue(object : Callback<NotificationsResponse>
            {
                override fun onResponse(
                    call: Call<NotificationsResponse>,
                    response: Response<NotificationsResponse>
                )
                {
                    // Retrofit fills body only for a 2xx reply and errorBody only otherwise, so at
                    // most one handler fires. A 2xx reply with no body, such as a 204, calls
                    // neither.
                    response?.body()?.let { successHandler(it) }

                    response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
                }

                override fun onFailure(
                    call: Call<NotificationsResponse>,
                    t: Throwable
                )
                {
                    // onFailure(it) takes one argument, so it resolves to the caller's lambda
                    // parameter and not to this two-argument override.
                    t?.let { onFailure(it) }
                }
            })
    }

    fun readNotification(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        notification: ReadNotification
    )
    {
        // The reply is handled exactly as in getNotificationList, and only the Status type
        // differs.
        webService.readNotification(notification)
            .enqueue(object : Callback<Status>
            {
                override fun onResponse(
                    call: Call<Status>,
                    response: Response<Status>
                )
                {
                    response?.body()?.let { successHandler(it) }

                    response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
                }

                override fun onFailure(
                    call: Call<Status>,
                    t: Throwable
                )
                {
                    t?.let { onFailure(it) }
                }
            })
    }

    fun updateNotificationCount(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    )
    {
        // No arguments are sent, so the request carries nothing from the caller.
        webService.updateNotificationCount()
            .enqueue(object : Callback<Status>
            {
                override fun onResponse(
                    call: Call<Status>,
                    response: Response<Status>
                )
                {
                    response?.body()?.let { successHandler(it) }

                    response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
                }

                override fun onFailure(
                    call: Call<Status>,
                    t: Throwable
                )
                {
                    // Only this request logs the failed call with DrarorexErr before passing
                    // the throwable on.
                    t?.let { DrarorexErr.log(call, it) }
                    t?.let { onFailure(it) }
                }
            })
    }
}
