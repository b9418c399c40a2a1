/*
 * Wraps WebService calls to fetch, submit and search cuisine and book-genre tags, and reports each
 * result through the three callbacks the caller passes in. Each method enqueues its call
 * asynchronously. A non-null body goes to successHandler, and an error body is turned into a
 * message by ApiHelper.handleApiError and goes to failureHandler. Transport failures go to the
 * Throwable handler. The two search methods share the single mCall field, so starting either one
 * cancels whichever search is still pending. Fetch and submit calls are not kept, so this object
 * cannot cancel them.
 */
package com.drarorex.dialog.cuisines

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.bookGenre.AddBookGenreRequest
import com.drarorex.data.cuisines.CuisineRequest
import com.drarorex.data.cuisines.CuisinesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AddCuisineRepository {

    /**
     * Holds only the latest search call, for searchList and searchBookGenreList alike; fetch and
     * submit methods never touch it.
     */
    private var mCall: Call<CuisinesResponse>? = null
    /**
     * Obtained once, on first use of this object, and then reused by every method.
     */
    private val webService: WebService = ApiHelper.getService()

    /**
     * Fetches cuisine tags for catId, which may be null and is passed to the service unchanged.
     */
    fun getCuisinesTag(successHandler: (CuisinesResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit,catId : Int?) {


        val call = webService.getCuisinesTag(catId)


        call.enqueue(object : Callback<CuisinesResponse> {
            override fun onResponse(call: Call<CuisinesResponse>?, response: Response<CuisinesResponse>?) {

                // Retrofit gives a body only for a successful status and an error body only for a
                // failed one, so at most one handler fires per response; a successful response
                // with an empty body fires neither.
                if (response?.body() != null) {

                    successHandler(response.body()!!)
                }

                if (response?.errorBody() != null) {
                    val data: String = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(data)
                }


            }

            // Network or conversion errors land here; if the throwable is null, no callback runs
            // at all.
            override fun onFailure(call: Call<CuisinesResponse>?, t: Throwable?) {

                if (t != null) {
                    onFailure(t)
                }
            }
        })
    }
    /**
     * Same flow as getCuisinesTag, but against the book-genre tag endpoint.
     */
    fun getBookGenre(successHandler: (CuisinesResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit,catId : Int?) {


        val call = webService.getBookGenreCuisinesTag(catId)


        call.enqueue(object : Callback<CuisinesResponse> {
            override fun onResponse(call: Call<CuisinesResponse>?, response: Response<CuisinesResponse>?) {

                if (response?.body() != null) {

                    successHandler(response.body()!!)
                }

                if (response?.errorBody() != null) {
                    val data: String = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(data)
                }


            }

            override fun onFailure(call: Call<CuisinesResponse>?, t: Throwable?) {

                if (t != null) {
                    onFailure(t)
                }
            }
        })
    }


    /**
     * Posts a new cuisine; the reply is a Status rather than a tag list.
     */
    fun submitCuisines(successHandler: (Status) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit,request: CuisineRequest
    ) {

        val call = webService.submitCuisines(request)

        call.enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {



                if (response?.body() != null) {
                    successHandler(response.body()!!)
                }

                if (response?.errorBody() != null) {
                    val data: String = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(data)
                }

            }

            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                if (t != null) {
                    // String concatenation turns a null localizedMessage into the text null, so
                    // Log.e always gets a non-null message.
                    Log.e("error", "" + t.localizedMessage)

                    onFailure(t)
                }
            }
        })
    }
    /**
     * Book-genre counterpart of submitCuisines, taking an AddBookGenreRequest.
     */
    fun submitbookGenre(successHandler: (Status) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit,request: AddBookGenreRequest) {

        val call = webService.submitBookGenreCuisines(request)

        call.enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                if (response?.body() != null) {
                    successHandler(response.body()!!)
                }
                if (response?.errorBody() != null) {
                    val data: String = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(data)
                }

            }

            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                if (t != null) {
                    Log.e("error", "" + t.localizedMessage)

                    onFailure(t)
                }
            }
        })
    }


    /**
     * Meant for search-as-you-type: typing "pi" and then "piz" cancels the "pi" call before the
     * "piz" call is enqueued, and the cancelled call is then dropped in onFailure.
     */
    fun searchList(successHandler: (CuisinesResponse) -> Unit, failureHandler: (String) -> Unit, onFaliureHandler: (Throwable) -> Unit, value: String?,category:Int?) {

        // Cancels any pending search, including one started by searchBookGenreList, because both
        // methods store their call in mCall.
        mCall?.cancel()

        mCall=webService.searchCuisines(category,value)


        mCall?.enqueue(object : Callback<CuisinesResponse> {
            override fun onResponse(call: Call<CuisinesResponse>?, response: Response<CuisinesResponse>?) {

                if (response?.body() != null) {
                    successHandler(response.body()!!)
                }

                if (response?.errorBody() != null) {
                    val data: String = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(data)
                }

            }

            override fun onFailure(call: Call<CuisinesResponse>?, t: Throwable?) {

                // A cancelled search means a newer one replaced it, so it is not reported as an
                // error.
                if (call?.isCanceled == true) {
                    return
                }

                if (t != null) {
                    onFaliureHandler(t)
                }
            }


        })
    }
    /**
     * Same as searchList, but against the book-genre search endpoint; it shares mCall, so it
     * cancels cuisine searches too.
     */
    fun searchBookGenreList(successHandler: (CuisinesResponse) -> Unit, failureHandler: (String) -> Unit, onFaliureHandler: (Throwable) -> Unit, value: String?,category:Int?) {

        mCall?.cancel()

        mCall=webService.searchBookGenreCuisines(category,value)


        mCall?.enqueue(object : Callback<CuisinesResponse> {
            override fun onResponse(call: Call<CuisinesResponse>?, response: Response<CuisinesResponse>?) {

                if (response?.body() != null) {
                    successHandler(response.body()!!)
                }

                if (response?.errorBody() != null) {
                    val data: String = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler(data)
                }

            }

            override fun onFailure(call: Call<CuisinesResponse>?, t: Throwable?) {

                // Drops the search that a newer call cancelled, as in searchList.
                if (call?.isCanceled == true) {
                    return
                }

                if (t != null) {
                    onFaliureHandler(t)
                }
            }


        })
    }

}
