/*
 * Handles the open-map tap: it logs the click with the current city on ioScope without waiting,
 * then opens the map screen.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.view.View
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

class OpenMapClickListener(private val dive: FindFoodDrinkDeepDive) : View.OnClickListener {

    override fun onClick(view: View?) {
        dive.ioScope.launch { MixPanelUtils.foodDrinkClickToMap("Find Deep Dive", dive.mCityName) }
        dive.openMapScreen()
    }
}
