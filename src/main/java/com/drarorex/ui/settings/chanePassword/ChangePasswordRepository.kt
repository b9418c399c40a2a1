package com.drarorex.ui.settings.chanePassword

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.changePassword.ChangePassword
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChangePasswordRepository {

    /**
     * Service object provides api helper
     */
    private val webService: WebService = ApiHelper.service

    /**
     * Function used to Change User Password.
     *
     * @param successHandler Callback to provide the Response Object
     * @param failureHandler Callback to provide the api failure messages
     * @param onFailure Callback of service failure
     * @param request Form Data Object to pass the request body or query params in api call
     */
    fun changePassword(
        successHandler: ((Status) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        request: ChangePassword
    ) {

        webService.changePassword(request)
            .enqueue(object : Callback<Status> {

                // Called when no HTTP response arrives, such as a network error; HTTP error
                // statuses arrive in onResponse instead.
                override fun onFailure(call: Call<Status>, t: Throwable) {
                    onFailure.invoke(t)
                }

                override fun onResponse(
                    call: Call<Status>,
                    response: Response<Status>
                ) {
                    // A 2xx reply with an empty body matches neither branch, so no handler is
                    // called and the caller's loading state stays as it was set.
                    response.body()?.let {
                        successHandler(it)
                    }
                    response.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }
            })
    }

}
