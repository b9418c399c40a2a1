/*
 * Sends three onboarding requests (saved category preference, rating, trending language) through
 * one shared WebService and hands each outcome to callbacks the caller supplies. Each method
 * enqueues its call and returns at once. The result comes back later in onResponse, which passes
 * the parsed body to successHandler, or turns the error body into a string with
 * ApiHelper.handleApiError and passes it to failureHandler. Transport errors reach onFailure and
 * go to the caller's onFailure. No state besides webService is kept, so calls may overlap.
 */
package com.drarorex.ui.onBoarding.saveCategoryPreference

import android.util.Log

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceResponse
import com.drarorex.data.rating.saverating.RatingResponse
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLangaugeResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CategoryPreferenceRepository {
    /**
     * Obtained once, when the object is first used, and reused by all three methods.
     */
    private val webService: WebService = ApiHelper.getService()

    fun saveCategoryPreference(
        successHandler: (response: SavedPreferenceResponse) -> Unit, failureHandler: (apiError: String) -> Unit,
        onFailure: (t: Throwable) -> Unit, request: SavedPreferenceRequest
    ) {
        // Retrofit runs the request off the calling thread. With its Android defaults the
        // callbacks arrive on the main thread, so callers can update UI state from their handlers.
        webService.savedPreferenceCategory(request).enqueue(object : Callback<SavedPreferenceResponse?> {
            override fun onResponse(
                call: Call<SavedPreferenceResponse?>, response: Response<SavedPreferenceResponse?>?
            ) {
                // These two checks are separate rather than if/else. Retrofit fills body only for
                // 2xx responses and errorBody only for the others, so at most one handler runs per
                // response. A 2xx with an empty body, such as 204, reaches neither handler.
                if (response?.body() != null) {
                    successHandler.invoke(response.body()!!)
                }
                if (response?.errorBody() != null) {
                    val apiError = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(apiError)
                }
            }

            override fun onFailure(call: Call<SavedPreferenceResponse?>, t: Throwable?) {
                // A null throwable is dropped without telling the caller, so any loading state the
                // caller set stays as it was.
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }


    fun saveRating(
        successHandler: (response: RatingResponse) -> Unit, failureHandler: (apiError: String) -> Unit,
        onFailure: (t: Throwable) -> Unit, request: SaveRatingRequest
    ) {
        webService.saveRating(request).enqueue(object : Callback<RatingResponse> {
            override fun onResponse(call: Call<RatingResponse>, response: Response<RatingResponse>?) {
                if (response?.body() != null) {
                    successHandler.invoke(response.body()!!)
                }
                if (response?.errorBody() != null) {
                    val apiError = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(apiError)
                }
            }

            override fun onFailure(call: Call<RatingResponse>, t: Throwable?) {
                // Unlike saveCategoryPreference, this path logs only the message, under the tag
                // "error", instead of going through DrarorexErr.
                if (t != null) {
                    Log.e("error", "${t.localizedMessage}")
                    onFailure.invoke(t)
                }
            }
        })
    }

    fun updateTrendingLanguage(
        successHandler: (response: UpdateTrendingLangaugeResponse) -> Unit, failureHandler: (apiError: String) -> Unit,
        onFailure: (t: Throwable) -> Unit, request: UpdateTrendingLanguageRequest
    ) {
        webService.updateTrendingLanguage(request).enqueue(object : Callback<UpdateTrendingLangaugeResponse?> {
            override fun onResponse(
                call: Call<UpdateTrendingLangaugeResponse?>, response: Response<UpdateTrendingLangaugeResponse?>?
            ) {
                if (response?.body() != null) {
                    successHandler.invoke(response.body()!!)
                }
                if (response?.errorBody() != null) {
                    val apiError = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(apiError)
                }
            }

            override fun onFailure(call: Call<UpdateTrendingLangaugeResponse?>, t: Throwable?) {
                // Nothing is logged here; the throwable goes straight to the caller.
                if (t != null) {
                    onFailure.invoke(t)
                }
            }
        })
    }

}
