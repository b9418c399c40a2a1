/*
 * Sends a MixPanel filter-click event on the Find screen marking the exclude-rated filter as
 * turned on, tagged with the current category and city.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

/**
 * Tracks when the "exclude rated" filter is enabled.
 */
internal suspend fun FindFoodDrinkFindNowFragment.logExcludeRatedOn() {
    MixPanelUtils.foodDrinkEventFilterClick(
        "Find",
        mCategory,
        "Excl. Rated",
        Utils.getFoodDrinkEventCarouselName(1),
        "Excl. rated on",
        mCityName
    )
}
