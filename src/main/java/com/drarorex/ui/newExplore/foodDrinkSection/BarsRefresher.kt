/*
 * Notifies the fragment's adapter that position 6 changed, passing the bars list, then refreshes
 * its item carousels.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

internal class BarsRefresher(
    private val fragment: FindFoodDrinkFragment
) {
    fun refresh() {
        fragment.mFindFoodDrinkAdapter.notifyItemChanged(6, fragment.mArrayListBars)
        fragment.mFindFoodDrinkAdapter.refreshItemsCarousels()
    }
}
