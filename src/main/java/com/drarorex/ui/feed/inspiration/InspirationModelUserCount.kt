package com.drarorex.ui.feed.inspiration

/**
 * Shows the loader, then the repository reports through one of the three callbacks.
 */
internal fun InspirationModel.userCountResponseBody() {
    // postValue works off the main thread; observers get the change later on the main thread.
    isLoading.postValue(true)
    InspirationRepository.userCount(
        userCountSuccess(),
        userCountError(),
        userCountFailure()
    )
}
