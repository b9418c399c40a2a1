/*
 * Fetches one page of city badges for a user asynchronously and routes the outcome to one of three
 * callbacks: the parsed body, a message built from the error body, or the transport throwable.
 */
package com.drarorex.ui.cityBadges

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.newBadges.cityGuide.CityResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CityBadgesRepository {
    private val webService: WebService = ApiHelper.getService()

    fun getCityBadges(
        successHandler: ((CityResponse) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        userId: String?,
        page: Int?
    ) {
        // enqueue returns at once, so results arrive only through the callbacks below.
        webService.getCityBadges(userId, page).enqueue(object : Callback<CityResponse?> {
            override fun onResponse(call: Call<CityResponse?>, response: Response<CityResponse?>?) {
                // A successful response with an empty body reaches neither handler.
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                response?.errorBody()?.let {
                    val msg = ApiHelper.handleApiError(it)
                    failureHandler.invoke(msg)
                }
            }

            override fun onFailure(call: Call<CityResponse?>, t: Throwable?) {
                // A null throwable invokes no callback.
                t?.let {
                    onFailure.invoke(t)
                }
            }

        })
    }
}
