/*
 * Load-more handler that first shows a loader row in the adapter, then increments the fragment's
 * page counter and requests the next recommendations.
 */
package com.drarorex.ui.library

import kotlinx.coroutines.launch

class LoadMoreAction(private val fragment: LibraryFragment) : () -> Unit {
    override fun invoke() {
        fragment.mRecommendationAdapter?.addLoader()
        fragment.ioScope.launch {
            fragment.uiScope.launch {
                fragment.mPage += 1
                fragment.getRecommendations(false)
            }
        }
    }
}
