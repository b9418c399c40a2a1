/*
 * Wraps the rating, buzz-deletion and tag-search endpoints of a Retrofit web service in functions
 * that take callbacks. Each function enqueues an asynchronous call and sends the outcome to three
 * lambdas supplied by the caller. A parsed body goes to the success handler. An error body is
 * turned into a message by ApiHelper.handleApiError and passed to the string handler. A transport
 * failure goes to the Throwable handler. The two tag searches share one stored call, so starting
 * either one cancels a search still in flight.
 */
package com.drarorex.ui.rating

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzRequest
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzResponse
import com.drarorex.data.rating.GetRatingResponse
import com.drarorex.data.rating.deleterating.DeleteRatingRequest
import com.drarorex.data.rating.saverating.RatingResponse
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.data.searchForTag.SearchTagResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object RatingRepository {

    /**
     * Fetched once, when the object is first used, and reused by every request below.
     */
    private val webService: WebService = ApiHelper.service
    /**
     * Holds the latest tag-search call for both search functions; it is null until the first
     * search and is replaced on each new search.
     */
    private var mCall: Call<SearchTagResponse>? = null

    /**
     * Fetches the rating for referenceId; the other rating and buzz functions below follow this
     * same dispatch pattern.
     */
    fun getRating(
        successHandler: (GetRatingResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        referenceId: String
    ) {
        webService.getRating(referenceId).enqueue(object : Callback<GetRatingResponse> {

            override fun onResponse(
                call: Call<GetRatingResponse>?,
                response: Response<GetRatingResponse>?
            ) {
                // Retrofit fills body() only for 2xx responses and errorBody() only for other
                // codes, so at most one of the next two branches runs. A 2xx reply with an empty
                // body, such as 204, reaches neither handler.
                response?.body()?.let {
                    successHandler(it)
                }
                if (response != null) {
                    if (response.errorBody() != null) {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }
            }

            // Receives network or conversion errors rather than HTTP error codes. If t is null,
            // nothing is reported. The empty-string concatenation makes a null message log as the
            // text null.
            override fun onFailure(call: Call<GetRatingResponse>?, t: Throwable?) {
                t?.let {
                    Log.e("error", "" + it.localizedMessage)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Sends a SaveRatingRequest and reports the outcome through the same three handlers as
     * getRating.
     */
    fun saveRating(
        successHandler: (RatingResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: SaveRatingRequest
    ) {
        webService.saveRating(request).enqueue(object : Callback<RatingResponse> {

            override fun onResponse(
                call: Call<RatingResponse>?,
                response: Response<RatingResponse>?
            ) {
                response?.body()?.let {
                    successHandler(it)
                }
                if (response != null) {
                    if (response.errorBody() != null) {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }
            }

            override fun onFailure(call: Call<RatingResponse>?, t: Throwable?) {
                t?.let {
                    Log.e("error", "" + it.localizedMessage)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Uses the same request type as saveRating but a different endpoint; results are dispatched
     * the same way.
     */
    fun updateRating(
        successHandler: (RatingResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: SaveRatingRequest
    ) {
        webService.updateRating(request).enqueue(object : Callback<RatingResponse> {

            override fun onResponse(
                call: Call<RatingResponse>?,
                response: Response<RatingResponse>?
            ) {
                response?.body()?.let {
                    successHandler(it)
                }
                if (response != null) {
                    if (response.errorBody() != null) {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }
            }

            override fun onFailure(call: Call<RatingResponse>?, t: Throwable?) {
                t?.let {
                    Log.e("error", "" + it.localizedMessage)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Only the request type and endpoint differ from the other rating calls; the response is still
     * a RatingResponse.
     */
    fun deleteRating(
        successHandler: (RatingResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: DeleteRatingRequest
    ) {
        webService.deleteRating(request).enqueue(object : Callback<RatingResponse> {

            override fun onResponse(
                call: Call<RatingResponse>?,
                response: Response<RatingResponse>?
            ) {
                response?.body()?.let {
                    successHandler(it)
                }
                if (response != null) {
                    if (response.errorBody() != null) {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }
            }

            override fun onFailure(call: Call<RatingResponse>?, t: Throwable?) {
                t?.let {
                    Log.e("error", "" + it.localizedMessage)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Lives in the rating repository but returns its own DeleteBuzzResponse type; handling matches
     * the rating calls.
     */
    fun deleteBuzz(
        successHandler: (DeleteBuzzResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: DeleteBuzzRequest
    ) {
        webService.deleteBuzz(request).enqueue(object : Callback<DeleteBuzzResponse> {

            override fun onResponse(
                call: Call<DeleteBuzzResponse>?,
                response: Response<DeleteBuzzResponse>?
            ) {
                response?.body()?.let {
                    successHandler(it)
                }
                if (response != null) {
                    if (response.errorBody() != null) {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }
            }

            override fun onFailure(call: Call<DeleteBuzzResponse>?, t: Throwable?) {
                t?.let {
                    Log.e("error", "" + it.localizedMessage)
                    onFailure(it)
                }
            }
        })
    }

    fun searchList(
        successHandler: (SearchTagResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFaliureHandler: (Throwable) -> Unit,
        value: String?
    ) {
        // Cancelling the pending search first keeps a slow older result from arriving after a
        // newer one. For example, typing "ab" and then "abc" cancels the "ab" call, so only "abc"
        // reports back.
        mCall?.cancel()
        mCall = webService.getTags(value)
        mCall?.enqueue(object : Callback<SearchTagResponse> {
            override fun onFailure(call: Call<SearchTagResponse>?, t: Throwable?) {

                // Retrofit delivers a cancelled call to onFailure, so this check keeps superseded
                // searches silent. Unlike the other calls, nothing is logged here.
                if (call?.isCanceled == true) {
                    return
                }

                t?.let { onFaliureHandler(t) }
            }

            override fun onResponse(
                call: Call<SearchTagResponse>?,
                response: Response<SearchTagResponse>?
            ) {
                // Only the call still stored in mCall is expected to reach this point with a body,
                // since earlier searches were cancelled before completing.
                response?.body()?.let {
                    successHandler(it)
                }
                if (response != null) {
                    if (response.errorBody() != null) {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }
            }
        })
    }

    fun searchListForSuperCommunity(
        successHandler: (SearchTagResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFaliureHandler: (Throwable) -> Unit,
        value: String?
    ) {
        mCall?.cancel()
        // Shares mCall with searchList, so a super-community search cancels a pending plain
        // search, and a plain search cancels this one.
        mCall = webService.getTagsForSuperCommunity(value,1)
        mCall?.enqueue(object : Callback<SearchTagResponse> {
            override fun onFailure(call: Call<SearchTagResponse>?, t: Throwable?) {

                // Same guard as in searchList: a call cancelled by a newer search of either kind
                // ends here without reaching any handler.
                if (call?.isCanceled == true) {
                    return
                }

                t?.let { onFaliureHandler(t) }
            }

            override fun onResponse(
                call: Call<SearchTagResponse>?,
                response: Response<SearchTagResponse>?
            ) {
                response?.body()?.let {
                    successHandler(it)
                }
                // Error bodies go through the same ApiHelper.handleApiError conversion as every
                // other call in this object.
                if (response != null) {
                    if (response.errorBody() != null) {
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
                }
            }
        })
    }
}
