/*
 * Handles a tap by launching a location-filter analytics event on the deep dive's IO scope, then,
 * without waiting for it, forwarding the tap to the location heading.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.view.View
import com.drarorex.R
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.views.SfuiBoldTextView
import kotlinx.coroutines.launch

internal class FindFoodDrinkDeepDiveClickListener(private val dive: FindFoodDrinkDeepDive):View.OnClickListener {
    override fun onClick(v: View?) {
        dive.ioScope.launch {
            MixPanelUtils.foodDrinkLocationFilterClick("Find Deep Dive", dive.mCityName)
        }
        dive.view!!.findViewById<SfuiBoldTextView>(R.id.txt_place_location_heading)?.performClick()
    }
}
