/*
 * Wraps each review, shout, buzz, comment, bookmark, report and like endpoint of the shared web
 * service in a function that sends the request without blocking and returns at once. Every
 * function builds one call from its arguments, enqueues it, and routes the outcome to one of three
 * caller lambdas. A parsed body goes to the success handler. An HTTP error body is turned into a
 * message by ApiHelper.handleApiError and given to the failure handler. A thrown transport or
 * conversion error goes to the throwable handler. All functions share the single web service held
 * by the object and keep no other state, so they may be called in any order.
 */
package com.drarorex.ui.reviews

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.allreviews.ResponseAllReviews
import com.drarorex.data.buzz.addCommentBuzz.AddCommnetOnBuzzRequest
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.buzz.reportBuzz.ReportBuzzResponse
import com.drarorex.data.buzz.updateCommentBuzz.UpdateCommentOnBuzzRequest
import com.drarorex.data.comment.postcomment.BookmarkCommentRequest
import com.drarorex.data.comment.postcomment.CommentRequest
import com.drarorex.data.comment.postcomment.PostCommentResponse
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.replycomment.ResponseReplyCommentsList
import com.drarorex.data.review.ReviewsListRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * As a Kotlin object there is one instance per process, and its property is set up on the first
 * access to any member. Nothing here caches results, so a repeated call always reaches the server
 * again.
 */
object ReviewsRepository {

    /**
     * Obtained once, when the object is first used, and reused by every request below. Any
     * exception from ApiHelper.getService() surfaces at that first access instead of at a later
     * call.
     */
    private val webService: WebService = ApiHelper.getService()


    /**
     * Requests one page of reviews for a post. The result comes later, after this function has
     * returned. The lambdas split outcomes by kind: successHandler gets a parsed body,
     * failureHandler gets an HTTP error message, and onFailure gets a network or conversion
     * exception. At most one of them runs per call, as traced in the callback below.
     */
    fun getReviews(
        successHandler: (ResponseAllReviews) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: ReviewsListRequest
    ) {
        // Only the postId, friends and pageNo fields of the request are sent. Nothing here
        // advances pageNo, so the caller chooses each page, for example by sending pageNo 2 after
        // page 1 has arrived.
        webService.getReviews(request.postId, request.friends, request.pageNo)
            .enqueue(
                object : Callback<ResponseAllReviews> {
                    // Retrofit calls this when no HTTP response was obtained or the response could
                    // not be processed, for example on a timeout or when a body fails to convert
                    // into ResponseAllReviews.
                    override fun onFailure(call: Call<ResponseAllReviews>?, t: Throwable?) {
                        // The throwable is declared nullable. When it is null, no handler runs and
                        // the caller hears nothing for this call.
                        t?.let {
                            onFailure(t)
                        }
                    }

                    // Any HTTP status arrives here, both 2xx and error codes. Which handler runs
                    // depends on which of body() and errorBody() is set.
                    override fun onResponse(
                        call: Call<ResponseAllReviews>?,
                        response: Response<ResponseAllReviews>?
                    ) {
                        // For a 2xx status with content, the converted body is non-null and goes
                        // to successHandler. A 2xx reply with no content, such as 204, leaves
                        // body() null, and errorBody() is null too, so neither handler runs.
                        response?.body()?.let {
                            successHandler(it)
                        }
                        // This is a separate if rather than an else. Retrofit never sets both
                        // body() and errorBody(), so the two branches never both fire. For a 404
                        // or 500, body() is null and errorBody() holds the raw reply, so only this
                        // branch runs.
                        if (response?.errorBody() != null) {
                            // The !! relies on the errorBody() read checked just above. Turning
                            // the raw body into text is left entirely to ApiHelper.handleApiError,
                            // and its result is passed on unchanged.
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }

                }
            )
    }

    /**
     * Uses the same three-way routing, ReviewsListRequest fields and ResponseAllReviews result as
     * getReviews, but calls the shouts endpoint. One set of handlers can therefore serve both
     * lists.
     */
    fun getShouts(
        successHandler: (ResponseAllReviews) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: ReviewsListRequest
    ) {
        // postId, friends and pageNo are passed in the same order as in getReviews. Paging is
        // again entirely the caller's choice.
        webService.getShouts(request.postId, request.friends, request.pageNo)
            .enqueue(
                object : Callback<ResponseAllReviews> {
                    override fun onFailure(call: Call<ResponseAllReviews>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<ResponseAllReviews>?,
                        response: Response<ResponseAllReviews>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }

                }
            )
    }

    /**
     * Loads the replies under one review. postId goes straight to the service with no check here,
     * null included, and the reply list arrives through successHandler.
     */
    fun getReviewReplyList(
        successHandler: (ResponseReplyCommentsList) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        postId: String?
    ) {
        webService.getReviewReplyList(postId)
            .enqueue(
                object : Callback<ResponseReplyCommentsList> {
                    // As in every function here, a null throwable reaches no handler.
                    override fun onFailure(call: Call<ResponseReplyCommentsList>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<ResponseReplyCommentsList>?,
                        response: Response<ResponseReplyCommentsList>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Counterpart of getReviewReplyList for buzz posts. It takes the same argument, returns the
     * same ResponseReplyCommentsList and follows the same handler rules; only the service method
     * differs.
     */
    fun getBuzzReplyList(
        successHandler: (ResponseReplyCommentsList) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        postId: String?
    ) {
        webService.getBuzzReplyList(postId)
            .enqueue(
                object : Callback<ResponseReplyCommentsList> {
                    override fun onFailure(call: Call<ResponseReplyCommentsList>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<ResponseReplyCommentsList>?,
                        response: Response<ResponseReplyCommentsList>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }

                }
            )
    }

    /**
     * Sends a new comment on a review, forwarding the nullable CommentRequest as it is.
     * PostCommentResponse is shared by the add, update and delete functions that follow, so one
     * success handler can serve all of them.
     */
    fun postReviewComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CommentRequest?
    ) {
        webService.postReviewComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Adds a comment on a buzz post using its own request type, AddCommnetOnBuzzRequest. It still
     * answers with the same PostCommentResponse as review comments.
     */
    fun postBuzzComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: AddCommnetOnBuzzRequest?
    ) {
        webService.postBuzzComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * First of three bookmark-comment functions that share BookmarkCommentRequest: this one
     * creates, updateBookmarkComment edits and deleteBookmarkComment removes. Each is an
     * independent request, and any ordering between them is left to the caller and the server.
     */
    fun postBookmarkComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: BookmarkCommentRequest?
    ) {
        webService.postBookmarkComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Edits an existing comment with the same CommentRequest type used by postReviewComment and
     * the delete functions. Which fields the server reads for each action is not decided here.
     */
    fun updatePostComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CommentRequest?
    ) {
        webService.updatePostComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Edits a buzz comment through the service method spelt updatePostbuzz. Its request type,
     * UpdateCommentOnBuzzRequest, differs from the one used to add a buzz comment.
     */
    fun updatePostBuzz(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: UpdateCommentOnBuzzRequest?
    ) {
        webService.updatePostbuzz(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Sends the edited bookmark comment. A success or failure here says nothing about earlier
     * bookmark calls, because each has its own callback.
     */
    fun updateBookmarkComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: BookmarkCommentRequest?
    ) {
        webService.updateBookmarkComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * deleteShoutComment and deleteComment take the same CommentRequest and return the same type,
     * but they call different service methods. The caller must pick the one that matches where the
     * comment lives.
     */
    fun deleteShoutComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CommentRequest?
    ) {
        webService.deleteShoutComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * A successful delete reports only through successHandler. Removing the item from any list on
     * screen is up to the caller, since nothing is stored here.
     */
    fun deleteComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CommentRequest?
    ) {
        webService.deleteComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Removes a bookmark comment with the same request type used to create and edit it.
     */
    fun deleteBookmarkComment(
        successHandler: (PostCommentResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: BookmarkCommentRequest?
    ) {
        webService.deleteBookmarkComment(request)
            .enqueue(
                object : Callback<PostCommentResponse> {
                    override fun onFailure(call: Call<PostCommentResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<PostCommentResponse>?,
                        response: Response<PostCommentResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Reports a comment. Unlike the comment calls, a success yields the shared Status type rather
     * than PostCommentResponse.
     */
    fun reportComment(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: ReportCommentRequest?
    ) {
        // The nullable request is forwarded unchanged. An HTTP error still becomes a message
        // through ApiHelper.handleApiError, as in the other functions.
        webService.reportComment(request)
            .enqueue(
                object : Callback<Status> {
                    override fun onFailure(call: Call<Status>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<Status>?,
                        response: Response<Status>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Reuses ResponseReplyCommentsList, the result type of the reply lists, so the same
     * list-handling code can consume bookmark comments. The service method it calls is
     * getBookmarkCommentList.
     */
    fun getBookmarkComments(
        successHandler: (ResponseReplyCommentsList) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        postId: String?
    ) {
        webService.getBookmarkCommentList(postId)
            .enqueue(
                object : Callback<ResponseReplyCommentsList> {
                    override fun onFailure(call: Call<ResponseReplyCommentsList>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<ResponseReplyCommentsList>?,
                        response: Response<ResponseReplyCommentsList>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Buzz reports have their own request and response types, ReportBuzzRequest and
     * ReportBuzzResponse, separate from those of reportComment.
     */
    fun reportBuzz(
        successHandler: (ReportBuzzResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: ReportBuzzRequest?
    ) {
        webService.reportBuzz(request)
            .enqueue(
                object : Callback<ReportBuzzResponse> {
                    override fun onFailure(call: Call<ReportBuzzResponse>?, t: Throwable?) {
                        t?.let {
                            onFailure(t)
                        }
                    }

                    override fun onResponse(
                        call: Call<ReportBuzzResponse>?,
                        response: Response<ReportBuzzResponse>?
                    ) {
                        response?.body()?.let {
                            successHandler(it)
                        }
                        if (response?.errorBody() != null) {
                            val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                            failureHandler(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Adds a like through webService.addLikes. Its request parameter is non-nullable, so Kotlin
     * rejects a null at compile time, unlike most functions above. It also differs on transport
     * failure, which is logged before being passed on.
     */
    fun likePost(
        successHandler: (LikeDislikeResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: LikeDislikeRequest
    ) {
        webService.addLikes(request).enqueue(
            object : Callback<LikeDislikeResponse> {
                // The callback declares onResponse before onFailure, but the handler routing is
                // the same as in the other functions.
                override fun onResponse(
                    call: Call<LikeDislikeResponse>?,
                    response: Response<LikeDislikeResponse>?
                ) {
                    response?.body()?.let {
                        successHandler(it)
                    }
                    if (response?.errorBody() != null) {
                        val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(errorMessage)
                    }
                }

                override fun onFailure(call: Call<LikeDislikeResponse>?, t: Throwable?) {
                    t?.let {
                        // DrarorexErr.log receives the call as well as the throwable. It runs
                        // before the caller's handler, so the entry is written even if onFailure
                        // later throws.
                        DrarorexErr.log(call, t)
                        onFailure(t)
                    }
                }
            }
        )
    }

    /**
     * Removes a like via webService.deleteLikes, using the same LikeDislikeRequest and
     * LikeDislikeResponse as likePost. A like and its removal sent close together are separate
     * calls, and their replies may arrive in either order.
     */
    fun deletePostLike(
        successHandler: (LikeDislikeResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: LikeDislikeRequest
    ) {
        webService.deleteLikes(request).enqueue(
            object : Callback<LikeDislikeResponse> {
                override fun onResponse(
                    call: Call<LikeDislikeResponse>?,
                    response: Response<LikeDislikeResponse>?
                ) {
                    response?.body()?.let {
                        successHandler(it)
                    }
                    // As in likePost, an error status is turned into a message and handed to
                    // failureHandler, without any logging.
                    if (response?.errorBody() != null) {
                        val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(errorMessage)
                    }
                }

                override fun onFailure(call: Call<LikeDislikeResponse>?, t: Throwable?) {
                    t?.let {
                        // Only transport failures are logged in this function. HTTP error statuses
                        // take the branch above and are not logged.
                        DrarorexErr.log(call, t)
                        onFailure(t)
                    }
                }
            }
        )
    }
}
