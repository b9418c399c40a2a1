/*
 * Wraps the suggested-friend, follow, ignore and find-people endpoints of one shared WebService as
 * asynchronous calls that report back through lambdas supplied by the caller. Each method builds a
 * Retrofit Call, enqueues it and returns at once, and the result arrives later through an
 * anonymous Callback. That callback sorts the outcome into three paths. A parsed body goes to
 * successHandler, an HTTP error body is turned into a String by ApiHelper.handleApiError and goes
 * to failureHandler, and a transport-level Throwable goes to onFailure. The WebService instance is
 * the only state shared between calls.
 */
package com.drarorex.ui.suggestedFriend

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionBigCarousel.PeopleBigCarouselResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles.PeopleCoolProfilesResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles.PeoplePopularProfilesResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerResponse
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.data.suggestions.SyncFriendsRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Because this is a Kotlin object, there is one instance. Requests started from it are
 * independent, nothing orders them, and their callbacks may arrive in any order.
 */
object SuggestedFriendRepository {

    /**
     * This is created once, when the object is first accessed. If getService throws at that point,
     * the object fails to initialize and later accesses fail as well.
     */
    private val webService: WebService = ApiHelper.getService()

    /**
     * Sends the SyncFriendsRequest to syncFriends. None of the three handlers runs before this
     * method returns, because enqueue only schedules the call.
     */
    fun getData(
        successHandler: (FollowResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: SyncFriendsRequest
    ) {

        webService.syncFriends(request) .enqueue(object: Callback<FollowResponse> {

            override fun onResponse(call: Call<FollowResponse>?, response: Response<FollowResponse>?) {
                    // Retrofit fills body() only for a 2xx response and errorBody() only for other
                    // codes, so at most one of these branches runs. A 2xx with no content, such as
                    // a 204, leaves both null, and then no handler is called.
                    if(response?.body() != null) {
                        // The null check above covers this !!, since body() returns the same
                        // stored value on each call.
                        successHandler(response.body()!!)
                    }
                    if(response?.errorBody() != null){
                        // Only the String from handleApiError reaches the caller. The status code
                        // and headers are not passed on.
                        failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                    }
            }

            override fun onFailure(call: Call<FollowResponse>?, t: Throwable?) {
                // A null Throwable is dropped, so in that case none of the three handlers runs.
                if (t != null) {
                    onFailure(t);
                }
            }
        })

    }

    /**
     * Requests one page of friend suggestions. pageNumber is passed to the service unchanged and
     * is not range-checked here.
     */
    fun getFriends(
        successHandler: (SuggestionResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        pageNumber: Int
    ) {

        webService.getFriends(pageNumber) .enqueue(object: Callback<SuggestionResponse> {

            override fun onResponse(call: Call<SuggestionResponse>?, response: Response<SuggestionResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                // As in getData, an error response produces only the parsed message, never a call
                // to successHandler.
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            // This failure path forwards the Throwable without logging it through DrarorexErr,
            // unlike getFacebookFriends and the find-people methods below.
            override fun onFailure(call: Call<SuggestionResponse>?, t: Throwable?) {
                if (t != null) {
                    onFailure(t);
                }
            }
        })

    }

    /**
     * Posts a FollowRequest and yields the same FollowResponse type that getData does.
     */
    fun followUser(
        successHandler: (FollowResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: FollowRequest
    ){

        webService.followUser(request) .enqueue(object: Callback<FollowResponse> {

            override fun onResponse(call: Call<FollowResponse>?, response: Response<FollowResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            // A network or conversion failure reaches onFailure here, never failureHandler, which
            // receives only server error bodies.
            override fun onFailure(call: Call<FollowResponse>?, t: Throwable?) {
                if (t != null) {
                    onFailure(t);
                }
            }
        })

    }

    /**
     * Sends an IgnoreRequest. The response type is IgnoreResponse, so its success handler differs
     * from the follow handlers.
     */
    fun ignoreRequest(
        successHandler: (IgnoreResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: IgnoreRequest
    ){

        webService.ignoreRequest(request) .enqueue(object: Callback<IgnoreResponse> {

            override fun onResponse(call: Call<IgnoreResponse>?, response: Response<IgnoreResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<IgnoreResponse>?, t: Throwable?) {
                if (t != null) {
                    onFailure(t);
                }
            }
        })

    }

    /**
     * Fetches one page of suggestions of type FBFriendsSuggestionsResponse. page is passed on
     * unchanged.
     */
    fun getFacebookFriends(
        successHandler: (FBFriendsSuggestionsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int
    ) {

        webService.getFacebookFriends(page) .enqueue(object: Callback<FBFriendsSuggestionsResponse> {

            override fun onResponse(call: Call<FBFriendsSuggestionsResponse>?, response: Response<FBFriendsSuggestionsResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<FBFriendsSuggestionsResponse>?, t: Throwable?) {
                if (t != null) {
                    // The failed call and its Throwable are logged before being handed on, so the
                    // log entry is written even if the caller's onFailure throws.
                    DrarorexErr.log(call, t)
                    onFailure(t);
                }
            }
        })

    }

    /**
     * Takes no request parameters. The call is fully defined by the service method.
     */
    fun getFindPeopleBigCarousel(
        successHandler: (PeopleBigCarouselResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {

        // The shape of this call matches the methods above: enqueue, then body, error body or
        // Throwable.
        webService.getFindPeopleBigCarousel() .enqueue(object: Callback<PeopleBigCarouselResponse> {

            override fun onResponse(call: Call<PeopleBigCarouselResponse>?, response: Response<PeopleBigCarouselResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<PeopleBigCarouselResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure(t);
                }
            }
        })

    }

    /**
     * page and tasteMakerType are nullable and reach the service exactly as given. No default is
     * substituted here when either is null.
     */
    fun getFindPeopleGetTasteMakers(
        successHandler: (PeopleTasteMakerResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int?,
        tasteMakerType: Int?
    ) {

        webService.getFindPeopleGetTasteMakers(page, tasteMakerType) .enqueue(object: Callback<PeopleTasteMakerResponse> {

            override fun onResponse(call: Call<PeopleTasteMakerResponse>?, response: Response<PeopleTasteMakerResponse>?) {
                // A non-null body is delivered whole. Any paging or filtering of its contents is
                // left to the success handler.
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<PeopleTasteMakerResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure(t);
                }
            }
        })

    }

    /**
     * Same flow as getFindPeopleGetTasteMakers, but with only a nullable page.
     */
    fun getFindPeopleCoolProfiles(
        successHandler: (PeopleCoolProfilesResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int?
    ) {

        webService.getFindPeopleCoolProfiles(page) .enqueue(object: Callback<PeopleCoolProfilesResponse> {

            override fun onResponse(call: Call<PeopleCoolProfilesResponse>?, response: Response<PeopleCoolProfilesResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            // Logging and forwarding happen only when t is non-null, in that order.
            override fun onFailure(call: Call<PeopleCoolProfilesResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure(t);
                }
            }
        })

    }

    /**
     * Same flow as getFindPeopleCoolProfiles. It differs only in the service method and response
     * type.
     */
    fun getFindPeoplePopularProfiles(
        successHandler: (PeoplePopularProfilesResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int?
    ) {

        webService.getFindPeoplePopularProfiles(page) .enqueue(object: Callback<PeoplePopularProfilesResponse> {

            override fun onResponse(call: Call<PeoplePopularProfilesResponse>?, response: Response<PeoplePopularProfilesResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                // An error body on this path yields just the handleApiError String for
                // failureHandler.
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<PeoplePopularProfilesResponse>?, t: Throwable?) {
                if (t != null) {
                    DrarorexErr.log(call, t)
                    onFailure(t);
                }
            }
        })

    }

    /**
     * page and category are nullable and are forwarded unchanged together, in the same order as in
     * the service call.
     */
    fun getFindPeopleCategoryRaters(
        successHandler: (PeopleCategoryRatersResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        page: Int?,
        category: Int?
    ) {

        webService.getFindPeopleCategoryRaters(page, category) .enqueue(object: Callback<PeopleCategoryRatersResponse> {

            override fun onResponse(call: Call<PeopleCategoryRatersResponse>?, response: Response<PeopleCategoryRatersResponse>?) {
                if(response?.body() != null) {
                    successHandler(response.body()!!)
                }
                // Because Retrofit leaves body() null for a non-2xx response, reaching this branch
                // means successHandler was not called for this response.
                if(response?.errorBody() != null){
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<PeopleCategoryRatersResponse>?, t: Throwable?) {
                if (t != null) {
                    // As in the other find-people methods, the failure is logged through
                    // DrarorexErr before onFailure runs.
                    DrarorexErr.log(call, t)
                    onFailure(t);
                }
            }
        })

    }



}
