/*
 * Calls the fragment's inspired-by carousel load with false for a load-more request.
 */
package com.drarorex.ui.newExplore.msbExplore

class LoadMoreInspiredAction(private val action: LoadMoreItemsAction) {

    suspend operator fun invoke() {

        action.fragment.getInspiredByCarousel(false)
    }

}
