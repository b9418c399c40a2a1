/*
 * Wraps profile-related REST endpoints in callback-style methods. Each method enqueues a Retrofit
 * call and sends the outcome to one of three caller lambdas: a parsed body goes to successHandler,
 * an error body converted by ApiHelper goes to failureHandler, and a transport Throwable goes to
 * onFailure. getProfile is the only method that keeps state. It stores its in-flight call in
 * mProfileRequest, so a later getProfile or a no-arg cancelRequest() cancels it, and its onFailure
 * ignores cancellations. The four-lambda cancelRequest overload is unrelated to that field.
 */
package com.drarorex.ui.library

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.LikeMindedResponse
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.profile.ProfileResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *  Repository for profile related API calls.
 */
object ProfileRepository {

    /**
     * Read from ApiHelper once, when this object is first accessed. Every method except getProfile
     * sends its calls through this reference.
     */
    private val webService = ApiHelper.service
    /**
     * Holds only the most recent getProfile call and is overwritten on each getProfile. It is
     * never reset after the call completes, so it may point at a finished call.
     */
    private var mProfileRequest: Call<ProfileResponse>? = null

    fun getSuperCommunityStatus(successHandler: (LoginResponse) -> Unit,
                                failureHandler: (String) -> Unit,
                                onFailure: (Throwable) -> Unit,
                                type: String) {
        webService.joinNowSuperCommunityStatus(type).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, responseCuisine: Response<LoginResponse>) {
                // Retrofit fills body() only for a successful status and errorBody() only for an
                // unsuccessful one, so at most one handler runs. For example, a 404 leaves body()
                // null and sends the error text to failureHandler. A successful response with no
                // body calls neither handler.
                responseCuisine?.body()?.let { successHandler(it) }
                responseCuisine?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable?) {
                // Reached for network or conversion errors, not for HTTP error statuses, which
                // arrive in onResponse above.
                t?.let { onFailure(it) }
            }
        })
    }

    fun getProfile(successHandler: (ProfileResponse) -> Unit,
                   failureHandler: (ProfileResponse) -> Unit,
                   onFailure: (Throwable) -> Unit,
                   userId: String) {
        // Cancels any earlier profile request before starting a new one. If a profile is requested
        // for user A and then user B, A's call is cancelled. Its onFailure then returns early at
        // the isCanceled check instead of reporting an error.
        cancelRequest()
        val profile = ApiHelper.service.getProfile(userId)
        mProfileRequest = profile
        profile?.let{
            it.enqueue(object : Callback<ProfileResponse> {
                override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                    response?.body()?.let { successHandler(it) }
                    // Unlike the other methods, failureHandler here receives a ProfileResponse
                    // built by handleProfileApiError rather than a String.
                    response?.errorBody()?.let { failureHandler(ApiHelper.handleProfileApiError(it)) }
                }
                override fun onFailure(call: Call<ProfileResponse>, t: Throwable?) {
                    t?.let {
                        // A cancelled request is not reported as a failure
                        if(call != null && call.isCanceled)return
                        onFailure(it) }
                }
            })
        }
    }
    /**
     * Affects only the call stored by getProfile; calls started by the other methods are not
     * tracked. This does nothing if getProfile has never run, because the field is still null.
     */
    fun cancelRequest(){
        mProfileRequest?.cancel()
    }

    fun getScores(successHandler: (LikeMindedResponse) -> Unit,
                   failureHandler: (String) -> Unit,
                   onFailure: (Throwable) -> Unit,
                   userId: String) {
        // Uses the same routing as the rest of the object: the body goes to successHandler, an
        // error body goes through ApiHelper.handleApiError to failureHandler, and a transport
        // error goes to onFailure.
        webService.getMatchScore(userId).enqueue(object : Callback<LikeMindedResponse> {
            override fun onResponse(call: Call<LikeMindedResponse>, response: Response<LikeMindedResponse>) {
                response?.body()?.let { successHandler(it) }
                response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<LikeMindedResponse>, t: Throwable?) {
                t?.let { onFailure(it) }
            }
        })
    }

    fun getLatestRecommendations(successHandler: (LatestRecommendationsResponse) -> Unit,
                                 failureHandler: (String) -> Unit,
                                 onFailure: (Throwable) -> Unit,
                                 userId: String,
                                 page: Int,
                                 latlng: String,
                                 distanceCalculator: Int) {
        // All four arguments, including page and distanceCalculator, are forwarded unchanged to
        // the service. Paging and distance handling are left to the endpoint.
        webService.getLatestRecommendations(userId, page, latlng, distanceCalculator)
                .enqueue(object : Callback<LatestRecommendationsResponse> {
            override fun onResponse(call: Call<LatestRecommendationsResponse>, response: Response<LatestRecommendationsResponse>) {
                response?.body()?.let { successHandler(it) }
                response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<LatestRecommendationsResponse>, t: Throwable?) {
                t?.let { onFailure(it) }
            }
        })
    }

    fun shareProfile(successHandler: (DeepLinkResponse) -> Unit,
                     failureHandler: (String) -> Unit,
                     onFailure: (Throwable) -> Unit,
                     userId: String) {
        webService.getProfileDeepLink(userId).enqueue(object : Callback<DeepLinkResponse> {
            override fun onResponse(call: Call<DeepLinkResponse>, response: Response<DeepLinkResponse>) {
                // invoke is the same as calling the lambda directly. The routing matches
                // getScores.
                response?.body()?.let { successHandler.invoke(it) }
                response?.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<DeepLinkResponse>, t: Throwable?) {
                t?.let {
                    onFailure(it)
                }
            }
        })
    }
    fun sharePost(successHandler: (DeepLinkResponse) -> Unit,
                     failureHandler: (String) -> Unit,
                     onFailure: (Throwable) -> Unit,
                     postId: String,
                     type: Int) {
        // postId and type are passed through unchanged to getPostDeepLink, and the result arrives
        // as the same DeepLinkResponse used by shareProfile.
        webService.getPostDeepLink(postId,type).enqueue(object : Callback<DeepLinkResponse> {
            override fun onResponse(call: Call<DeepLinkResponse>, response: Response<DeepLinkResponse>) {
                response?.body()?.let { successHandler.invoke(it) }
                response?.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<DeepLinkResponse>, t: Throwable?) {
                t?.let { onFailure(it) }
            }
        })
    }
    fun unFollowUser(successHandler: (FollowResponse) -> Unit,
                     failureHandler: (String) -> Unit,
                     onFailure: (Throwable) -> Unit,
                     request: FollowRequest) {
        // Takes the same FollowRequest type as followUser below, and both return FollowResponse,
        // so callers can share one success handler for either action.
        webService.unFollow(request).enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>, response: Response<FollowResponse>) {
                response?.body()?.let { successHandler.invoke(it) }
                response?.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<FollowResponse>, t: Throwable?) {
                t?.let { onFailure(it) }
            }
        })
    }
    fun followUser(successHandler: (FollowResponse) -> Unit,
                   failureHandler: (String) -> Unit,
                   onFailure: (Throwable) -> Unit,
                   request: FollowRequest) {
        webService.followUser(request).enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>, response: Response<FollowResponse>) {
                response?.body()?.let { successHandler.invoke(it) }
                response?.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<FollowResponse>, t: Throwable?) {

                t?.let { onFailure(it) }
            }
        })

    }

     /**
      * An overload of cancelRequest that shares only its name with the no-arg version. It sends
      * cancelUserId to the cancelReuested endpoint and never touches mProfileRequest.
      */
     fun cancelRequest(successHandler: (FollowResponse) -> Unit,
                      failureHandler: (String) -> Unit,
                      onFailure: (Throwable) -> Unit,
                      cancelUserId: String) {

         webService.cancelReuested(cancelUserId).enqueue(object : Callback<FollowResponse> {
             override fun onResponse(call: Call<FollowResponse>, response: Response<FollowResponse>) {
                 response?.body()?.let { successHandler.invoke(it) }
                 response?.errorBody()?.let { failureHandler.invoke(ApiHelper.handleApiError(it)) }
             }

             override fun onFailure(call: Call<FollowResponse>, t: Throwable?) {
                 t?.let { onFailure(it) }
             }
         })
     }

    fun getLatestBookmarks(successHandler: (LatestRecommendationsResponse) -> Unit,
                           failureHandler: (String) -> Unit,
                           onFailure: (Throwable) -> Unit,
                           userId: String,
                           page: Int,
                           latlng: String,
                           distanceCalculator: Int,
                           searchText : String) {
        // Mirrors getLatestRecommendations but adds searchText. It parses into the same
        // LatestRecommendationsResponse, so callers can treat both lists alike.
        webService.getLatestBookmarks(userId, page, latlng, distanceCalculator,searchText).enqueue(object : Callback<LatestRecommendationsResponse> {
            override fun onResponse(call: Call<LatestRecommendationsResponse>, response: Response<LatestRecommendationsResponse>) {
                response?.body()?.let { successHandler(it) }
                response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<LatestRecommendationsResponse>, t: Throwable?) {
                t?.let { onFailure(it) }
            }
        })
    }

    fun likePost(successHandler: (LikeDislikeResponse) -> Unit,
                       failureHandler: (String) -> Unit,
                       onFailure: (Throwable) -> Unit,
                       request: LikeDislikeRequest) {
        webService.addLikes(request).enqueue(object : Callback<LikeDislikeResponse> {
            override fun onResponse(call: Call<LikeDislikeResponse>, response: Response<LikeDislikeResponse>) {
                response?.body()?.let { successHandler(it) }
                response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<LikeDislikeResponse>, t: Throwable?) {
               t?.let {
                   // The failed call and its Throwable are logged through DrarorexErr before the
                   // caller is told. The log entry is therefore written even if the caller's
                   // onFailure throws.
                   DrarorexErr.log(call, t)
                   onFailure(it) }
            }
        })
    }

    fun deletePostLike(successHandler: (LikeDislikeResponse) -> Unit,
                 failureHandler: (String) -> Unit,
                 onFailure: (Throwable) -> Unit,
                 request: LikeDislikeRequest) {
        // Sends the same LikeDislikeRequest shape as likePost, but to deleteLikes. Success, error
        // and transport failures are routed, and failures logged, exactly as in likePost.
        webService.deleteLikes(request).enqueue(object : Callback<LikeDislikeResponse> {
            override fun onResponse(call: Call<LikeDislikeResponse>, response: Response<LikeDislikeResponse>) {
                response?.body()?.let { successHandler(it) }
                response?.errorBody()?.let { failureHandler(ApiHelper.handleApiError(it)) }
            }

            override fun onFailure(call: Call<LikeDislikeResponse>, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, t)
                    onFailure(it) }
            }
        })
    }
}
