package com.drarorex.ui.feed.inspiration

fun InspirationModel.getInAppNotificationCount() {
    isLoading.postValue(false)
    InspirationRepository.getInAppNotificationCount(onSuccess = {response ->
        responseInAppNotificationCount.postValue(response)
        isLoading.postValue(false)
    },onResponseFailure = {error ->
        isLoading.postValue(false)
    },onFailure = {error ->
        isLoading.postValue(false)
    }
    )
}
