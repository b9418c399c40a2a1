/*
 * Fetches the discover-daily count into responseNewActivityCount, with isLoading kept false
 * throughout.
 */
package com.drarorex.ui.feed.inspiration

fun InspirationModel.getNewActivityCount() {
        isLoading.postValue(false)
        // Errors and failures are not forwarded; they only reset the loading flag.
        InspirationRepository.getDiscoverDailyCount(successHandler = {response ->
            responseNewActivityCount.postValue(response)
            isLoading.postValue(false)
        },failureHandler = {_ ->
            isLoading.postValue(false)
        },onFailure = {
            isLoading.postValue(false)
        })
}
