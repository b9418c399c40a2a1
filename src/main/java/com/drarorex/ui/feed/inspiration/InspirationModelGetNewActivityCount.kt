package com.drarorex.ui.feed.inspiration

fun InspirationModel.getNewActivityCount() {
        isLoading.postValue(false)
        InspirationRepository.getDiscoverDailyCount(onSuccess = {response ->
            responseNewActivityCount.postValue(response)
            isLoading.postValue(false)
        },onResponseFailure = {_ ->
            isLoading.postValue(false)
        },onFailure = {
            isLoading.postValue(false)
        })
}
