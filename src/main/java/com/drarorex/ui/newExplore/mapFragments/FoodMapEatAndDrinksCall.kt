/*
 * Passes the stored collection request to the fragment's view model; a null view model makes
 * execute do nothing.
 */
package com.drarorex.ui.newExplore.mapFragments

import com.drarorex.data.collection.CollectionRequest

internal class FoodMapEatAndDrinksCall(
    private val request: CollectionRequest,
    private val fragment: FoodMapFragment
) {

    fun execute() {
        fragment.mViewModel?.getEatAndDrinks(request)
    }
}
