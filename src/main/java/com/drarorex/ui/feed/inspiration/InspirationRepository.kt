/*
 * Wraps one shared Retrofit service in callback-style functions, each of which enqueues one
 * asynchronous request and routes its outcome to one of three caller lambdas. A parsed body goes
 * to the success lambda. A server error body is reduced to a message by ApiHelper.handleApiError
 * and passed to the string lambda. A transport or conversion failure is logged through DrarorexErr
 * and passed on as a Throwable. The functions share only the service instance, return nothing, and
 * can be called in any order.
 */
package com.drarorex.ui.feed.inspiration

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.Status
import com.drarorex.data.discover.DiscoverDataRequest
import com.drarorex.data.firebaseupdatetoken.UpdateTokenRequest
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.inspiration.DiscoverResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.newActivityCount.DisocverDailyCount
import com.drarorex.data.notification.InAppNotificatonResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.userCountResponse.UserCountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Kotlin object is a singleton, so every caller shares the same service instance and there is
 * nothing to create, reset or dispose per screen.
 */
object InspirationRepository{

    /**
     * Obtained once, on first access to the object, and reused by every request below; if
     * ApiHelper.getService() throws, that first access fails with an initializer error.
     */
    private val webService = ApiHelper.getService()

    /**
     * Sends no request data; the deep link arrives whole in the DeepLinkResponse handed to
     * successHandler.
     */
    fun shareApp(
        successHandler: (DeepLinkResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // enqueue returns at once and the callback runs later, so no handler has run yet when
        // shareApp returns.
        webService.getApplicationDeepLink().enqueue(object : Callback<DeepLinkResponse?> {
            override fun onResponse(
                call: Call<DeepLinkResponse?>?,
                response: Response<DeepLinkResponse?>?
            ) {
                // Body and error body are checked independently rather than with if/else. For a
                // 2xx reply Retrofit fills body() and leaves errorBody() null, and for any other
                // status the reverse, so normally exactly one handler fires. A 2xx reply whose
                // converted body is null fires neither.
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    // The null check on the line above guards the !!. handleApiError turns the raw
                    // error body into the single string the caller receives.
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            // Retrofit lands here for network errors, cancellation, or exceptions while converting
            // the response. Logging happens before the caller's lambda runs, so it is recorded
            // even if that lambda throws.
            override fun onFailure(call: Call<DeepLinkResponse?>?, t: Throwable?) {
                // If the throwable is null, nothing is logged and no handler runs, so the caller
                // gets no callback at all.
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Follows the same three-way contract as shareApp for a request without a body, with the
     * result typed as UserCountResponse.
     */
    fun userCount(
        successHandler: (UserCountResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        webService.getUserCount().enqueue(object : Callback<UserCountResponse?> {
            override fun onResponse(
                call: Call<UserCountResponse?>?,
                response: Response<UserCountResponse?>?
            ) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<UserCountResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * The request goes to the service unchanged. It is the last parameter, after the three
     * handlers, so onFailure cannot be written as a trailing lambda; pass the handlers inside the
     * parentheses or by name.
     */
    fun discoverDaily(
        successHandler: (DiscoverResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: DiscoverDataRequest
    ) {
        webService.discoverDaily(request).enqueue(object : Callback<DiscoverResponse?> {
            override fun onResponse(
                call: Call<DiscoverResponse?>?,
                response: Response<DiscoverResponse?>?
            ) {
                // Only a non-null parsed DiscoverResponse reaches successHandler; its contents are
                // not inspected here.
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<DiscoverResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Takes the same request type and yields the same response type as discoverDaily, but calls
     * the service's discoverNewActivies endpoint, so one success handler can serve both.
     */
    fun discoverNewActivities(
        successHandler: (DiscoverResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: DiscoverDataRequest
    ) {
        webService.discoverNewActivies(request).enqueue(object : Callback<DiscoverResponse?> {
            override fun onResponse(
                call: Call<DiscoverResponse?>?,
                response: Response<DiscoverResponse?>?
            ) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<DiscoverResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Sends the UpdateTokenRequest as given. A Status parsed from a 2xx reply goes to
     * successHandler whatever it reports, because this function never reads its fields.
     */
    fun updateDeviceToken(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: UpdateTokenRequest
    ) {
        // Status is the response type here and in resetCount and updateNotificationCount, so any
        // status-level check belongs in the caller's successHandler.
        webService.updateToken(request).enqueue(object : Callback<Status?> {
            override fun onResponse(call: Call<Status?>?, response: Response<Status?>?) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<Status?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Sends no data and only forwards the Status reply. No local count is touched, so callers must
     * update their own state from successHandler.
     */
    fun resetCount(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        webService.resetCount().enqueue(object : Callback<Status?> {
            override fun onResponse(call: Call<Status?>?, response: Response<Status?>?) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }
            override fun onFailure(call: Call<Status?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Like resetCount, this has no request body and changes nothing locally; the server's Status
     * is forwarded as is.
     */
    fun updateNotificationCount(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        webService.updateNotificationCount().enqueue(object : Callback<Status?> {
            override fun onResponse(call: Call<Status?>?, response: Response<Status?>?) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<Status?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Reads the in-app notification count without arguments. The count is whatever
     * InAppNotificatonResponse carries, and no default is supplied when the body is null.
     */
    fun getInAppNotificationCount(

        successHandler: (InAppNotificatonResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        webService.getInAppNotificationCount().enqueue(object : Callback<InAppNotificatonResponse?> {
            override fun onResponse(
                call: Call<InAppNotificatonResponse?>?,
                response: Response<InAppNotificatonResponse?>?
            ) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<InAppNotificatonResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Fetches the daily discover count as a DisocverDailyCount. Like the other read functions, it
     * caches nothing, so every call is a fresh network request.
     */
    fun getDiscoverDailyCount(
        successHandler: (DisocverDailyCount) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        webService.getDiscoverDailyCount().enqueue(object : Callback<DisocverDailyCount?> {
            override fun onResponse(
                call: Call<DisocverDailyCount?>?,
                response: Response<DisocverDailyCount?>?
            ) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<DisocverDailyCount?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * The endpoint returns no body, so the success lambda is typed Void? and can only learn that
     * the call succeeded.
     */
    fun updateBadges(
        successHandler: (Void?) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit

    ) {
        webService.updateBadges().enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>?, response: Response<Void?>?) {
                // With a Void body there is nothing to parse, so success is decided by
                // isSuccessful, meaning status 200 to 299, and the handler receives null. Unlike
                // the other functions, every 2xx reply here reaches successHandler.
                if (response != null && response.isSuccessful) successHandler.invoke(null)
                // For a non-2xx status isSuccessful is false and errorBody() is set, so at most
                // one of the two handlers above runs.
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<Void?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Uses the same LikeDislikeRequest as deletePostLike; the caller chooses which function to
     * call for the action, and this one calls addLikes.
     */
    fun likePost(
        successHandler: (LikeDislikeResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: LikeDislikeRequest
    ) {
        // The reply is passed on without being checked against the request, so any like count or
        // state shown afterwards must come from the LikeDislikeResponse.
        webService.addLikes(request).enqueue(object : Callback<LikeDislikeResponse?> {
            override fun onResponse(
                call: Call<LikeDislikeResponse?>?,
                response: Response<LikeDislikeResponse?>?
            ) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<LikeDislikeResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Mirrors likePost but calls deleteLikes. Because both report through the same response type,
     * one handler can process either result.
     */
    fun deletePostLike(
        successHandler: (LikeDislikeResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: LikeDislikeRequest

    ) {
        webService.deleteLikes(request).enqueue(object : Callback<LikeDislikeResponse?> {
            override fun onResponse(
                call: Call<LikeDislikeResponse?>?,
                response: Response<LikeDislikeResponse?>?
            ) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }
            override fun onFailure(call: Call<LikeDislikeResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Sends the StreamingFilterRequest unchanged and forwards the parsed
     * GetStreamingFilterResponse; filtering is left entirely to the server.
     */
    fun getStreamingFilters(
        successHandler: (GetStreamingFilterResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: StreamingFilterRequest
    ) {
        webService.getStreamingFilters(request).enqueue(object : Callback<GetStreamingFilterResponse?> {
            override fun onResponse(
                call: Call<GetStreamingFilterResponse?>?,
                response: Response<GetStreamingFilterResponse?>?
            ) {
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            // A failure to parse the filter response also arrives here as a Throwable rather than
            // through failureHandler, which only ever sees non-2xx error bodies.
            override fun onFailure(call: Call<GetStreamingFilterResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Requests the ForYouFeed page described by the ForYouFeedRequest. No request is cancelled or
     * deduplicated here, so overlapping calls each deliver their own callbacks, in whatever order
     * the replies arrive.
     */
    fun getForYouFeed(
        successHandler: (ForYouFeedResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: ForYouFeedRequest
    ) {
        webService.getForYouFeed(request).enqueue(object : Callback<ForYouFeedResponse?> {
            override fun onResponse(
                call: Call<ForYouFeedResponse?>?,
                response: Response<ForYouFeedResponse?>?
            ) {
                // Each enqueued call gets its own anonymous Callback, so handlers from an earlier
                // feed request cannot be swapped with those of a later one.
                response?.body()?.let { success -> successHandler.invoke(success) }
                if (response != null && response.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            // Transport errors are logged together with the originating call, so the log entry can
            // be matched to the request that failed.
            override fun onFailure(call: Call<ForYouFeedResponse?>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure.invoke(t)
                }
            }
        })
    }

}
