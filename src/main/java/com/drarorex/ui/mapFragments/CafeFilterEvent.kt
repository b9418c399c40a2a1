/*
 * Logs a cafe filter-click analytics event for the map screen, using the fragment's carousel value
 * and current city name. It must be called from a coroutine.
 */
package com.drarorex.ui.mapFragments

import com.drarorex.R
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

suspend fun cafeFilterEvent(fragment: MapWorkFragment) {
    /** For Mixpanel Events */
    MixPanelUtils.foodDrinkEventFilterClick(
        "Find Map",
        Utils.getCategoryInteger(Category.RESTAURANT),
        "Establishment",
        Utils.getFoodDrinkEventCarouselName(fragment.mCarouselValue),
        fragment.getString(R.string.cafe),
        fragment.mCityName
    )
}
