/*
 * Wraps explore-screen endpoints in functions that enqueue an asynchronous Retrofit call and pass
 * the outcome to lambdas from the caller. A parsed body goes to successHandler. An error body is
 * turned into a message by ApiHelper.handleApiError and goes to failureHandler. A transport
 * throwable goes to onFailure. Nothing is returned, so results arrive only through those
 * callbacks. Most endpoints use the shared webService, while the IP location lookup uses
 * LocationAPIHelper's service. Three private call fields are shared state; only the find-now call
 * is cancelled, through cancelRequest, which getFindNowData runs before starting a new call.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.LocationAPIHelper
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByResponse
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.latestList.FindLatestListResponse
import com.drarorex.data.newExplore.newSeasons.NewSeasonsResponse
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingResponse
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouRequest
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouResponse
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingResponse
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselResponse
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryRequest
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.data.recommendation.RecommendationResponse
import com.drarorex.data.trendingListDetail.TrendingListDetailMap
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Because this is a singleton, the call fields below are shared by every caller in the process. A
 * second caller of the same method overwrites the field that the first caller set.
 */
object MSBExploreRepository {
    /**
     * Evaluated once, when the object is first accessed. Every method here then uses that one
     * instance, even if ApiHelper.service would later yield another.
     */
    private val webService = ApiHelper.service
    /**
     * Holds the latest call created by getFromFriends. Each call of that method replaces it, and
     * earlier calls keep running.
     */
    private var mRequestFromFriends: Call<FromFriendsResponse>? = null
    /**
     * Holds the latest call created by getTrendingNow and is replaced the same way on each call.
     */
    private var mRequestTrendingNow: Call<TrendingNowResponse>? = null
    /**
     * The only call this object cancels. getFindNowData stores its call here, and cancelRequest
     * cancels whatever this field holds: the most recent find-now call, or nothing before the
     * first one.
     */
    private var requestFindNow: Call<FindNowResponse>? = null

    /**
     * Sends a CollectionRequest to the reviews map endpoint and parses the reply as
     * FoodDrinkCarouselResponse, the same shape the food and drink carousels use. Transport
     * failures go straight to onFailure without DrarorexErr.log.
     */
    fun getReviewsMap(
        successHandler: (FoodDrinkCarouselResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: CollectionRequest
    ) {
        webService.getReviewsMap(request).enqueue(object : Callback<FoodDrinkCarouselResponse> {
            // The callback parameters are declared nullable, so every access uses safe calls. A
            // null response runs neither handler.
            override fun onResponse(call: Call<FoodDrinkCarouselResponse>?,response: Response<FoodDrinkCarouselResponse>?) {
                // Retrofit supplies a body only for a 2xx response and an error body only for
                // other statuses, so at most one of the two handlers runs per response. A 2xx
                // response whose body is null, such as a 204, calls neither handler.
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    // The !! requires handleApiError to return a non-null message, because
                    // failureHandler here takes a non-null String. getFromFriends, getTrendingNow
                    // and getFindNowData take String? instead.
                    failureHandler(error!!)
                }
            }
            // Retrofit calls this for transport problems and for exceptions raised while building
            // the request or converting the body. HTTP error statuses arrive in onResponse
            // instead.
            override fun onFailure(call: Call<FoodDrinkCarouselResponse>?, t: Throwable?) {
                // The throwable is declared nullable; when it is null, no handler runs.
                t?.let {
                    onFailure(it)
                }
            }
        })
    }
    /**
     * Routes results the same way as getReviewsMap, for the trending list detail endpoint.
     * Transport failures are not logged through DrarorexErr.log here either.
     */
    fun getTrendingListDetailMap(
        successHandler: (TrendingListDetailMap) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: TrendingListDetailRequest
    ) {
        webService.trendingListDetailMap(request).enqueue(object : Callback<TrendingListDetailMap> {
            override fun onResponse(
                call: Call<TrendingListDetailMap>?,
                response: Response<TrendingListDetailMap>?
            ) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }
            override fun onFailure(call: Call<TrendingListDetailMap>?, t: Throwable?) {
                t?.let { onFailure(it) }
            }
        })
    }

    /**
     * Sends only the type string and parses the reply as a LoginResponse. In the callback below,
     * the reply arrives as responseCuisine.
     */
    fun getSuperCommunityStatus(
        successHandler: (LoginResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        type: String
    ) {
        webService.joinNowSuperCommunityStatus(type).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>?, responseCuisine: Response<LoginResponse>?) {
                responseCuisine?.body()?.let(successHandler)
                if (responseCuisine?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(responseCuisine.errorBody()!!)
                    failureHandler(error!!)
                }
            }
            override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                t?.let { onFailure(it) }
            }
        })
    }

    /**
     * Unlike the methods above, transport failures are passed to DrarorexErr.log before
     * onFailure runs.
     */
    fun getCarouselItems(
        successHandler: (CarouselItemsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: CarouselItemsRequest
    ) {
        webService.getCarouselItems(request).enqueue(object : Callback<CarouselItemsResponse> {
            override fun onResponse(
                call: Call<CarouselItemsResponse>?,
                response: Response<CarouselItemsResponse>?
            ) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }
            override fun onFailure(call: Call<CarouselItemsResponse>?, t: Throwable?) {
                t?.let {
                    // The log call runs before the caller's handler, so the failure is logged even
                    // if onFailure throws.
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }
    /**
     * Takes no request arguments. The routing and the log-then-onFailure order are the same as in
     * getCarouselItems.
     */
    fun getLockedCarousel(
        successHandler: (CarouselLockedResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit
    ) {
        webService.getLockedCaroselData().enqueue(object : Callback<CarouselLockedResponse> {
            override fun onResponse(call: Call<CarouselLockedResponse>?,response: Response<CarouselLockedResponse>?) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }
            override fun onFailure(call: Call<CarouselLockedResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Routes results the same way as getCarouselItems, including DrarorexErr.log on transport
     * failure. Every handler parameter, though, has a nullable type.
     */
    fun getFromFriends(
        successHandler: (FromFriendsResponse) -> Unit,
        failureHandler: (String?) -> Unit,
        onFailure: (t: Throwable?) -> Unit,
        request: CollectionRequest
    ) {
        // A pending find-now call keeps running.
        // Enqueues its own call: another caller may replace the shared field meanwhile.
        webService.getFromFriends(request).also { mRequestFromFriends = it }.enqueue(object : Callback<FromFriendsResponse> {
            override fun onResponse(call: Call<FromFriendsResponse>?,response: Response<FromFriendsResponse>?) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    // There is no !! here: a null message from handleApiError reaches
                    // failureHandler as null, which its String? type allows.
                    failureHandler(error)
                }
            }
            override fun onFailure(call: Call<FromFriendsResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Same flow as getFromFriends.
     */
    fun getTrendingNow(
        successHandler: (TrendingNowResponse) -> Unit,
        failureHandler: (String?) -> Unit,
        onFailure: (t: Throwable?) -> Unit,
        request: CollectionRequest
    ) {
        // Enqueues its own call: another caller may replace the shared field meanwhile.
        webService.getTrendingNow(request).also { mRequestTrendingNow = it }.enqueue(object : Callback<TrendingNowResponse> {
            override fun onResponse(call: Call<TrendingNowResponse>?,response: Response<TrendingNowResponse>?) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error)
                }
            }
            override fun onFailure(call: Call<TrendingNowResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }
    /**
     * Takes a request object, but the service receives only its page and category values, as two
     * separate arguments.
     */
    fun getTopRatersCategory(
        successHandler: (TopRatersCategoryResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request:TopRatersCategoryRequest
        ) {
        webService.getTopRatersCategory(request.page,request.category)
            .enqueue(object : Callback<TopRatersCategoryResponse> {
                override fun onResponse(call: Call<TopRatersCategoryResponse>?,response: Response<TopRatersCategoryResponse>?) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }
                override fun onFailure(call: Call<TopRatersCategoryResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }
    /**
     * Passes the Int type straight to the service. Logging and routing follow getCarouselItems.
     */
    fun getGenreFilters(
        successHandler: (GenreFilterResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        type: Int
    ) {
        webService.getGenreFilters(type).enqueue(object : Callback<GenreFilterResponse> {
            override fun onResponse(call: Call<GenreFilterResponse>?, response: Response<GenreFilterResponse>?) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }

            override fun onFailure(call: Call<GenreFilterResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Starting a new find-now call silences the previous one. Example: call A starts, then call B.
     * B's cancelRequest cancels A, whose onFailure sees isCanceled and returns without reporting,
     * while B's outcome reaches the handlers. A that had already responded before B started has
     * reported normally. Failures that are not cancellations go to onFailure without
     * DrarorexErr.log.
     */
    fun getFindNowData(
        successHandler: (FindNowResponse) -> Unit,
        failureHandler: (String?) -> Unit,
        onFailure: (t: Throwable?) -> Unit,
        request: CollectionRequest
    ) {
        // This must run before the new call is stored, because cancelRequest cancels whatever
        // requestFindNow holds. Run afterwards, it would cancel the call just created.
        cancelRequest()
        // The call is stored before it is enqueued, so a later cancelRequest can reach it while it
        // is in flight.
        webService.getFindNowData(request).also { requestFindNow = it }.enqueue(object : Callback<FindNowResponse> {
            override fun onResponse(call: Call<FindNowResponse>?,response: Response<FindNowResponse>?) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    // As in getFromFriends, the message is passed on even when it is null.
                    failureHandler(error)
                }
            }
            override fun onFailure(call: Call<FindNowResponse>?, t: Throwable?) {
                // A cancelled request is not reported as a failure
                if (call!=null&&call.isCanceled) return
                t?.let {
                    // Reached only for a call that was not cancelled, or when call is null.
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Cancels only the find-now call; the from-friends and trending-now calls are left running.
     * Does nothing until getFindNowData has stored a call, because the field starts as null.
     */
    fun cancelRequest() {
        requestFindNow?.cancel()
    }

    /**
     * Failures here are written with Log.e under the "error" tag instead of DrarorexErr.log.
     */
    fun getRecommendations(
        successHandler: (RecommendationResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: RecommendationDataRequest
    ) {
        webService.getMSBRecommendation(request).enqueue(object : Callback<RecommendationResponse> {
            override fun onResponse(
                call: Call<RecommendationResponse>?,
                response: Response<RecommendationResponse>?
            ) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }
            override fun onFailure(call: Call<RecommendationResponse>?, t: Throwable?) {
                t?.let {
                    // localizedMessage can be null, and the string template then logs the text
                    // null.
                    Log.e("error","${it.localizedMessage}")
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Same contract as getCarouselItems, including DrarorexErr.log on transport failure.
     */
    fun getRandomCarouselData(
        successHandler: (FindRandomCarouselResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        requestFind: FindRandomCarouselRequest
    ) {
        // The request is passed unchanged to randomListCarousel. There are no shared fields and no
        // cancellation, so overlapping calls each deliver their own result.
        webService.randomListCarousel(requestFind)
            .enqueue(object : Callback<FindRandomCarouselResponse> {
                override fun onResponse(call: Call<FindRandomCarouselResponse>?,response: Response<FindRandomCarouselResponse>?) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }
                override fun onFailure(call: Call<FindRandomCarouselResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }

    /**
     * The three nullable Int arguments go to the service unchanged. This method does no defaulting
     * or checking of them.
     */
    fun getInspiredByCarousel(
        successHandler: (FindGetInspiredByResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        category: Int?,
        friendsCount: Int?,
        tasteMakerCount: Int?
    ) {
        webService.getInspiredByCarousel(category, friendsCount, tasteMakerCount)
            .enqueue(object : Callback<FindGetInspiredByResponse> {
                override fun onResponse(
                    call: Call<FindGetInspiredByResponse>?,
                    response: Response<FindGetInspiredByResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }
                override fun onFailure(call: Call<FindGetInspiredByResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }


    /**
     * Routing and DrarorexErr.log order are the same as in getCarouselItems, with
     * FindNewToStreamingRequest as the request.
     */
    fun getNewToStreamingCarousel(
        successHandler: (FindNewToStreamingResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: FindNewToStreamingRequest
    ) {
        webService.getNewToStreamingCarousel(request)
            .enqueue(object : Callback<FindNewToStreamingResponse> {
                override fun onResponse(
                    call: Call<FindNewToStreamingResponse>?,
                    response: Response<FindNewToStreamingResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }

                override fun onFailure(call: Call<FindNewToStreamingResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }


    /**
     * Follows the same flow as getNewToStreamingCarousel; only the endpoint and the request and
     * response types differ.
     */
    fun getLatestListCarousel(
        successHandler: (FindLatestListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: FindLatestListRequest
    ) {
        webService.getLatestListCarousel(request)
            .enqueue(object : Callback<FindLatestListResponse> {
                override fun onResponse(
                    call: Call<FindLatestListResponse>?,
                    response: Response<FindLatestListResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }

                override fun onFailure(call: Call<FindLatestListResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }

    /**
     * Follows the same flow as getNewToStreamingCarousel. Each call is independent and is never
     * stored or cancelled.
     */
    fun getPickedForYouCarousel(
        successHandler: (FindPickedForYouResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: FindPickedForYouRequest
    ) {
        webService.getPickedForYouCarousel(request)
            .enqueue(object : Callback<FindPickedForYouResponse> {
                override fun onResponse(
                    call: Call<FindPickedForYouResponse>?,
                    response: Response<FindPickedForYouResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }

                override fun onFailure(call: Call<FindPickedForYouResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }

    /**
     * Shares FoodDrinkCarouselRequest and FoodDrinkCarouselResponse with
     * getSavedFoodDrinkCarouselData, which differs only in the service method it calls.
     * getReviewsMap also parses FoodDrinkCarouselResponse, so changing that type affects all three
     * methods.
     */
    fun getFoodDrinkCarouselData(
        successHandler: (FoodDrinkCarouselResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: FoodDrinkCarouselRequest
    ) {
        webService.getFoodDrinkCarouselData(request)
            .enqueue(object : Callback<FoodDrinkCarouselResponse> {
                override fun onResponse(
                    call: Call<FoodDrinkCarouselResponse>?,
                    response: Response<FoodDrinkCarouselResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }
                override fun onFailure(call: Call<FoodDrinkCarouselResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }

    /**
     * Calls getBookMarksMap with the same request type as getFoodDrinkCarouselData and handles the
     * result identically.
     */
    fun getSavedFoodDrinkCarouselData(
        successHandler: (FoodDrinkCarouselResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: FoodDrinkCarouselRequest
    ) {
        webService.getBookMarksMap(request)
            .enqueue(object : Callback<FoodDrinkCarouselResponse> {
                override fun onResponse(
                    call: Call<FoodDrinkCarouselResponse>?,
                    response: Response<FoodDrinkCarouselResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }
                override fun onFailure(call: Call<FoodDrinkCarouselResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }

    /**
     * Same routing and logging as getFoodDrinkCarouselData, but with the list request and response
     * types.
     */
    fun getFoodDrinkListCarouselData(
        successHandler: (FoodDrinkListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: FoodDrinkListRequest
    ) {
        webService.getFoodDrinkListCarouselData(request)
            .enqueue(object : Callback<FoodDrinkListResponse> {
                override fun onResponse(
                    call: Call<FoodDrinkListResponse>?,
                    response: Response<FoodDrinkListResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }
                override fun onFailure(call: Call<FoodDrinkListResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }

    /**
     * Same routing and logging as getFoodDrinkCarouselData, but with the big carousel request and
     * response types.
     */
    fun getFoodDrinkBigCarouselData(
        successHandler: (FoodDrinkBigCarouselResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: FoodDrinkBigCarouselRequest
    ) {
        webService.getFoodDrinkBigCarouselData(request)
            .enqueue(object : Callback<FoodDrinkBigCarouselResponse> {
                override fun onResponse(
                    call: Call<FoodDrinkBigCarouselResponse>?,
                    response: Response<FoodDrinkBigCarouselResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler(error!!)
                    }
                }
                override fun onFailure(call: Call<FoodDrinkBigCarouselResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure(it)
                    }
                }
            })
    }


    /**
     * Returns success as text rather than as a model. The Gson JsonObject body is turned into its
     * JSON string, so a body {"a":1} reaches successHandler as the string {"a":1}. Error bodies
     * from this service are still parsed by ApiHelper.handleApiError.
     */
    fun getLocationOnIpBasis(
        successHandler: (String) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        ip: String
    ) {
        // getService() is called on every request instead of being held in a field the way
        // webService is.
        LocationAPIHelper.getService().getLocationOnIPBasis(ip).enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>?,
                response: Response<JsonObject>?
            ) {
                response?.body()?.let { successHandler(it.toString()) }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }

            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }


   /**
    * Sends the shared CollectionRequest type. Routing and DrarorexErr.log order follow
    * getCarouselItems.
    */
   fun getFindTVShowNewSeasons(
        successHandler: (NewSeasonsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: CollectionRequest
    ) {
        webService.getFindTVShowNewSeasons(request).enqueue(object : Callback<NewSeasonsResponse> {
            override fun onResponse(call: Call<NewSeasonsResponse>?, response: Response<NewSeasonsResponse>?) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }

            override fun onFailure(call: Call<NewSeasonsResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Sends a CollectionRequest like getFindTVShowNewSeasons and handles the result the same way,
     * logging transport failures before onFailure runs.
     */
    fun getPickedForYouTrendingFindSection(
        successHandler: (PickedForYouTrendingResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (t: Throwable) -> Unit,
        request: CollectionRequest
    ) {
        webService.getPickedForYouTrendingFindSection(request).enqueue(object : Callback<PickedForYouTrendingResponse> {
            override fun onResponse(
                call: Call<PickedForYouTrendingResponse>?,
                response: Response<PickedForYouTrendingResponse>?
            ) {
                response?.body()?.let(successHandler)
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(error!!)
                }
            }

            override fun onFailure(call: Call<PickedForYouTrendingResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }


}
