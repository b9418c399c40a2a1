/*
 * Fetches onboarding post lists, predictive search results, category lists and rating-screen items
 * through the shared Retrofit WebService, and reports each result back through three lambdas the
 * caller supplies. Each method enqueues its call asynchronously. A response body goes to
 * successHandler. An error body is turned into a message by ApiHelper.handleApiError and passed to
 * failureHandler. A transport failure goes to onFailure. Only predictive search stores its call in
 * the shared request field, so a new search, or cancelRequest, cancels the search still in flight;
 * the other calls are local and cannot be cancelled from here.
 */
package com.drarorex.ui.onBoarding.postList

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.onBoarding.getPostList.PostListMSBRequest
import com.drarorex.data.onBoarding.getPostList.PostListRequest
import com.drarorex.data.onBoarding.getPostList.PostListResponse
import com.drarorex.data.onBoarding.getPostList.RateScreenOnBoardingRequest
import com.drarorex.data.onBoarding.ratingScreenSuggestions.RatingScreenSuggestionRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Arrays

object PostListRepository {

    /**
     * Read once when the object is first initialised, then shared by every method.
     */
    private val webService: WebService = ApiHelper.service
    /**
     * Holds only the latest predictive-search call; the methods whose parameter is also named
     * request shadow this field and never touch it.
     */
    private var request: Call<PostListResponse>? = null


    fun getPostList(
        successHandler: (PostListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: PostListRequest
    ) {

        val apiCall = webService
            .getPostList(request.page, request.type, request.lat, request.lng)

        apiCall.enqueue(object : Callback<PostListResponse> {
            override fun onResponse(
                call: Call<PostListResponse>,
                response: Response<PostListResponse>?
            ) {
                // Retrofit fills body() only for successful responses and errorBody() only for
                // unsuccessful ones, so at most one handler runs; a successful response with an
                // empty body reaches neither handler.
                if (response != null && response.body() != null) {
                    successHandler.invoke(response.body()!!)
                }

                if (response != null && response.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }

            }

            // A failure that arrives with a null throwable is dropped without logging or calling
            // back.
            override fun onFailure(call: Call<PostListResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }

        })


    }


    fun getMSBPostList(
        successHandler: (PostListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: PostListMSBRequest
    ) {

        // The language list is sent as one string in Arrays.toString form, so a list of en and fr
        // becomes "[en, fr]", and a null list is sent as "[]".
        val apiCall = webService
            .getMSBPostList(
                request.page,
                request.type,
                if (request.languageList != null) Arrays.toString(request.languageList!!.toTypedArray()) else "[]"
            )
        apiCall.enqueue(object : Callback<PostListResponse> {
            override fun onResponse(
                call: Call<PostListResponse>,
                response: Response<PostListResponse>?
            ) {
                if (response != null && response.body() != null) {
                    successHandler.invoke(response.body()!!)
                }

                if (response != null && response.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }

            }

            override fun onFailure(call: Call<PostListResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }

        })


    }


    /*Get Searching Predictive Result*/
    fun getSearchPredictive(
        successHandler: (PostListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        text: String,
        category: Int,
        latLong: String
    ) {
        // Cancelling before replacing the field keeps an older search's response from arriving
        // after a newer one's; without it, the results shown could belong to an earlier query.
        cancelRequest()
        request = webService.getPredictiveSearchForOnboarding(text, category, latLong)

        request?.enqueue(object : Callback<PostListResponse> {

            override fun onResponse(
                call: Call<PostListResponse>,
                response: Response<PostListResponse>?
            ) {
                if (response != null && response.body() != null) {
                    successHandler.invoke(response.body()!!)
                }

                if (response != null && response.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }

            }

            override fun onFailure(call: Call<PostListResponse>?, t: Throwable?) {
                // Cancelled calls also end up in onFailure, so this check keeps a superseded
                // search from reporting an error; unlike the other methods, real failures here are
                // not logged through DrarorexErr.
                if (!call!!.isCanceled) {
                    if (t != null)
                        onFailure.invoke((t))

                } else {
                    //Canceled
                    Log.e("", "Request Canceled")
                }

            }
        })
    }


    /**
     * The request object is handed whole to the service rather than split into separate
     * parameters.
     */
    fun getCategoryList(
        successHandler: (PostListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: RateScreenOnBoardingRequest
    ) {

        val apiCall = webService
            .getCategoryList(request)

        apiCall.enqueue(object : Callback<PostListResponse> {
            override fun onResponse(
                call: Call<PostListResponse>,
                response: Response<PostListResponse>?
            ) {
                if (response != null && response.body() != null) {
                    successHandler.invoke(response.body()!!)
                }

                if (response != null && response.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }

            }

            override fun onFailure(call: Call<PostListResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }

        })


    }


    /**
     * This method follows the same single-shot pattern as getCategoryList: the call is not stored,
     * so a new request cannot cancel an older one.
     */
    fun getOnBoardingRateScreenItems(
        successHandler: (PostListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: RatingScreenSuggestionRequest
    ) {

        val apiCall = webService
            .getOnBoardingRateScreenItems(request)

        apiCall.enqueue(object : Callback<PostListResponse> {
            override fun onResponse(
                call: Call<PostListResponse>,
                response: Response<PostListResponse>?
            ) {
                if (response != null && response.body() != null) {
                    successHandler.invoke(response.body()!!)
                }

                if (response != null && response.errorBody() != null) {
                    failureHandler.invoke(ApiHelper.handleApiError(response.errorBody()!!))
                }

            }

            override fun onFailure(call: Call<PostListResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }

        })


    }


    /*Cancel Search Request*/
    fun cancelRequest() {
        // Only the stored predictive-search call is cancelled; the field keeps its reference
        // afterwards, and the next getSearchPredictive cancels it again before replacing it.
        if (request != null) {
            request!!.cancel()
        }
    }

}
