/*
 * Fetches the next feed page through the fragment's view model after advancing the fragment's page
 * counter.
 */
package com.drarorex.ui.feed.inspiration

class LoadMoreCoroutine(private val action: LoadMoreAction) {

    suspend fun execute() {
        // Increment current page
        action.fragment.mPage++

        action.fragment.getRequestModel()

        action.fragment.mFeedsAdapter?.addLoadMore()

        // If there is no request, discover is skipped, but the load-more row has already been
        // added.
        action.fragment.mRequest?.let { request ->
            action.fragment.mViewModel?.discover(request, false, false)
        }
    }

}
