/*
 * Loads the user count into responseUserCountResponse, routing API errors to apiError and other
 * failures to onFailure.
 */
package com.drarorex.ui.feed.inspiration

fun InspirationModel.userCountResponse() {
        // Unlike the count fetches, this call shows the loader, and every outcome clears it.
        isLoading.postValue(true)
        InspirationRepository.userCount(
            successHandler = {response ->
                responseUserCountResponse.postValue(response)
                isLoading.postValue(false)
            }, failureHandler = {error ->
                apiError.postValue(error)
                isLoading.postValue(false)
            }, onFailure = {failure ->
                onFailure.postValue(failure)
                isLoading.postValue(false)
            }
        )
}
