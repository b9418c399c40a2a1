/*
 * Sends list-related requests (bookmarks, creating, editing, deleting and updating lists, adding
 * searched or suggested items, food pre-suggestions and external recommendations) through one
 * shared Retrofit WebService and reports each outcome through three caller-supplied callbacks.
 * Every method enqueues a single asynchronous call and returns at once. On a response, a parsed
 * body goes to successHandler, while an error body is turned into a string by
 * ApiHelper.handleApiError and goes to failureHandler. Transport failures go to onFailure. The
 * only shared mutable state is the two call fields, which the search-style methods overwrite with
 * their latest call.
 */
package com.drarorex.ui.newSaveRate.createList

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.createList.addItem.AddItemRequest
import com.drarorex.data.createList.addList.AddListRequest
import com.drarorex.data.createList.addList.AddListResponse
import com.drarorex.data.createList.editList.EditListRequest
import com.drarorex.data.createList.searchItem.SearchItemRequest
import com.drarorex.data.createList.searchItem.SearchItemResponse
import com.drarorex.data.search.DataAddSearchItemResponse
import com.drarorex.data.search.SearchExternalAddItemResponse
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CreateListRepository {

    /**
     * Obtained once, when the object is first accessed, and reused by every method below.
     */
    private var webService: WebService = ApiHelper.getService()
    /**
     * Reassigned by every getBookmarks call, so it only ever refers to the most recent bookmarks
     * request.
     */
    private  var requestReview: Call<SearchItemResponse>? = null
    /**
     * Overwritten by addSearchedItems, addSearchedItemsFoodDrink, getFoodPreSavedSuggestion,
     * getFoodPreSuggestion and addSugestedList. It refers only to whichever of these was started
     * last. Starting a new one does not cancel the previous call, so both can still deliver
     * callbacks.
     */
    private var mCall: Call<SearchItemResponse>? = null

    /**
     * Fetches bookmarks for a list. Transport failures are passed to onFailure without DrarorexErr
     * logging, and a cancelled call reports nothing.
     */
    fun getBookmarks(
        successHandler: (SearchItemResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: CollectionRequest
    ) {
        // Runs before the new call is created, so whatever SaveScreenRepository.cancelRequest does
        // happens before this request is enqueued.
        SaveScreenRepository.cancelRequest();
        requestReview = webService.getBookMarksValueForList(request)
        requestReview?.enqueue(object : Callback<SearchItemResponse> {
            override fun onResponse(
                call: Call<SearchItemResponse>,
                response: Response<SearchItemResponse>
            ) {
                // In Retrofit, a successful response carries body() and no errorBody(), and an
                // unsuccessful one the reverse, so at most one of the two handlers runs. A
                // successful response with an empty body, such as 204, reaches neither handler.
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    // The !! relies on the null check in the if condition just above.
                    val error = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<SearchItemResponse>?, t: Throwable?) {
                // Retrofit reports a cancelled call through onFailure. Returning here keeps a
                // cancellation from reaching the caller's onFailure as an error.
                if(call?.isCanceled == true){
                    return
                }
                t?.let { onFailure.invoke(t) }
            }
        })

    }

    /**
     * Creates a list. The call is not stored, so nothing in this object can cancel it, and every
     * transport failure is logged and then passed on.
     */
    fun addNewList(
        successHandler: (AddListResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: AddListRequest
    ) {
        webService.addNewList(request)
            .enqueue(object : Callback<AddListResponse> {
                override fun onResponse(call: Call<AddListResponse>, response: Response<AddListResponse>) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response?.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

                // A failure with a null throwable is dropped and reaches no callback.
                override fun onFailure(call: Call<AddListResponse>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure.invoke(t)
                    }
                }
            })
    }

    /**
     * Deletes a list. The two IDs go to the service in the order listID, userID, so swapping the
     * arguments sends the wrong values.
     */
    fun deleteList(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        listID: String,
        userID: String
    ) {
        webService.deleteList(listID, userID)
            .enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>, response: Response<Status>) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response?.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

                // Logs through DrarorexErr with the failed call before notifying the caller.
                override fun onFailure(call: Call<Status>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure.invoke(it)
                    }
                }
            })
    }

    /**
     * Edits a list and reports the resulting Status. Error handling matches addNewList.
     */
    fun editList(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: EditListRequest
    ) {
        webService.editList(request)
            .enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>, response: Response<Status>) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response?.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

                override fun onFailure(call: Call<Status>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure.invoke(t)
                    }
                }
            })
    }

    /**
     * Sends searched items and stores the call in mCall. A cancelled call stays silent, while
     * other failures are logged and then passed to onFailure.
     */
    fun addSearchedItems(
        successHandler: (SearchItemResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: SearchItemRequest
    ) {
        // Replacing mCall here means a later cancel through mCall would reach only the newest
        // call, not this one.
        mCall = webService.addSearchedItems(request)
        mCall?.enqueue(object : Callback<SearchItemResponse> {
            override fun onResponse(
                call: Call<SearchItemResponse>,
                response: Response<SearchItemResponse>
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<SearchItemResponse>?, t: Throwable?) {
                if(call?.isCanceled == true){
                    return
                }
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Same flow as addSearchedItems, but through the food endpoint. It shares mCall with the other
     * search methods.
     */
    fun addSearchedItemsFoodDrink(
        successHandler: (SearchItemResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: SearchItemRequest
    ) {
        mCall = webService.addSearchedItemsFood(request)
        mCall?.enqueue(object : Callback<SearchItemResponse> {
            override fun onResponse(
                call: Call<SearchItemResponse>,
                response: Response<SearchItemResponse>
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<SearchItemResponse>?, t: Throwable?) {
                if(call?.isCanceled == true){
                    return
                }
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure.invoke(t)
                }
            }
        })
    }


    //get pre saved suggestion for food
    fun getFoodPreSavedSuggestion(
        successHandler: (SearchItemResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        requestData: PreSuggestionRequest
    ) {
        // Unlike the add methods, a failure here is passed on without being logged through
        // DrarorexErr.
        mCall = webService.getPreSuggestionSavedForFood(requestData)
        // Response handling is the same as in the add methods: body to successHandler, parsed
        // error body to failureHandler.
        mCall?.enqueue(object : Callback<SearchItemResponse> {
            override fun onResponse(
                call: Call<SearchItemResponse>, response: Response<SearchItemResponse>) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<SearchItemResponse>?, t: Throwable?) {
                if(call?.isCanceled == true){
                    return
                }
                t?.let {
                    onFailure.invoke(t)
                }
            }
        })
    }

 //get pre suggestion for food
    fun getFoodPreSuggestion(
        successHandler: (SearchItemResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        requestData: PreSuggestionRequest
    ) {
        // This also overwrites mCall, so running this and getFoodPreSavedSuggestion back to back
        // leaves only the second call in the field.
        mCall = webService.getPreSuggestionForFood(requestData)
        mCall?.enqueue(object : Callback<SearchItemResponse> {
            override fun onResponse(
                call: Call<SearchItemResponse>, response: Response<SearchItemResponse>
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<SearchItemResponse>?, t: Throwable?) {
                if(call?.isCanceled == true){
                    return
                }
                t?.let {
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Adds a suggested list using the same SearchItemRequest type as addSearchedItems. A cancelled
     * call is silent, and other failures are logged before being passed on.
     */
    fun addSugestedList(
        successHandler: (SearchItemResponse) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: SearchItemRequest
    ) {
        mCall = webService.addSuggestedList(request)
        mCall?.enqueue(object : Callback<SearchItemResponse> {
            override fun onResponse(
                call: Call<SearchItemResponse>,
                response: Response<SearchItemResponse>
            ) {
                response?.body()?.let {
                    successHandler.invoke(it)
                }
                if (response?.errorBody() != null) {
                    val error = ApiHelper.handleApiError(response?.errorBody()!!)
                    failureHandler.invoke(error)
                }
            }

            override fun onFailure(call: Call<SearchItemResponse>?, t: Throwable?) {
                if(call?.isCanceled == true){
                    return
                }
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure.invoke(t)
                }
            }
        })
    }

    /**
     * Despite its name, this sends an AddItemRequest and reports a Status. The call is not stored,
     * and failures are logged and passed on.
     */
    fun updateList(
        successHandler: (Status) -> Unit,
        failureHandler: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
        request: AddItemRequest
    ) {
        webService.updateList(request)
            .enqueue(object : Callback<Status> {
                override fun onResponse(call: Call<Status>, response: Response<Status>) {
                    response?.body()?.let {
                        successHandler.invoke(it)
                    }
                    if (response?.errorBody() != null) {
                        val error = ApiHelper.handleApiError(response?.errorBody()!!)
                        failureHandler.invoke(error)
                    }
                }

                override fun onFailure(call: Call<Status>?, t: Throwable?) {
                    t?.let {
                        DrarorexErr.log(call, it)
                        onFailure.invoke(t)
                    }
                }
            })
    }

    /**
     * Runs an external search and passes only the inner data of SearchExternalAddItemResponse to
     * successHandler. Arguments go to the service in the order text, category, page, latLong.
     */
    fun getRecommendations(
        successHandler:(DataAddSearchItemResponse)->Unit,
        failureHandler:(String)->Unit,
        onFailure:(Throwable)->Unit,
        text: String,
        category:  Int,
        page: Int,
        latLong: String){

        webService.getExternalSearchCreateList(text, category, page, latLong).enqueue(object : Callback<SearchExternalAddItemResponse>{
            // No cancellation check or DrarorexErr logging here, so any non-null throwable,
            // including one from a cancelled call, reaches onFailure.
            override fun onFailure(call: Call<SearchExternalAddItemResponse>?, t: Throwable?) {
                if (t != null) {
                    onFailure.invoke(t)
                }
            }

            override fun onResponse(call: Call<SearchExternalAddItemResponse>, response: Response<SearchExternalAddItemResponse>) {
                response?.body()?.let {
                    // A body whose data is null counts as a failure. For example, a 200 response
                    // with data missing calls failureHandler("No data found") and never calls
                    // successHandler.
                    if(it.data==null){
                        failureHandler.invoke("No data found")
                    }
                    it?.data?.let { it1 ->
                        successHandler.invoke(it1)
                    }
                }
                // Unlike the other methods, the parsed error text is also written to Logcat with
                // the tag "error body" before failureHandler receives it.
                if (response?.errorBody() != null) {
                    val errorBody = response?.errorBody()
                    errorBody?.let {
                        val str: String = ApiHelper.handleApiError(it)
                        Log.e("error body", "" + str)
                        failureHandler.invoke(str)
                    }
                }
            }

        })

    }


}
