/*
 * Sends a map-click analytics event with the current city name on the IO scope, then opens the map
 * screen without waiting for it.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.view.View
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

internal class FindNowOpenMapClickListener(
    private val fragment: FindFoodDrinkFindNowFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.ioScope.launch {
            MixPanelUtils.foodDrinkClickToMap(
                "Find Deep Dive",
                fragment.mCityName
            )
        }

        fragment.openMapScreen()
    }
}
