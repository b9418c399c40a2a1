/*
 * Wraps the bookmark and saved-list endpoints of the shared web service in callback-style calls
 * that return immediately. Each method enqueues one asynchronous Retrofit call and routes its
 * outcome to one of three handlers: a parsed body goes to successHandler, an error body goes to
 * failureHandler after ApiHelper.handleApiError turns it into a String, and a transport failure
 * goes to onFailure. Only getBookmarks keeps its call in shared state. Starting a new getBookmarks
 * or calling cancelRequest therefore cancels the previous one, and that cancelled call's failure
 * is swallowed.
 */
package com.drarorex.ui.newSaveRate.saveSection

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.data.listSave.SavedListCategoryResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A singleton object, so the service and the stored call are shared by every caller in the
 * process.
 */
object SaveScreenRepository {
    /**
     * Obtained once, when the object is first accessed, and reused by every request method below.
     */
    private val webService = ApiHelper.getService()
    /**
     * Holds only the most recent getBookmarks call; the other methods never store their calls, so
     * cancelRequest cannot stop them.
     */
    private var requestReview: Call<ResponseReview>? = null

    /**
     * The arguments are forwarded to the service in the order given. Calls are not cancelled here,
     * so overlapping requests each reach the handlers in whatever order they complete.
     */
    fun getLatestBookmarks(
        successHandler: (LatestRecommendationsResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        userId: String,
        page: Int,
        latlng: String,
        distanceCalculator: Int,
        searchText: String
    ) {
        webService.getLatestBookmarks(userId,page,latlng,distanceCalculator,searchText)
            .enqueue(object : Callback<LatestRecommendationsResponse> {
            override fun onResponse(
                call: Call<LatestRecommendationsResponse>?,
                response: Response<LatestRecommendationsResponse>?
            ) {
                // Retrofit gives a successful response a body and an unsuccessful one an error
                // body, so at most one of these two branches normally runs. A successful response
                // with a null body reaches no handler at all.
                response?.body()?.let { res ->
                    successHandler(res)
                }
                if (response?.errorBody() != null)
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<LatestRecommendationsResponse>?, t: Throwable?) {
                // A null throwable invokes no handler, so the caller gets no callback in that
                // case.
                t?.let { onFailure(it) }
            }

        })

    }
    fun getBookmarks(
        successHandler: (ResponseReview) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,request: CollectionRequest
    ) {
        // Cancelling first means a superseded request ends in onFailure as cancelled and is
        // dropped there. As a result, only the newest getBookmarks request should normally reach
        // the handlers.
        cancelRequest()
        // Enqueues its own call: another caller may replace the shared field meanwhile.
        webService.getBookMarks(request).also { requestReview = it }.enqueue(object : Callback<ResponseReview> {

            override fun onResponse(call: Call<ResponseReview>?,response: Response<ResponseReview>?) {

                response?.body()?.let { res ->

                    successHandler(res)

                }
                if (response?.errorBody() != null)
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))

            }

            override fun onFailure(call: Call<ResponseReview>?, t: Throwable?) {
                // A cancelled call returns without notifying anyone, so a caller that cancels or
                // replaces a request receives neither a success nor a failure for it.
                call?.let {
                    if (it.isCanceled)
                        return
                }

                t?.let {
                    onFailure(it)
                }

            }

        })

    }

    /**
     * Affects only the call stored by getBookmarks. The field is not cleared afterwards, so it
     * keeps referring to the last call even once that call has finished.
     */
    fun cancelRequest(){
        requestReview?.cancel()
    }

    /**
     * Uses the same three-way dispatch as the other methods, with no cancellation.
     */
    fun getAllListsBookmarks(    successHandler: (SavedListCategoryResponse) -> Unit,
                                 failureHandler: (String) -> Unit,
                                 onFailure: (Throwable) -> Unit,profileID:String,page:Int,searchText:String) {
        webService.getAllListsBookmarked(profileID, page, searchText)
            .enqueue(object : Callback<SavedListCategoryResponse> {
            override fun onResponse(
                call: Call<SavedListCategoryResponse>?,
                response: Response<SavedListCategoryResponse>?
            ) {
                response?.body()?.let { res ->
                    successHandler(res)
                }
                if (response?.errorBody() != null)
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<SavedListCategoryResponse>?, t: Throwable?) {
                t?.let { onFailure(it) }
            }

        })

    }

    /**
     * Sends the whole SavedListCategoryRequest as built by the caller; the routing of the result
     * matches getAllListsBookmarks.
     */
    fun  getCategoryListBookmarks(    successHandler: (SavedListCategoryResponse) -> Unit,
                                      failureHandler: (String) -> Unit,
                                      onFailure: (Throwable) -> Unit,request: SavedListCategoryRequest) {
        webService.getCategoryListBookmarked(request)
            .enqueue(object : Callback<SavedListCategoryResponse> {
            override fun onResponse(
                call: Call<SavedListCategoryResponse>?,
                response: Response<SavedListCategoryResponse>?
            ) {
                response?.body()?.let { res ->
                    successHandler(res)
                }
                if (response?.errorBody() != null)
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
            }

            override fun onFailure(call: Call<SavedListCategoryResponse>?, t: Throwable?) {
                t?.let { onFailure(it) }

            }

        })
    }
    /**
     * Adding and deleting both report a Status through successHandler. Neither is tracked or
     * cancellable, so two quick add/delete calls for the same item may complete in either order.
     */
    fun  addListBookmark(    successHandler: (Status) -> Unit,
                             failureHandler: (String) -> Unit,
                             onFailure: (Throwable) -> Unit,request: BookmarkRequest) {
        webService.addListBookmark(request)
            .enqueue(object : Callback<Status> {

            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                response?.body()?.let { res ->
                    successHandler(res)
                }
                if (response?.errorBody() != null)
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))

            }

            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                t?.let { onFailure(it) }

            }

        })

    }

    /**
     * Mirrors addListBookmark apart from the service method it calls.
     */
    fun  deleteListBookmark(    successHandler: (Status) -> Unit,
                                failureHandler: (String) -> Unit,
                                onFailure: (Throwable) -> Unit,request: BookmarkRequest) {
        webService.deleteListBookMark(request)
            .enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                response?.body()?.let { res ->
                    successHandler(res)
                }
                if (response?.errorBody() != null)
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))


            }

            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                t?.let { onFailure(it) }

            }

        })

    }
}
