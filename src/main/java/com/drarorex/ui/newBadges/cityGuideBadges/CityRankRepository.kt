/*
 * Sends the city guide rank request asynchronously with Retrofit. It routes a parsed body to
 * successHandler, a server error body to failureHandler after ApiHelper.handleApiError turns it
 * into a message, and a transport Throwable to onFailure.
 */
package com.drarorex.ui.newBadges.cityGuideBadges

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CityRankRepository {
    private val webService = ApiHelper.service
    fun getCityRankDetails(
        successHandler: (BadgesDetailsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        cityName: String?,
        page: Int?,
        userID: String?
    ) {
        // A new Call is created for each request because a Retrofit Call can be enqueued only
        // once; this local name shadows the field.
        val webService = webService.getCityGuideRank(cityName, page, userID)
        webService.enqueue(object : Callback<BadgesDetailsResponse> {
            override fun onResponse(
                call: Call<BadgesDetailsResponse>,
                response: Response<BadgesDetailsResponse>
            ) {
                // A successful response has a body and no error body, while an unsuccessful one
                // has an error body and a null body, so usually only one handler runs.
                response?.body()?.let { data -> successHandler(data) }
                response?.let {
                    if (it.errorBody() != null) {
                        val message = ApiHelper.handleApiError(it.errorBody()!!)
                        failureHandler(message)
                    }
                }
            }

            override fun onFailure(call: Call<BadgesDetailsResponse>, t: Throwable) {
                t.let {
                    onFailure(t)
                }
            }
        })
    }
}
