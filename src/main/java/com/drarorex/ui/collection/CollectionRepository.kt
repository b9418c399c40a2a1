/*
 * Wraps the collection, bookmark, like, ignore, share and trending endpoints of the ApiHelper
 * service in methods that return nothing and report back through three caller-supplied lambdas.
 * Each method builds a Retrofit Call and enqueues it asynchronously. A parsed body goes to
 * successHandler. An HTTP error body is turned into a message by ApiHelper.handleApiError and goes
 * to failureHandler. A transport-level Throwable goes to onFailure. The list-loading methods keep
 * their latest Call in private fields of this singleton, so starting a new load cancels the
 * previous one, and those fields are shared by every caller in the process.
 */
package com.drarorex.ui.collection

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.Status
import com.drarorex.data.allreviews.ResponseSavedMap
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseGenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.trendingListResponse.TrendingListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CollectionRepository {
    /**
     * Obtained once, when the object is first accessed, and reused by every method below, so all
     * requests here go through the same service instance.
     */
    private val webService = ApiHelper.getService()
    /**
     * Latest getReview call. A newer getReview call cancels it before replacing it, so two screens
     * loading reviews through this object cancel each other.
     */
    private var requestResponseReview: Call<ResponseReview>? = null
    /**
     * Shared by getPosts and getAllTimeGreatest whenever request.friends is nonzero, so a
     * friends-filtered load from either method cancels a pending friends-filtered load from the
     * other.
     */
    private var requestPosts: Call<ResponseReview>? = null
    /**
     * Counterpart of requestPosts for requests with friends equal to 0. It is also shared by
     * getPosts and getAllTimeGreatest, even though the two fill it from different endpoints.
     */
    private var requestAllTime: Call<ResponseReview>? = null
    /**
     * Latest getBookmarks call, cancelled when getBookmarks runs again.
     */
    private var requestBookmark: Call<ResponseReview>? = null
    /**
     * Latest getBookmarksMap call. It is kept apart from requestBookmark, so list and map bookmark
     * loads never cancel each other.
     */
    private var requestBookmarkMap: Call<ResponseSavedMap>? = null
    /**
     * Latest getTrendingList call, cancelled and replaced in the same way as the fields above.
     */
    private var mCall: Call<TrendingListResponse>? = null
    /**
     * Fetches the cuisine list for the given type without cancellation tracking, so overlapping
     * calls all run and each delivers its own result.
     */
    fun getCuisine(
        successHandler: (ResponseGenreCuisine) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        type: Int
    ) {
        webService.getCuisine(type).enqueue(object : Callback<ResponseGenreCuisine> {
            override fun onFailure(call: Call<ResponseGenreCuisine>?, t: Throwable?) {
                // A null Throwable invokes nothing, so in that case the caller receives no
                // callback at all.
                t?.let {
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<ResponseGenreCuisine>?,
                response: Response<ResponseGenreCuisine>?
            ) {
                // body() is non-null only for a successful HTTP status with a parsed payload. A
                // 2xx reply whose body is empty therefore reaches neither handler.
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                // Retrofit sets errorBody only for non-2xx responses, so for a normal reply just
                // one of the two branches fires. The !! cannot throw because the same stored body
                // was checked just before.
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Same flow as getCuisine but against the genre endpoint; type is forwarded unchanged and
     * nothing is cancelled.
     */
    fun getGenre(
        successHandler: (ResponseGenreCuisine) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        type: Int
    ) {
        webService.getGenre(type).enqueue(object : Callback<ResponseGenreCuisine> {
            override fun onFailure(call: Call<ResponseGenreCuisine>?, t: Throwable?) {
                t?.let {
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<ResponseGenreCuisine>?,
                response: Response<ResponseGenreCuisine>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Queries the super-community join status for the given type string and delivers the outcome
     * as a LoginResponse. Every call runs independently.
     */
    fun getSuperCommunityStatus(
        successHandler: (LoginResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        type: String
    ) {
        webService.joinNowSuperCommunityStatus(type)
            .enqueue(object : Callback<LoginResponse> {
                override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                    t?.let {
                        onFailure.invoke(it)
                    }
                }

                override fun onResponse(
                    call: Call<LoginResponse>?,
                    response: Response<LoginResponse>?
                ) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

            })
    }

    /**
     * Works by cancel-then-replace: an earlier review request still in flight is cancelled before
     * the new Call is stored and enqueued, so only the newest request normally reports a result.
     */
    fun getReview(
        successHandler: (ResponseReview) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest
    ) {
        // The field is null only before the first call. Cancelling a call that has already
        // finished has no effect in Retrofit.
        if (requestResponseReview != null) {
            requestResponseReview?.cancel()
        }
        // The field is assigned before enqueue, so a getReview call arriving right after this one
        // can cancel this request even before it completes.
        requestResponseReview = webService.getReviews(request)
        requestResponseReview?.enqueue(object : Callback<ResponseReview> {
            override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                t?.let {
                    // Cancelling a Retrofit call makes it finish through onFailure, and the empty
                    // branch drops that case so a superseded request is not reported as an error.
                    // If call is null the comparison is false, and onFailure still runs.
                    if (call?.isCanceled == true) {

                    } else
                        onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<ResponseReview>?,
                response: Response<ResponseReview>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Untracked request: unlike getReview, repeated calls are not cancelled. Responses may arrive
     * in any order, and each one invokes successHandler.
     */
    fun getEatAndDrinks(
        successHandler: (ResponseReview) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest
    ) {
        webService.getEatAndDrinks(request).enqueue(object : Callback<ResponseReview> {
            override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                t?.let {
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<ResponseReview>?,
                response: Response<ResponseReview>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Picks the tracking field from request.friends: any nonzero value uses requestPosts, and zero
     * uses requestAllTime. Example: a friends = 1 call cancels an in-flight friends = 2 load from
     * getPosts or getAllTimeGreatest, but leaves a friends = 0 load running.
     */
    fun getPosts(
        successHandler: (ResponseReview) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest
    ) {
        if (request.friends != 0) {
            if (requestPosts != null) {
                requestPosts?.cancel()
            }
            requestPosts = webService.getPosts(request)
            requestPosts?.enqueue(object : Callback<ResponseReview> {
                override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                    t?.let {
                        if (call?.isCanceled == true) {

                        } else
                            onFailure.invoke(it)
                    }
                }

                override fun onResponse(
                    call: Call<ResponseReview>?,
                    response: Response<ResponseReview>?
                ) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

            })
        } else {
            // Both branches call the same getPosts endpoint; only the field that tracks and
            // cancels the call differs.
            if (requestAllTime != null) {
                requestAllTime?.cancel()
            }
            requestAllTime = webService.getPosts(request)
            requestAllTime?.enqueue(object : Callback<ResponseReview> {
                override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                    t?.let {
                        if (call?.isCanceled == true) {

                        } else
                            onFailure.invoke(it)
                    }
                }

                override fun onResponse(
                    call: Call<ResponseReview>?,
                    response: Response<ResponseReview>?
                ) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

            })
        }
    }

    /**
     * Routes by request.friends like getPosts and shares its two fields. A nonzero friends value
     * sends the request to webService.getPosts rather than getAllTimeGreatest, so for that value
     * it behaves exactly like getPosts.
     */
    fun getAllTimeGreatest(
        successHandler: (ResponseReview) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest
    ) {
        if (request.friends != 0) {
            if (requestPosts != null) {
                requestPosts?.cancel()
            }
            requestPosts = webService.getPosts(request)
            requestPosts?.enqueue(object : Callback<ResponseReview> {
                override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                    t?.let {
                        if (call?.isCanceled == true) {

                        } else
                            onFailure.invoke(it)
                    }
                }

                override fun onResponse(
                    call: Call<ResponseReview>?,
                    response: Response<ResponseReview>?
                ) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

            })
        } else {
            // With friends equal to 0 the all-time-greatest endpoint is used. A pending getPosts
            // call with friends equal to 0 is cancelled here too, because it sits in the same
            // field.
            if (requestAllTime != null) {
                requestAllTime?.cancel()
            }
            // also stores the new Call in requestAllTime before enqueue runs, keeping the
            // store-then-start order used by the other tracked methods.
            webService.getAllTimeGreatest(request).also { requestAllTime = it }.enqueue(object : Callback<ResponseReview> {
                override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                    t?.let {
                        if (call?.isCanceled == true) {

                        } else
                            onFailure.invoke(it)
                    }
                }

                override fun onResponse(
                    call: Call<ResponseReview>?,
                    response: Response<ResponseReview>?
                ) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

            })
        }
    }

    /**
     * Loads bookmarked reviews, cancelling the previous getBookmarks request first; cancelled
     * requests are dropped silently as in getReview.
     */
    fun getBookmarks(
        successHandler: (ResponseReview) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest
    ) {
        if (requestBookmark != null) {
            requestBookmark?.cancel()
        }
        webService.getBookMarks(request).also { requestBookmark = it }.enqueue(object : Callback<ResponseReview> {
            override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                t?.let {
                    if (call?.isCanceled == true) {
                    } else
                        onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<ResponseReview>?,
                response: Response<ResponseReview>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Map-form counterpart of getBookmarks. It returns a ResponseSavedMap and is tracked in its
     * own field, so it cancels only earlier getBookmarksMap calls.
     */
    fun getBookmarksMap(
        successHandler: (ResponseSavedMap) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest
    ) {
        if (requestBookmarkMap != null) {
            requestBookmarkMap?.cancel()
        }
        requestBookmarkMap = webService.getBookMarksMap(request)
        requestBookmarkMap?.enqueue(object : Callback<ResponseSavedMap> {
            override fun onFailure(call: Call<ResponseSavedMap>?, t: Throwable?) {
                t?.let {
                    // A cancelled map request ends here without any callback, so the caller hears
                    // only about the newest map load.
                    if (call?.isCanceled == true) {
                    } else
                        onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<ResponseSavedMap>?,
                response: Response<ResponseSavedMap>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Requests a deep link for postId with the given type and passes the DeepLinkResponse on. No
     * call is tracked, so concurrent shares all complete.
     */
    fun sharePost(
        successHandler: (DeepLinkResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        postId: String,
        type: Int
    ) {
        webService.getPostDeepLink(postId, type)
            .enqueue(object : Callback<DeepLinkResponse> {
                override fun onFailure(call: Call<DeepLinkResponse>?, t: Throwable?) {
                    t?.let {
                        onFailure.invoke(it)
                    }
                }

                override fun onResponse(
                    call: Call<DeepLinkResponse>?,
                    response: Response<DeepLinkResponse>?
                ) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

            })
    }

    /**
     * Adds the bookmark described by request. Transport failures are written to the log under the
     * tag "error" before onFailure runs.
     */
    fun addBookMark(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: BookmarkRequest
    ) {
        webService.addBookMark(request).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                t?.let {
                    // Concatenating with an empty string turns a null message into the text
                    // "null", so a non-null string is always what gets logged.
                    Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Mirror of addBookMark using the delete endpoint, with the same logging and handler routing.
     */
    fun removeBookMark(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: BookmarkRequest
    ) {
        webService.deleteBookMark(request).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                t?.let {
                    Log.e("error", "" + it.localizedMessage)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Sends a like for the post in request. It is not tracked, so rapid repeated taps each produce
     * their own request and callback.
     */
    fun likePost(
        successHandler: (LikeDislikeResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: LikeDislikeRequest,
    ) {
        webService.addLikes(request).enqueue(object : Callback<LikeDislikeResponse> {
            override fun onFailure(call: Call<LikeDislikeResponse>?, t: Throwable?) {
                t?.let {
                    // The failure is passed to DrarorexErr.log together with its Call before
                    // onFailure runs.
                    DrarorexErr.log(call, it)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<LikeDislikeResponse>?,
                response: Response<LikeDislikeResponse>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Removes a like through the deleteLikes endpoint, logging transport failures through
     * DrarorexErr just as likePost does.
     */
    fun deletePostLike(
        successHandler: (LikeDislikeResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: LikeDislikeRequest,
    ) {
        webService.deleteLikes(request).enqueue(object : Callback<LikeDislikeResponse> {
            override fun onFailure(call: Call<LikeDislikeResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<LikeDislikeResponse>?,
                response: Response<LikeDislikeResponse>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

    /**
     * Marks a post as ignored through ignorePost. Transport failures go straight to onFailure
     * without logging.
     */
    fun ignoreRequest(
        successHandler: (IgnoreResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: IgnoreRequest,
    ) {
        webService.ignorePost(request).enqueue(object : Callback<IgnoreResponse> {
            override fun onFailure(call: Call<IgnoreResponse>?, t: Throwable?) {
                t?.let {
                    onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<IgnoreResponse>?,
                response: Response<IgnoreResponse>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }


    /**
     * Cancel-then-replace loader for the trending list, backed by mCall. request may be null and
     * is passed to the service unchanged.
     */
    fun getTrendingList(
        successHandler: (TrendingListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest?
    ) {
        if (mCall != null) {
            mCall?.cancel()
        }
        // Storing the call before enqueue keeps mCall pointing at the newest trending request, so
        // the next call cancels the right one.
        mCall = webService.getTrendingList(request)
        mCall?.enqueue(object : Callback<TrendingListResponse> {
            override fun onFailure(call: Call<TrendingListResponse>?, t: Throwable?) {
                t?.let {
                    // Same silent drop of cancelled calls as getReview, so a superseded trending
                    // load never reaches onFailure.
                    if (call?.isCanceled == true) {

                    } else
                        onFailure.invoke(it)
                }
            }

            override fun onResponse(
                call: Call<TrendingListResponse>?,
                response: Response<TrendingListResponse>?
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

        })
    }

}
