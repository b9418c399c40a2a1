package com.drarorex.ui.feed.inspiration

/**
 * What InspirationSharedModelObserver runs when the shared refresh flag changes.
 */
class SharedModelUpdate(private val observer: InspirationSharedModelObserver) {
    suspend fun execute() = observer.fragment.observeSharedModelBody()
}
