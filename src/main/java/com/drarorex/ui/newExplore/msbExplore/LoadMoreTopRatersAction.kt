/*
 * Calls the fragment's category top-raters fetch for a load-more request.
 */
package com.drarorex.ui.newExplore.msbExplore

class LoadMoreTopRatersAction(private val action: LoadMoreItemsAction) {

    suspend operator fun invoke() {

        action.fragment.getCategoryTopRatersApi()
    }
}
