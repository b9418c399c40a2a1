/*
 * Connects screens that show reviews, shouts, buzz posts and bookmarks to the static
 * ReviewsRepository, BuzzRepository and RatingRepository calls, and exposes each result as
 * LiveData. Every method follows the same path. It raises the inherited loading flag, then passes
 * the repository three callbacks: one for success, one that writes apiError, and one that writes
 * onFailure. Each callback clears the loading flag again. Several methods write to the same
 * LiveData, so an observer cannot tell from the value alone which request produced it.
 */
package com.drarorex.ui.reviews

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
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
import com.drarorex.data.searchForTag.SearchTagResponse
import com.drarorex.ui.buzz.BuzzRepository
import com.drarorex.ui.rating.RatingRepository

class ReviewsModel : MyViewModel() {

    /**
     * Written by both getReviews and getShouts, so a screen should observe it for only one of
     * those kinds at a time, or the latest reply from either call replaces the other.
     */
    var response = MutableLiveData<ResponseAllReviews>()
    /**
     * Filled only by getBookmarkComments and kept apart from responseReplyComments, although both
     * hold the same list type.
     */
    var responseBookmarkComments = MutableLiveData<ResponseReplyCommentsList>()
    /**
     * Shared by getReviewRepliesList and getBUzzRepliesList. These fields are var, so assigning a
     * new MutableLiveData would detach observers already attached to the old instance.
     */
    var responseReplyComments = MutableLiveData<ResponseReplyCommentsList>()
    /**
     * One result field for three kinds of new comment: review (postReplyComment), buzz
     * (postReplyBuzz) and bookmark (postBookmarkComment).
     */
    var responseReplyCommentPost = MutableLiveData<PostCommentResponse>()
    /**
     * Receives the results of updatePostComment, updatePostBuzz and updateBookmarkComment alike.
     */
    var responseReplyCommentUpdated = MutableLiveData<PostCommentResponse>()
    /**
     * Receives the results of deleteShoutComment, deletePostComment and deleteBookmarkComment
     * alike.
     */
    var responseReplyDeleteComment = MutableLiveData<PostCommentResponse>()
    /**
     * Holds a plain Status, unlike responseReportBuzz, which carries a full ReportBuzzResponse.
     */
    var responseReportComment = MutableLiveData<Status>()
    var mSearchResponse = MutableLiveData<SearchTagResponse>()
    var responseReportBuzz = MutableLiveData<ReportBuzzResponse>()
    /**
     * Likes and like removals are kept in separate fields, so an observer knows which action
     * succeeded from the field that fired.
     */
    var responseLiked = MutableLiveData<LikeDislikeResponse>()
    var responseDisLiked = MutableLiveData<LikeDislikeResponse>()

    /**
     * showLoader controls only the first write of the loading flag. With false, no loader appears,
     * yet each of the three callbacks still writes false when the call ends.
     */
    fun getReviews(
        request: ReviewsListRequest,
        showLoader: Boolean) {
        isLoading().value = showLoader
        // The three lambdas are positional, ordered success, API error, failure, with the request
        // last. Swapping the first two would send error objects into response.
        ReviewsRepository.getReviews(
            {
                // Assigning through value uses LiveData.setValue, which must run on the main
                // thread, so this depends on the repository calling back on that thread.
                response.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    /**
     * Differs from getReviews only in the repository call; the result lands in the same response
     * field.
     */
    fun getShouts(
        request: ReviewsListRequest,
        showLoader: Boolean) {
        isLoading().value = showLoader
        ReviewsRepository.getShouts(
            {
                response.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    /**
     * Always shows the loader, unlike getReviews. postId is nullable and is handed on unchanged.
     */
    fun getReviewRepliesList(postId: String?) {
        isLoading().value = true
        ReviewsRepository.getReviewReplyList(
            {
                responseReplyComments.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            postId)
    }

    /**
     * Uses getBuzzReplyList but fills the same responseReplyComments as getReviewRepliesList.
     */
    fun getBUzzRepliesList(postId: String?) {
        isLoading().value = true
        ReviewsRepository.getBuzzReplyList(
            {
                responseReplyComments.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            postId)
    }

    /**
     * Used for review comments; postReplyBuzz and postBookmarkComment deliver to the same field
     * with other request types.
     */
    fun postReplyComment(request: CommentRequest) {
        isLoading().value = true
        ReviewsRepository.postReviewComment(
            {
                responseReplyCommentPost.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    fun postReplyBuzz(request: AddCommnetOnBuzzRequest) {
        isLoading().value = true
        ReviewsRepository.postBuzzComment(
            {
                responseReplyCommentPost.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    /**
     * Takes a BookmarkCommentRequest, the same type used by updateBookmarkComment and
     * deleteBookmarkComment.
     */
    fun postBookmarkComment(request: BookmarkCommentRequest) {
        isLoading().value = true
        ReviewsRepository.postBookmarkComment(
            {
                responseReplyCommentPost.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    /**
     * Reuses CommentRequest, the type also used for posting and deleting.
     */
    fun updatePostComment(request: CommentRequest) {
        isLoading().value = true
        ReviewsRepository.updatePostComment(
            {
                responseReplyCommentUpdated.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    fun updatePostBuzz(request: UpdateCommentOnBuzzRequest) {
        isLoading().value = true
        ReviewsRepository.updatePostBuzz(
            {
                responseReplyCommentUpdated.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    fun updateBookmarkComment(request: BookmarkCommentRequest) {
        isLoading().value = true
        ReviewsRepository.updateBookmarkComment(
            {
                responseReplyCommentUpdated.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    /**
     * deleteShoutComment and deletePostComment take the same CommentRequest but call different
     * repository methods, so the caller picks one by the kind of post.
     */
    fun deleteShoutComment(request: CommentRequest) {
        isLoading().value = true
        ReviewsRepository.deleteShoutComment(
            {
                responseReplyDeleteComment.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    fun deletePostComment(request: CommentRequest) {
        isLoading().value = true
        ReviewsRepository.deleteComment(
            {
                responseReplyDeleteComment.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    fun deleteBookmarkComment(request: BookmarkCommentRequest) {
        isLoading().value = true
        ReviewsRepository.deleteBookmarkComment(
            {
                responseReplyDeleteComment.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    /**
     * Reports a comment on the review side; buzz reports go through reportBuzz.
     */
    fun reportComment(request: ReportCommentRequest) {
        isLoading().value = true
        ReviewsRepository.reportComment(
            {
                responseReportComment.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request)
    }

    /**
     * The only method that calls BuzzRepository here. Its nullable request is passed through
     * unchecked.
     */
    fun reportBuzz(request: ReportBuzzRequest?) {
        isLoading().value = true
        BuzzRepository.reportBuzz(
            {
                responseReportBuzz.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request )
    }

    /**
     * Calls RatingRepository for tag search.
     */
    fun getSearchList(text: String?) {
        // Sets loading to false at the start, so the search never shows the loader. Each callback
        // still writes false again when the call ends.
        isLoading().value = false
        RatingRepository.searchList(
            {
                mSearchResponse.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                // Unlike the other methods, this failure callback clears loading before it writes
                // onFailure. An observer of onFailure therefore already sees loading as false.
                isLoading().value = false
                onFailure.value = it
            },
            text)
    }

    /**
     * bookmarkId may be null; it is forwarded as the last argument after the callbacks.
     */
    fun getBookmarkComments(bookmarkId: String?) {
        isLoading().value = true
        ReviewsRepository.getBookmarkComments(
            {
                responseBookmarkComments.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            bookmarkId
        )
    }

    /**
     * Like and unlike post results to separate fields, responseLiked and responseDisLiked, so both
     * can be observed at the same time.
     */
    fun likePost(request: LikeDislikeRequest) {
        isLoading().value = true
        ReviewsRepository.likePost(
            {
                responseLiked.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request
        )
    }

    /**
     * Removes a like through deletePostLike and reports the result on responseDisLiked.
     */
    fun deletePostLike(request: LikeDislikeRequest) {
        isLoading().value = true
        ReviewsRepository.deletePostLike(
            {
                responseDisLiked.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                onFailure.value = it
                isLoading().value = false
            },
            request
        )
    }
}
