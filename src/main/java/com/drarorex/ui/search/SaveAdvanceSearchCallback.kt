/*
 * Delivers the result of saving an advanced search: a body goes to successHandler, an error body
 * becomes a message through ApiHelper.handleApiError for failureHandler, and exceptions go to
 * onFailure. Unlike the search callbacks, it does not log.
 */
package com.drarorex.ui.search

import com.drarorex.api.service.ApiHelper
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveAdvanceSearchCallback(
    private val successHandler: (SaveAdvanceSearchResponse) -> Unit,
    private val failureHandler: (String) -> Unit,
    private val onFailure: (Throwable) -> Unit
) : Callback<SaveAdvanceSearchResponse> {
    override fun onResponse(
        call: Call<SaveAdvanceSearchResponse>,
        response: Response<SaveAdvanceSearchResponse>
    ) {
        val result = response.body()
        result?.let(successHandler)
        if (response.errorBody() != null) {
            // The !! holds because errorBody was checked just above.
            val errorResponse = ApiHelper.handleApiError(response.errorBody()!!)
            failureHandler(errorResponse)
        }
    }

    override fun onFailure(call: Call<SaveAdvanceSearchResponse>, t: Throwable) {
        onFailure(t)
    }
}
