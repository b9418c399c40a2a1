/*
 * Runs two repository requests and publishes their results and errors through LiveData. getSearch
 * sets the inherited loading flag and passes success, API-error and failure callbacks to
 * RateScreenRepository, and each callback stores its result and clears the flag. getSuggestion
 * does the same on the IO dispatcher, with its own loading flag and response field. Both write
 * errors to the same inherited error LiveData.
 */
package com.drarorex.ui.newSaveRate.rateSection.rateScreens

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.search.PredictiveSearchResponse
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RateScreenModel : MyViewModel() {
    var response = MutableLiveData<PredictiveSearchResponse>()
    var isSuggestionLoading = MutableLiveData<Boolean>()
    var preSuggestionResponse = MutableLiveData<PredictiveSearchResponse>()



    /**
     * Assigns LiveData values directly, which LiveData allows only on the main thread. Each
     * callback clears isLoading, so the flag is reset whatever the outcome.
     */
    fun getSearch(text: String, category: Int, latLong: String) {

        isLoading().value = true

        val onSuccess: SuccessCallback<PredictiveSearchResponse> = {
            response.value = it
            isLoading().value = false
        }

        val onApiError: ApiErrorCallback = {
            getApiError().value = it
            isLoading().value = false

        }

        val onFailure: FailureCallback = {
            getOnFailure().value = it
            isLoading().value = false

        }

        RateScreenRepository.getSearchPredictive(
            onSuccess,
            onApiError,
            onFailure,
            text,
            category,
            latLong
        )
    }


    suspend fun getSuggestion(request: PreSuggestionRequest) {

        withContext(Dispatchers.IO) {

            // postValue is used because this block runs on an IO thread, where assigning value
            // directly would throw.
            isSuggestionLoading.postValue(true)

            val onSuccess: SuccessCallback<PredictiveSearchResponse> = {
                preSuggestionResponse.postValue(it)
                isSuggestionLoading.postValue(false)
            }

            val onApiError: ApiErrorCallback = {
                getApiError().postValue(it)
                isSuggestionLoading.postValue(false)

            }

            val onFailure: FailureCallback = {
                getOnFailure().postValue(it)
                isSuggestionLoading.postValue(false)
            }

            RateScreenRepository.getSuggestionLIst(
                onSuccess,
                onApiError,
                onFailure,
                request
            )

        }

    }

    fun cancelRequest(){
        RateScreenRepository.cancelRequest()
    }
}
