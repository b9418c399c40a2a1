package com.drarorex.ui.newExplore.foodDrinkSection

/**
 * Reloads best-in-place results using current filters.
 */
internal suspend fun FindFoodDrinkFindNowFragment.reloadBestInPlace() {
    // mPageNo is not reset here, so the request uses the current page.
    hitBestInPlaceApi()
}
