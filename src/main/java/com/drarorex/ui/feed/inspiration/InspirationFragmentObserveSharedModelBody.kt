/*
 * Reacting to the shared model only triggers a pull-to-refresh.
 */
package com.drarorex.ui.feed.inspiration

internal suspend fun InspirationFragment.observeSharedModelBody() {
    pullToRefresh()
}
