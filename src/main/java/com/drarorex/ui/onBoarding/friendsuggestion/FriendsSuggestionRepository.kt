/*
 * Loads onboarding suggestion lists (cool profiles, top raters, influencer-plus) asynchronously
 * and reports each outcome through three caller-supplied callbacks. Each method enqueues a
 * Retrofit call on one shared WebService. A parsed body goes to the success handler. An error body
 * is turned into a message string by ApiHelper.handleApiError and goes to the failure handler. A
 * transport exception goes to the throwable handler.
 */
package com.drarorex.ui.onBoarding.friendsuggestion

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.InfluancerPlusSuggestionRequest
import com.drarorex.data.explore.InfluencerResponse
import com.drarorex.data.onBoarding.coolProfileSuggestions.CoolProfileResponse
import com.drarorex.data.onBoarding.topRaterSuggestions.TopRatersResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FriendsSuggestionRepository {
    /**
     * Read once, when the object is first accessed, and shared by all three methods.
     */
    private val webService: WebService = ApiHelper.service

    fun getCoolProfiles(
        successHandler: (CoolProfileResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int
    ) {
        // The page number is passed to the service unchanged; the callbacks run when Retrofit
        // delivers the result, not before this method returns.
        webService.getCoolProfiles(page).enqueue(object : Callback<CoolProfileResponse> {
            override fun onResponse(
                call: Call<CoolProfileResponse>,
                response: Response<CoolProfileResponse>?
            ) {

                // A successful Retrofit response has a body and no error body, so normally only
                // one of these two blocks runs. A success with an empty body calls neither
                // handler.
                response?.body()?.let {
                    successHandler.invoke(it)
                }

                response?.errorBody()?.let {
                    val error = ApiHelper.handleApiError(it)
                    failureHandler.invoke(error)
                }

            }

            override fun onFailure(call: Call<CoolProfileResponse>, t: Throwable?) {
                // If the throwable is null, nothing is logged and the caller is never notified.
                t?.let {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }

        })
    }

    fun getTopRaters(
        successHandler: (TopRatersResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int
    ) {
        // Works the same way as getCoolProfiles, with TopRatersResponse as the result type.
        webService.getTopRaters(page).enqueue(object : Callback<TopRatersResponse> {
            override fun onResponse(
                call: Call<TopRatersResponse>,
                response: Response<TopRatersResponse>?
            ) {

                response?.body()?.let {
                    successHandler.invoke(it)
                }

                response?.errorBody()?.let {
                    val error = ApiHelper.handleApiError(it)
                    failureHandler.invoke(error)
                }

            }

            override fun onFailure(call: Call<TopRatersResponse>, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }

        })
    }

    fun getInfluencerPlusSuggestionList(
        successHandler: (InfluencerResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: InfluancerPlusSuggestionRequest
    ) {
        // The request object is sent as the call's input instead of a page number.
        webService.getInfluencerPlusSuggestionList(request).enqueue(object : Callback<InfluencerResponse> {
            override fun onResponse(call: Call<InfluencerResponse>, response: Response<InfluencerResponse>?) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }

                response?.errorBody()?.let {
                    val error = ApiHelper.handleApiError(it)
                    failureHandler.invoke(error)
                }
            }

            // Unlike the two calls above, failures here are not passed to DrarorexErr.log.
            override fun onFailure(call: Call<InfluencerResponse>, t: Throwable?) {
                t?.let {
                    onFailure.invoke(t)
                }
            }

        })    }
}
