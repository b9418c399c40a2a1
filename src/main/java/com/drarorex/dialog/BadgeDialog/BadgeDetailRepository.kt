/*
 * Wraps two badge lookups from the web service as asynchronous Retrofit calls and routes each
 * outcome to one of three caller-supplied handlers. Each method queues its call with enqueue.
 * Retrofit later calls onResponse with a parsed body or an error body, or calls onFailure when no
 * HTTP response arrives. The object keeps only the shared service instance, so callers hold no
 * state here.
 */
package com.drarorex.dialog.BadgeDialog

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.CountryCityDetails.CountryCityBAdgeDetailResponse
import com.drarorex.data.badgeDetail.BadgeDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BadgeDetailRepository {
    /**
     * Obtained once when the object is first used, then shared by both methods.
     */
    private val webService: WebService = ApiHelper.getService()


    fun getBadgeDetails(
        successHandler: (response: BadgeDetailResponse) -> Unit,
        failureHandler: (message: String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        userId: String?,
        type: Int?,
        badgeType: Int?,
        badgeCount: Int?
    ) {
        webService.getBadgeDetails(userId,type,badgeType, badgeCount).enqueue(object : Callback<BadgeDetailResponse> {
            override fun onResponse(call: Call<BadgeDetailResponse>, response: Response<BadgeDetailResponse>?) {
                // A successful response carries a body and a failed one an error body, so normally
                // exactly one of these two lines fires; if both are null, no handler runs.
                response?.body()?.let { successHandler(it) }
                // The raw error body is turned into a message by ApiHelper.handleApiError before
                // it reaches failureHandler.
                response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<BadgeDetailResponse>, t: Throwable?) {
                // Reached on transport errors with no HTTP reply; a null throwable calls nothing.
                t?.let { onFailure(t) }
            }

        })
    }
    fun getCountyCityBadgeDetails(
        successHandler: (response: CountryCityBAdgeDetailResponse) -> Unit,
        failureHandler: (message: String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        badgeName:String?,
        badgeType: Int?
    ) {
        // The service takes badgeType before badgeName, the reverse of this method's parameter
        // order.
        webService.getCountryCityBadgeDetails(badgeType,badgeName).enqueue(object : Callback<CountryCityBAdgeDetailResponse> {
            override fun onResponse(call: Call<CountryCityBAdgeDetailResponse>, response: Response<CountryCityBAdgeDetailResponse>?) {
                response?.body()?.let { successHandler(it) }
                response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<CountryCityBAdgeDetailResponse>, t: Throwable?) {
                t?.let { onFailure(t) }            }

        })
    }
}
