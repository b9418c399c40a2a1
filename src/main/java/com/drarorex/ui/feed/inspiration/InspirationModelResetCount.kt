/*
 * Asks the repository to reset a count and posts its result to responseResetCount without showing
 * a loader.
 */
package com.drarorex.ui.feed.inspiration

fun InspirationModel.resetCount() {
    isLoading.postValue(false)
    // A failure reaches onFailure, but an API error only clears isLoading.
    InspirationRepository.resetCount(successHandler = {response ->
        responseResetCount.postValue(response)
        isLoading.postValue(false)
    },failureHandler = {_ ->
        isLoading.postValue(false)
    },onFailure = {
        onFailure.postValue(it)
        isLoading.postValue(false)
    })
}
