/*
 * Handles a location filter click by logging an analytics event with the fragment's city name,
 * then calling the fragment's location handler.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.view.View
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

class FindFoodDrinkLocationClickListener(
    private val fragment: FindFoodDrinkFragment
): View.OnClickListener{

    override fun onClick(v: View?) {
        // The log is launched as a coroutine and not awaited, so the handler below never waits on
        // it.
        fragment.ioScope.launch {
            MixPanelUtils.foodDrinkLocationFilterClick("Find Carousels",
                fragment.mCityName
            )
        }
        fragment.onLocationClick()
    }
}
