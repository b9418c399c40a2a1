/*
 * Wraps four remote buzz endpoints in asynchronous calls that report each outcome through three
 * caller-supplied lambdas. Each method enqueues a call on the shared service and returns at once,
 * and the result arrives later in a Retrofit callback. A parsed body goes to the success handler.
 * An HTTP error body is turned into a message by ApiHelper.handleApiError and passed to the
 * failure handler. A transport-level Throwable goes to the onFailure lambda.
 */
package com.drarorex.ui.buzz

import android.util.Log
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.buzz.addBuzz.AddBuzzResponse
import com.drarorex.data.buzz.addBuzz.Request
import com.drarorex.data.buzz.editBuzz.EditBuzzRequest
import com.drarorex.data.buzz.editBuzz.EditBuzzResponse
import com.drarorex.data.buzz.getDetailBuzz.GetBuzzDetailResponse
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.buzz.reportBuzz.ReportBuzzResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * As a singleton, every caller shares the one service instance below; no per-call state is kept.
 */
object BuzzRepository {

    /**
     * Obtained once, when the object is first used; all four methods send their requests through
     * it.
     */
    private val webService = ApiHelper.getService()

    // add buzz
    fun addBuzz(successHandler: (AddBuzzResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit, request: Request) {
        // enqueue returns immediately, so callers must react inside the handlers rather than after
        // this method returns.
        webService.addBuzz(request).enqueue(object : Callback<AddBuzzResponse> {
            override fun onResponse(call: Call<AddBuzzResponse>, response: Response<AddBuzzResponse>) {
                // Retrofit leaves body null for non-2xx responses, so only successful responses
                // with a body reach successHandler; a successful empty body calls neither handler.
                response.body()?.let { itResponse ->
                    successHandler(itResponse)
                }
                // Retrofit sets the error body only on unsuccessful responses, so at most one
                // handler fires per response.
                if (response.errorBody() != null) {
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<AddBuzzResponse>, t: Throwable) {
                // Logs an empty message when the Throwable has none, then forwards it.
                Log.e("error", t.localizedMessage ?: "")
                onFailure(t)
            }
        })
    }

    // get buzz detail
    fun getBuzz(successHandler: (GetBuzzDetailResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit, request: String) {
        webService.getBuzz(request).enqueue(object : Callback<GetBuzzDetailResponse> {
            override fun onResponse(call: Call<GetBuzzDetailResponse>, response: Response<GetBuzzDetailResponse>) {
                response.body()?.let { itResponse ->
                    successHandler(itResponse)
                }
                if (response.errorBody() != null) {
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<GetBuzzDetailResponse>, t: Throwable) {
                Log.e("error", t.localizedMessage ?: "")
                onFailure(t)
            }
        })
    }

    // update buzz
    fun updateBuzz(successHandler: (EditBuzzResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit, request: EditBuzzRequest) {
        webService.updateBuzz(request).enqueue(object : Callback<EditBuzzResponse> {
            override fun onResponse(call: Call<EditBuzzResponse>, response: Response<EditBuzzResponse>) {
                response.body()?.let { itResponse ->
                    successHandler(itResponse)
                }
                if (response.errorBody() != null) {
                    failureHandler(ApiHelper.handleApiError(response.errorBody()!!))
                }
            }

            override fun onFailure(call: Call<EditBuzzResponse>, t: Throwable) {
                Log.e("error", t.localizedMessage ?: "")
                onFailure(t)
            }
        })
    }

    // report buzz
    fun reportBuzz(
        successHandler: (ReportBuzzResponse) -> Unit, failureHandler: (String) -> Unit, onFailure: (Throwable) -> Unit,
        request: ReportBuzzRequest?
    ) {
        webService.reportBuzz(request).enqueue(object : Callback<ReportBuzzResponse> {
            // Parameters are nullable here; a null Throwable skips onFailure, and nothing is
            // logged.
            override fun onFailure(call: Call<ReportBuzzResponse>?, t: Throwable?) {
                t?.let(onFailure)
            }

            override fun onResponse(call: Call<ReportBuzzResponse>?, response: Response<ReportBuzzResponse>?) {
                response?.let { itResponse ->
                    itResponse.body()?.let {
                        successHandler(it)
                    }
                }

                // Same rule as above: only a response with an error body reaches failureHandler.
                response?.takeIf { itResponse -> itResponse.errorBody() != null }?.let { itResponse ->
                    failureHandler(ApiHelper.handleApiError(itResponse.errorBody()!!))
                }
            }
        })
    }


}
