/*
 * Suspending step that hands a swipe refresh to the fragment's pullToRefresh.
 */
package com.drarorex.ui.feed.inspiration

class PullToRefreshCoroutine(private val listener: PullToRefreshListener) {

    suspend fun execute() {
        listener.fragment.pullToRefresh() }

}
