/*
 * Wraps WebService endpoints in callback-style functions, each of which enqueues one asynchronous
 * Retrofit call and returns at once. Every function takes the same three handlers. successHandler
 * gets the parsed body, failureHandler gets the string ApiHelper.handleApiError builds from an
 * error body, and onFailure gets the Throwable when the call itself fails. The only shared state
 * is the one WebService instance held by the object, so requests are independent and may run in
 * any order or overlap. No Call is returned, so a caller cannot cancel a request, and a handler
 * can still run after the caller no longer needs it.
 */
package com.drarorex.ui.categoryDetails

import android.util.Log

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.allreviews.FeatureData
import com.drarorex.data.buzz.buzzTabListOnDetails.BuzzTabListResponse
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.CategoryDetailsRequest
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.NewImageResponse
import com.drarorex.data.categorydetails.RBInfoImagesResponse
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveBranchLinkRequest
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveBranchLinkResponse
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveResponse
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.data.cuisines.CuisinesResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.data.recommendation.RecommendationResponse
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.data.streamingService.StreamingServiceRequest
import com.drarorex.data.streamingService.StreamingServiceResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * As a Kotlin object this has a single instance, created on first access to any member, so the
 * service below is fetched once per process.
 */
object CategoryDetailsRepository {

    /**
     * Fetched once from ApiHelper when the object initialises and reused by every request. If
     * getService throws, the object's initialisation fails, and every later use of the repository
     * fails with it.
     */
    private val webService: WebService = ApiHelper.getService()

    /**
     * Reads only postId, category and is_paginate from the request; lat_lng and
     * distance_calculator are not sent here. A transport failure goes straight to onFailure with
     * no logging.
     */
    fun getMovieDetails(
            successHandler: (response: CategoryDetailsResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: CategoryDetailsRequest
    ) {
        // enqueue returns immediately; later, Retrofit invokes exactly one of the two overrides
        // for this call.
        webService.getMovieDetails(request.postId, request.category, request.is_paginate).enqueue(object : Callback<CategoryDetailsResponse> {
            // t is declared nullable, so a null throwable reaches no handler and the caller gets
            // no callback at all.
            override fun onFailure(call: Call<CategoryDetailsResponse>, t: Throwable?) {
                t?.let { onFailure.invoke(it) }
            }

            // Retrofit sets body() only for a successful status with a parsed body, and
            // errorBody() only for an unsuccessful status, so at most one of the two branches
            // below runs. A 2xx reply with no body, such as a 204, leaves both null and calls no
            // handler.
            override fun onResponse(call: Call<CategoryDetailsResponse>, response: Response<CategoryDetailsResponse>?) {
                response?.let {
                    // This lambda parameter named response shadows the outer Response wrapper;
                    // inside it is the parsed CategoryDetailsResponse.
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                // Checked on its own rather than with else. For example, a 404 gives body() null
                // and a non-null errorBody, so only failureHandler runs, with the string
                // ApiHelper.handleApiError returns.
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * pageNo and postID are passed through as they are, nulls included; nothing here defaults or
     * checks them.
     */
    fun getFeaturesList(
            successHandler: (response: FeatureData) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            pageNo: Int?,
            postID: String?
    ) {
        webService.getFeaturesList(pageNo, postID).enqueue(object : Callback<FeatureData> {
            override fun onFailure(call: Call<FeatureData>, t: Throwable?) {
                // Concatenating with an empty string turns a null localizedMessage into the text
                // "null", so Log.e gets a non-null message; the tag is the literal "error".
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<FeatureData>, response: Response<FeatureData>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * Calls webService.getShoutsRatingsCombine with pageNo and postID and delivers the result as a
     * ReviewTabListResponse. Transport failures are logged with Log.e before onFailure.
     */
    fun getMoreReviews(
            successHandler: (response: ReviewTabListResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            pageNo: Int?,
            postID: String?
    ) {
        webService.getShoutsRatingsCombine(pageNo, postID).enqueue(object : Callback<ReviewTabListResponse> {
            override fun onFailure(call: Call<ReviewTabListResponse>, t: Throwable?) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<ReviewTabListResponse>, response: Response<ReviewTabListResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }

        })

    }

    /**
     * Takes the same CategoryDetailsRequest as getMovieDetails but sends postId, category, lat_lng
     * and distance_calculator; is_paginate is not sent. lat_lng and distance_calculator are
     * forwarded as the caller set them, and no location is read here.
     */
    fun getRBDetails(
            successHandler: (response: CategoryDetailsResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: CategoryDetailsRequest
    ) {
        webService.getRBDetails(request.postId, request.category, request.lat_lng, request.distance_calculator).enqueue(object : Callback<CategoryDetailsResponse> {
            override fun onFailure(call: Call<CategoryDetailsResponse>, t: Throwable?) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<CategoryDetailsResponse>, response: Response<CategoryDetailsResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * postId may be null while imgNo is a non-null Int; both go unchanged to
     * webService.getRBNewImage.
     */
    fun getRBNewImage(
            successHandler: (response: NewImageResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            postId: String?,
            imgNo: Int
    ) {
        webService.getRBNewImage(postId, imgNo).enqueue(object : Callback<NewImageResponse> {
            override fun onFailure(call: Call<NewImageResponse>, t: Throwable?) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<NewImageResponse>, response: Response<NewImageResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * postId and category are both non-nullable, unlike the nullable ids taken by the paging
     * functions, so callers must have them before asking for a link. The request goes to
     * webService.getPostShareLink.
     */
    fun getShareLink(
            successHandler: (response: ShareLinkResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            postId: String,
            category: Int
    ) {
        webService.getPostShareLink(postId, category).enqueue(object : Callback<ShareLinkResponse> {
            override fun onFailure(call: Call<ShareLinkResponse>, t: Throwable?) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)}
            }

            override fun onResponse(call: Call<ShareLinkResponse>, response: Response<ShareLinkResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * catId may be null but postId may not; both go to webService.getBookGenreCuisinesTag.
     * Transport failures reach onFailure without being logged.
     */
    fun getBookGenre(
            successHandler: (response: CuisinesResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            catId: Int?,
            postId: String
    ) {
        webService.getBookGenreCuisinesTag(catId,postId).enqueue(object : Callback<CuisinesResponse> {
            override fun onFailure(call: Call<CuisinesResponse>, t: Throwable?) {
                t?.let { onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<CuisinesResponse>, response: Response<CuisinesResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * Pairs with removeBookMark: both take a BookmarkRequest and reply with a Status, and they
     * differ only in calling addBookMark or deleteBookMark. No bookmark state is kept here, so the
     * caller decides which one to send.
     */
    fun addBookMark(
            successHandler: (response: Status) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: BookmarkRequest
    ) {
        // Any parsed Status on a 2xx reply goes to successHandler whatever its contents, so a
        // Status that reports a problem still arrives there. Only an HTTP error status routes to
        // failureHandler.
        webService.addBookMark(request).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable?) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }

        })
    }

    /**
     * The Callback type argument here is the nullable RecommendationResponse?. Behaviour does not
     * change, because body() is still null-checked before successHandler, which takes a non-null
     * value.
     */
    fun getRecommendations(
            successHandler: (response: RecommendationResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: RecommendationDataRequest
    ) {
        webService.getMSBRecommendation(request).enqueue(object : Callback<RecommendationResponse?> {
            override fun onFailure(
                    call: Call<RecommendationResponse?>,
                    t: Throwable?
            ) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(
                    call: Call<RecommendationResponse?>,
                    response: Response<RecommendationResponse?>?
            ) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }

        })
    }


    /**
     * Sends its BookmarkRequest to webService.deleteBookMark and logs transport failures with
     * Log.e, the same as addBookMark.
     */
    fun removeBookMark(
            successHandler: (response: Status) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: BookmarkRequest
    ) {
        webService.deleteBookMark(request).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable?) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }

        })
    }

    /**
     * The request may be null and is passed on unchanged. Transport failures reach onFailure
     * without logging.
     */
    fun reportComment(
            successHandler: (response: Status) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: ReportCommentRequest?
    ) {
        webService.reportComment(request).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable?) {
                t?.let { onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }

        })
    }

    /**
     * Forwards a possibly null StreamingServiceRequest to webService.streamingService. As in
     * reportComment, transport failures are not logged.
     */
    fun getStreamingService(
            successHandler: (response: StreamingServiceResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: StreamingServiceRequest?
    ) {
        webService.streamingService(request).enqueue(object : Callback<StreamingServiceResponse> {
            override fun onFailure(call: Call<StreamingServiceResponse>, t: Throwable?) {
                t?.let { onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<StreamingServiceResponse>, response: Response<StreamingServiceResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * Pairs with deletePostLike: a LikeDislikeRequest goes to addLikes here or to deleteLikes
     * there, and both reply with a LikeDislikeResponse. Nothing here records whether a post is
     * already liked.
     */
    fun likePost (
            successHandler: (response: LikeDislikeResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: LikeDislikeRequest
    ) {
        // A reply with, say, a 500 status is not a transport failure. Retrofit calls onResponse,
        // errorBody() is set, and failureHandler gets the handled string. onFailure is left for
        // cases such as no network or a body the converter cannot parse.
        webService.addLikes(request).enqueue(object : Callback<LikeDislikeResponse> {
            override fun onResponse(call: Call<LikeDislikeResponse>, response: Response<LikeDislikeResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }

            override fun onFailure(call: Call<LikeDislikeResponse>, t: Throwable?) {
                t?.let {
                    // Unlike the Log.e calls elsewhere, DrarorexErr.log receives the call as
                    // well as the throwable.
                    DrarorexErr.log(call, it)
                    onFailure.invoke(it)
                }
            }
        })
    }

    /**
     * Sends the request to webService.deleteLikes. Failures go through DrarorexErr.log with the
     * call and the throwable, as in likePost.
     */
    fun deletePostLike(
            successHandler: (response: LikeDislikeResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: LikeDislikeRequest
    ) {
        // The overrides appear in the opposite order from likePost; the order of declaration has
        // no effect on which one Retrofit invokes.
        webService.deleteLikes(request).enqueue(object : Callback<LikeDislikeResponse> {
            override fun onFailure(call: Call<LikeDislikeResponse>, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<LikeDislikeResponse>, response: Response<LikeDislikeResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * Same paging inputs as getFeaturesList and getMoreReviews, pageNo and postID. The result is a
     * BuzzTabListResponse from webService.getMoreShouts, and failures are logged with Log.e.
     */
    fun getMoreShouts(
            successHandler: (response: BuzzTabListResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            pageNo: Int?,
            postID: String?
    ) {
        webService.getMoreShouts(pageNo, postID).enqueue(object : Callback<BuzzTabListResponse> {
            override fun onFailure(call: Call<BuzzTabListResponse>, t: Throwable?) {
                t?.let { Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it) }
            }

            override fun onResponse(call: Call<BuzzTabListResponse>, response: Response<BuzzTabListResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * Forwards mReferenceID, mPageNo and skipRecord in that order to webService.getRBInfoImages.
     * All three may be null and none is checked here.
     */
    fun getRBInfoImages(
            successHandler: (response: RBInfoImagesResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            mReferenceID: String?,
            mPageNo: Int?,
            skipRecord: Int?
    ) {
        webService.getRBInfoImages(mReferenceID, mPageNo, skipRecord).enqueue(object : Callback<RBInfoImagesResponse> {
            override fun onFailure(call: Call<RBInfoImagesResponse>, t: Throwable?) {
                t?.let {
                    // The call is passed to DrarorexErr.log together with the throwable, unlike
                    // the Log.e calls elsewhere, which log only the message.
                    DrarorexErr.log(call, it)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<RBInfoImagesResponse>, response: Response<RBInfoImagesResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

   /**
    * Takes a CollectionRequest and returns an ActorDeepDiveResponse. Failures are logged through
    * DrarorexErr before being forwarded.
    */
   fun getActorDeepDiveDetails(
            successHandler: (response: ActorDeepDiveResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: CollectionRequest
    ) {
        webService.getActorDeepDiveDetails(request).enqueue(object : Callback<ActorDeepDiveResponse> {
            override fun onFailure(call: Call<ActorDeepDiveResponse>, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure.invoke(it)
                }
            }

            // As elsewhere in this object, a 2xx reply with a null body calls neither
            // successHandler nor failureHandler.
            override fun onResponse(call: Call<ActorDeepDiveResponse>, response: Response<ActorDeepDiveResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

    /**
     * Sends the request unchanged to getActorDeepDiveBranchLink. Failures are logged through
     * DrarorexErr before being forwarded.
     */
    fun getActorDeepDiveBranchLink(
            successHandler: (response: ActorDeepDiveBranchLinkResponse) -> Unit,
            failureHandler: (apiError: String) -> Unit,
            onFailure: (error: Throwable) -> Unit,
            request: ActorDeepDiveBranchLinkRequest
    ) {
        // The request is forwarded as it is. The reply goes through the same body-then-errorBody
        // checks as every other function here.
        webService.getActorDeepDiveBranchLink(request).enqueue(object : Callback<ActorDeepDiveBranchLinkResponse> {
            override fun onFailure(call: Call<ActorDeepDiveBranchLinkResponse>, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure.invoke(it)
                }
            }

            // A caller waiting for the link gets no callback if the server answers 2xx with an
            // empty body, since both checks below see null.
            override fun onResponse(call: Call<ActorDeepDiveBranchLinkResponse>, response: Response<ActorDeepDiveBranchLinkResponse>?) {
                response?.let {
                    it.body()?.let { response ->
                        successHandler(response)
                    }
                }
                response?.errorBody()?.let {
                    failureHandler(ApiHelper.handleApiError(it))
                }
            }
        })
    }

}
