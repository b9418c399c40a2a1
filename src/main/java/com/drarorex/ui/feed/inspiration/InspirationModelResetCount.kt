package com.drarorex.ui.feed.inspiration

fun InspirationModel.resetCount() {
    isLoading.postValue(false)
    InspirationRepository.resetCount(onSuccess = {response ->
        responseResetCount.postValue(response)
        isLoading.postValue(false)
    },onResponseFailure = {_ ->
        isLoading.postValue(false)
    },onFailure = {
        onFailure.postValue(it)
        isLoading.postValue(false)
    })
}
