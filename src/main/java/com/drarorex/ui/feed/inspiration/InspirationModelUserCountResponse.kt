package com.drarorex.ui.feed.inspiration

fun InspirationModel.userCountResponse() {
        isLoading.postValue(false)
        getUserCountResponse(
            onSuccess = {response ->
                responseUserCountResponse.postValue(response)
                isLoading.postValue(false)
            }, onResponseFailure = {error ->
                apiError.postValue(error)
                isLoading.postValue(false)
            }, onFailure = {failure ->
                onFailure.postValue(failure)
                isLoading.postValue(false)
            }
        )
}
