package com.drarorex.ui.newExplore.foodDrinkSection

import kotlinx.coroutines.launch

/**
 * Load more handler for the deep-dive list: appends loader item and triggers paging.
 */
internal class LoadMoreDeepDiveAction(
    private val fragment: FindFoodDrinkFindNowFragment
) : () -> Unit {
    /**
     * Adds the loader row, advances the page, then fetches the next page.
     */
    override fun invoke() {
        fragment.mFoodDrinkDeepDiveAdapter?.addLoadMore()
        // Incremented before the launch, so the coroutine sees the advanced page number.
        fragment.mPageNo++
        fragment.uiScope.launch { fragment.hitBestInPlaceApi() }
    }
}
