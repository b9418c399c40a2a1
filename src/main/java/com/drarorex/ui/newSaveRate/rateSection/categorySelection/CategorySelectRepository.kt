/*
 * Requests category images through the shared Retrofit service and sends the result to one of
 * three callbacks. A parsed body goes to successHandler, and an error body, turned into a message
 * by ApiHelper.handleApiError, goes to failureHandler. A transport failure is logged through
 * DrarorexErr and then passed to onFailure.
 */
package com.drarorex.ui.newSaveRate.rateSection.categorySelection

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.DrarorexErr
import com.drarorex.data.onBoarding.categoryImages.CategoryImagesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CategorySelectRepository
{
    // Created once, when the object is first used, and shared by every call.
    private val webService = ApiHelper.getService()

    fun chooseCategory(
            successHandler: ((response: CategoryImagesResponse) -> Unit),
            failureHandler: ((message: String) -> Unit),
            onFailure: (t: Throwable) -> Unit
    )
    {
        val call = webService.getCategoryImages()
        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread.
        call.enqueue(object : Callback<CategoryImagesResponse>
        {
            override fun onResponse(
                    call: Call<CategoryImagesResponse>,
                    response: Response<CategoryImagesResponse>
            )
            {
                // A non-2xx response has a null body and a non-null error body, so only the
                // failure branch runs. A 2xx response with an empty body, such as a 204, calls
                // neither handler.
                response?.body()?.let {
                    successHandler(it)
                }
                response?.errorBody()?.let {
                    val errorMessage = ApiHelper.handleApiError(it)
                    failureHandler(errorMessage)
                }
            }

            override fun onFailure(call: Call<CategoryImagesResponse>, t: Throwable)
            {
                t?.let {
                    DrarorexErr.log(call, it)
                    onFailure(it)
                }
            }
        })

    }
}
