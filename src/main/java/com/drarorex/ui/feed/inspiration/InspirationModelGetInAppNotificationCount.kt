/*
 * Fetches the in-app notification count into responseInAppNotificationCount without showing a
 * loader.
 */
package com.drarorex.ui.feed.inspiration

fun InspirationModel.getInAppNotificationCount() {
    isLoading.postValue(false)
    // Both error paths only clear isLoading, so a failed fetch leaves the last count in place.
    InspirationRepository.getInAppNotificationCount(successHandler = {response ->
        responseInAppNotificationCount.postValue(response)
        isLoading.postValue(false)
    },failureHandler = {error ->
        isLoading.postValue(false)
    },onFailure = {error ->
        isLoading.postValue(false)
    }
    )
}
