/*
 * Wraps the WebService calls for category images and feed muting in asynchronous Retrofit requests
 * and turns each outcome into one of three caller-supplied callbacks. Every method enqueues its
 * call and returns at once. On a response, a body goes to successHandler, an error body goes
 * through ApiHelper.handleApiError to failureHandler, and a response with neither sends its HTTP
 * status message to failureHandler. Transport failures are logged with DrarorexErr and handed to
 * onFailure. The three methods repeat the same handling and differ only in the WebService method
 * called and the result type.
 */
package com.drarorex.ui.newSettings.userPreferences

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.onBoarding.categoryImages.CategoryImagesResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChooseCategoryRepository {
    /**
     * Taken from ApiHelper once, when this object is first initialized, and shared by all three
     * methods.
     */
    private val webService: WebService = ApiHelper.service

    fun chooseCategory(successHandler: (CategoryImagesResponse) -> Unit,
                       failureHandler: (String) -> Unit,
                       onFailure: (Throwable) -> Unit){
        webService.getCategoryImages().enqueue(object : Callback<CategoryImagesResponse> {
            override fun onResponse(call: Call<CategoryImagesResponse>?, response: Response<CategoryImagesResponse>?) {
                // The body and the error body are checked separately. Retrofit fills only one of
                // them per response, so at most one handler runs. A successful response with an
                // empty body is passed to failureHandler with the HTTP status message.
                response?.body()?.let { body ->
                    successHandler(body)
                }
                response?.errorBody()?.let { errorBody ->
                    val message = ApiHelper.handleApiError(errorBody)
                    failureHandler(message)
                }
                // Covers a response that carries neither a body nor an error body, such as a 204
                // success, since without this check no handler would run; a null response object
                // still runs none of them.
                if (response != null && response.body() == null && response.errorBody() == null) {
                    failureHandler(response.message())
                }
            }

            override fun onFailure(call: Call<CategoryImagesResponse>?, t: Throwable?) {
                // A null throwable is skipped entirely, so neither the log nor onFailure runs and
                // the caller is not notified.
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }

    /**
     * Overload that sends request through webService.getCategoryImages(request); its response
     * handling matches the no-argument version above.
     */
    fun chooseCategory(successHandler: (CategoryImagesResponse) -> Unit,
                       failureHandler: (String) -> Unit,
                       onFailure: (Throwable) -> Unit,
                       request: CategoryImagesResponse){
        webService.getCategoryImages(request).enqueue(object : Callback<CategoryImagesResponse> {
            override fun onResponse(call: Call<CategoryImagesResponse>?, response: Response<CategoryImagesResponse>?) {
                response?.body()?.let { body ->
                    successHandler(body)
                }
                response?.errorBody()?.let { errorBody ->
                    val message = ApiHelper.handleApiError(errorBody)
                    failureHandler(message)
                }
                if (response != null && response.body() == null && response.errorBody() == null) {
                    failureHandler(response.message())
                }
            }

            override fun onFailure(call: Call<CategoryImagesResponse>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }

    fun muteFeedCategories(successHandler: (Status) -> Unit,
                           failureHandler: (String) -> Unit,
                           onFailure: (Throwable) -> Unit,
                           request: CategoryImagesResponse){
        // The success type here is Status, not CategoryImagesResponse, even though the request
        // body is a CategoryImagesResponse.
        webService.muteFeedCategories(request).enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                response?.body()?.let { status ->
                    successHandler(status)
                }
                response?.errorBody()?.let { errorBody ->
                    val message = ApiHelper.handleApiError(errorBody)
                    failureHandler(message)
                }
                if (response != null && response.body() == null && response.errorBody() == null) {
                    failureHandler(response.message())
                }
            }

            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })
    }
}
