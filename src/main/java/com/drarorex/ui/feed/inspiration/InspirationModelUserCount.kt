/*
 * Extension functions on InspirationModel that fetch a user count through InspirationRepository:
 * the loading flag is raised first, and whichever callback runs posts the response, error or
 * throwable, then clears the flag.
 */
package com.drarorex.ui.feed.inspiration

import com.drarorex.data.userCountResponse.UserCountResponse

internal fun InspirationModel.userCountResponseBody() {
    isLoading.postValue(true)
    InspirationRepository.userCount(
        userCountSuccess(),
        userCountError(),
        userCountFailure()
    )
}

private fun InspirationModel.userCountSuccess(): (UserCountResponse) -> Unit = { response ->
    responseUserCountResponse.postValue(response)
    isLoading.postValue(false)
}

private fun InspirationModel.userCountError(): (String) -> Unit = { error ->
    apiError.postValue(error)
    isLoading.postValue(false)
}

private fun InspirationModel.userCountFailure(): (Throwable) -> Unit = { failure ->
    onFailure.postValue(failure)
    isLoading.postValue(false)
}
