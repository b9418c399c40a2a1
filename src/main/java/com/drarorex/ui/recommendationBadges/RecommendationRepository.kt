/*
 * Wraps the badge endpoint: the call is enqueued asynchronously, and the Retrofit callback routes
 * a parsed body, a parsed error body or a transport failure to the matching handler supplied by
 * the caller.
 */
package com.drarorex.ui.recommendationBadges

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object RecommendationRepository {

    /**
     * Fetched once, when the object is first used, and shared by every call.
     */
    private val webService = ApiHelper.getService()

    fun getRecommendationBadges(successHandler: ((res: BadgesDetailsResponse)->(Unit)),
                                failureHandler: ((msg: String)->(Unit)),
                                onFailure: ((e: Throwable)->(Unit)),
                                userID: String?,
                                page: Int?,
                                type: Int?){
        webService.getRecommendationBadges(userID,page,type)
            .enqueue(object : Callback<BadgesDetailsResponse?> {
                override fun onResponse(
                    call: Call<BadgesDetailsResponse?>,
                    response: Response<BadgesDetailsResponse?>
                ) {
                    // Body and error body are checked independently; if neither is present, no
                    // handler runs.
                    response.body()?.let { successHandler.invoke(it) }
                    response.errorBody()?.let {
                        failureHandler.invoke(ApiHelper.handleApiError(it))
                    }
                }

                // Reached for network or conversion errors, when no HTTP response was produced.
                override fun onFailure(call: Call<BadgesDetailsResponse?>, t: Throwable) {
                    onFailure.invoke(t)
                }

            })
    }

}
