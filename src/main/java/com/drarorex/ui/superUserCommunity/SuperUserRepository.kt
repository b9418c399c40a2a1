/*
 * Singleton object that wraps calls on one shared web service and hands each outcome back through
 * callbacks supplied by the caller. Every public method follows the same path. It builds a
 * Retrofit call from its arguments and enqueues it. A parsed response body goes to successHandler.
 * An HTTP error body is converted to a String by ApiHelper.handleApiError and passed to
 * failureHandler. A transport or conversion failure goes to onFailure as a Throwable. The only
 * state is the service instance, so the methods can be called in any order and concurrently.
 */
package com.drarorex.ui.superUserCommunity

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.maintraendingDetails.TrendingDetailsRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsResponse
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.superHeroCommunity.CommentsOnFeedback
import com.drarorex.data.superHeroCommunity.HeroPostCommentData
import com.drarorex.data.superHeroCommunity.SuperHeroData
import com.drarorex.data.superHeroCommunity.SuperHeroDataCommentOnComment
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SuperUserRepository {
    /**
     * Created once, on first access to the object, and reused by every method below, so any
     * configuration ApiHelper applies to it affects all of these calls.
     */
    private val webService = ApiHelper.getService()
    /**
     * repo of trending list detail
     */
    fun getTrendingListDetail(
        successHandler: (TrendingListDetailResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: TrendingListDetailRequest
    ) {
        // enqueue returns at once and runs the request asynchronously, so getTrendingListDetail
        // returns before any handler has been called and the caller must react only inside the
        // callbacks.
        webService.trendingListDetail(request)
            .enqueue(object : Callback<TrendingListDetailResponse> {
                override fun onResponse(call: Call<TrendingListDetailResponse>?, response: Response<TrendingListDetailResponse>?) {
                    // In Retrofit, body() is non-null only for a successful status with content,
                    // and errorBody() is non-null only for an unsuccessful status, so at most one
                    // of these two branches fires. A successful response with no body, for example
                    // status 204, reaches neither successHandler nor failureHandler, and the
                    // caller hears nothing.
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        // The null check just above guarantees that both response and its error
                        // body exist, so these !! operators cannot throw here; the message text
                        // the caller receives is whatever handleApiError extracts from that body.
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<TrendingListDetailResponse>?, t: Throwable?) {
                    // Only called when the request never produced an HTTP response, such as a
                    // network error or a body that could not be parsed; a null Throwable is
                    // dropped without telling the caller.
                    t?.let(onFailure)
                }
            })
    }

    /**
     * repo to set super user feedback seen
     */
    fun setfeedpost(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Takes no request object, so the call sends nothing chosen by the caller; the Status
        // result is forwarded as-is to successHandler.
        webService.setFeedbackSeen()
            .enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<Status>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }

        /**
         * repo to show trending details
         */
    fun getTrendingDetail(
        successHandler: (TrendingDetailsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: TrendingDetailsRequest
    ) {
        // Uses a different endpoint and response type than getTrendingListDetail even though both
        // follow the same success, error-body and failure routing.
        webService.trendingListDetailsNew(request)
            .enqueue(object : Callback<TrendingDetailsResponse> {
                override fun onResponse(call: Call<TrendingDetailsResponse>?, response: Response<TrendingDetailsResponse>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<TrendingDetailsResponse>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }

        /**
         * repo to show shareable link
         */
    fun getShareLink(
        successHandler: (ShareLinkResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        postId: String,
        category: Int
    ) {
        // postId and category are passed straight to the service without validation, so an empty
        // id or an unexpected category value is left for the server to reject through the
        // error-body path.
        webService.getListShareLink(postId,category)
            .enqueue(object : Callback<ShareLinkResponse> {
                override fun onResponse(call: Call<ShareLinkResponse>?, response: Response<ShareLinkResponse>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<ShareLinkResponse>?, t: Throwable?) {

                    // Unlike the other methods, this failure branch also writes to the log before
                    // forwarding the Throwable.
                    if (t!= null){
                        // Concatenating with an empty string turns a null localized message into
                        // the text "null", so Log.e always receives a non-null message.
                        Log.e("error",""+t.localizedMessage)
                        t?.let(onFailure)
                    }
                }
            })
    }
    /**
     * super user repo to add comment on feedback
     */
    fun adminListCommentAddShouts(
        successHandler: (HeroPostCommentData) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: AdminListComentAddShoutsRequest
    ) {
        // Adding and editing (next method) send the same AdminListComentAddShoutsRequest type and
        // both return HeroPostCommentData; they differ only in the service method called, so the
        // request must already carry whatever identifies the target item.
        webService.postCommentAsSuperHero(request)
            .enqueue(object : Callback<HeroPostCommentData> {
                override fun onResponse(call: Call<HeroPostCommentData>?, response: Response<HeroPostCommentData>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<HeroPostCommentData>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }

    /**
     * super user repo to edit comments on feedback
     */
    fun adminListCommentEditShouts(
        successHandler: (HeroPostCommentData) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: AdminListComentAddShoutsRequest
    ) {
        // Same routing as adminListCommentAddShouts; the caller decides from the request contents
        // which existing comment is changed.
        webService.editCommentAsSuperHero(request)
            .enqueue(object : Callback<HeroPostCommentData> {
                override fun onResponse(call: Call<HeroPostCommentData>?, response: Response<HeroPostCommentData>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<HeroPostCommentData>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }
    /**
     * super user repo to add comment on comment of feedback
     */
    fun postCommentOnFeedback(
        successHandler: (CommentsOnFeedback) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: AdminListComentAddShoutsRequest
    ) {
        // Shares the request type used by the two methods above but returns CommentsOnFeedback, so
        // a caller switching between these endpoints must also switch the success handler's
        // parameter type.
        webService.postCommentonFeedback(request)
            .enqueue(object : Callback<CommentsOnFeedback> {
                override fun onResponse(call: Call<CommentsOnFeedback>?, response: Response<CommentsOnFeedback>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<CommentsOnFeedback>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }
    /**
     * super user repo to edit comment on comment of feedback
     */
    fun editCommentOnFeedback(
        successHandler: (CommentsOnFeedback) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: AdminListComentAddShoutsRequest
    ) {
        // Edit counterpart of postCommentOnFeedback, with the same request and response types and
        // the same three-way callback routing.
        webService.editCommentonFeedback(request)
            .enqueue(object : Callback<CommentsOnFeedback> {
                override fun onResponse(call: Call<CommentsOnFeedback>?, response: Response<CommentsOnFeedback>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<CommentsOnFeedback>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }
        /**
         * super user repo to show list of comments on feedback
         */
    fun adminListGetShoutsList(
        successHandler: (SuperHeroData) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int
    ) {
        // The page number is forwarded unchanged; this repository keeps no paging position, so the
        // caller must track which page it asked for and when to stop.
        webService.superHeroCommentsList(page)
            .enqueue(object : Callback<SuperHeroData> {
                override fun onResponse(call: Call<SuperHeroData>?, response: Response<SuperHeroData>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<SuperHeroData>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }

    /**
     * Has no doc comment; the parameter named id is actually a TrendingListDetailRequest, the same
     * request type getTrendingListDetail sends, and the outcome is reported as a Status.
     */
    fun acceptRejectInvite(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        id: TrendingListDetailRequest
    ) {
        // The whole request object is forwarded; whether it means accept or reject depends on its
        // contents, which this method does not inspect.
        webService.acceptRejectInvitation(id)
            .enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<Status>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }

    /**
     * Fetches replies for one item identified by the id string and delivers them as
     * SuperHeroDataCommentOnComment; an empty id is still sent as-is.
     */
    fun getCommentsOnFeedback(
        successHandler: (SuperHeroDataCommentOnComment) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        id: String
    ) {
        // Each call is independent, so issuing this again before the previous response arrives can
        // deliver results to the handlers out of order.
        webService.getCommentsOnFeedback(id)
            .enqueue(object : Callback<SuperHeroDataCommentOnComment> {
                override fun onResponse(call: Call<SuperHeroDataCommentOnComment>?, response: Response<SuperHeroDataCommentOnComment>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<SuperHeroDataCommentOnComment>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }

    /**
     * super user repo to delete comment on feedback
     */
    fun adminListDeleteShoutsList(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        listShoutId: String
    ) {
        // Deletes by id and reports only a Status; refreshing any list that showed the deleted
        // item is left to the caller, for example by calling adminListGetShoutsList again.
        webService.deleteSuperUserFeedback(listShoutId)
            .enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<Status>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }
    /**
     * super user repo to delete comment on comment on feedback
     */
    fun superUserCommentOnFeedback(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        listShoutId: String
    ) {
        // Despite the method name, this calls the delete endpoint for a comment on feedback, using
        // the same listShoutId parameter name and Status result as adminListDeleteShoutsList.
        webService.deleteSuperUserCommentOnFeedback(listShoutId)
            .enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                    response?.body()?.let(successHandler)

                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response!!.errorBody()!!)
                        failureHandler(error)
                    }
                }

                override fun onFailure(call: Call<Status>?, t: Throwable?) {
                    t?.let(onFailure)
                }
            })
    }
}
