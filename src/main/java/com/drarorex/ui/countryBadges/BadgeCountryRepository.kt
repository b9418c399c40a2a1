/*
 * Fetches a page of a user's country badges asynchronously and routes the result to one of three
 * callbacks: the parsed body, an error message from the error body, or the thrown failure.
 */
package com.drarorex.ui.countryBadges

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BadgeCountryRepository {
    private val service: WebService = ApiHelper.getService()

    fun getCountryBadges(successHandler: (BadgesDetailsResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit, userId: String?,page: Int?) {
        service.getCountryBadges(userId,page).enqueue(object :
            Callback<BadgesDetailsResponse> {
            override fun onResponse(call: Call<BadgesDetailsResponse>?, response: Response<BadgesDetailsResponse>?) {
                // Retrofit sets the body only on success and the error body otherwise, so usually
                // one branch runs.
                response?.body()?.let { successHandler(it) }
                response?.errorBody()?.let {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error)
                }
            }

            override fun onFailure(call: Call<BadgesDetailsResponse>?, t: Throwable?) {
                // A null throwable is dropped without calling any handler.
                t?.let { onFailure(it) }
            }
        })
    }


}
