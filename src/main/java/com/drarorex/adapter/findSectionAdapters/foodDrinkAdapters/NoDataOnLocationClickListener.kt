/*
 * Sends taps on the no-data-for-location row through the holder's adapter to the food-drink click
 * handler, whatever view was tapped.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class NoDataOnLocationClickListener(private val location: FindFoodDrinkAdapter.ViewHolderFDNoDataOnLocation) : View.OnClickListener {
    public override fun onClick(view: View) {
        location.adapter.mFoodDrinkClickHandler.onNoDataOnLocationClick()
    }
}
