/*
 * Forwards taps on the explore-nearby row to the adapter's food-drink click handler, whatever view
 * was tapped.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class ExploreNearbyClickListener(private val nearby: FindFoodDrinkAdapter.ViewHolderExploreNearby) : View.OnClickListener {
    override fun onClick(view: View) {
        nearby.adapter.mFoodDrinkClickHandler.onExploreNearbyClick()
    }
}
