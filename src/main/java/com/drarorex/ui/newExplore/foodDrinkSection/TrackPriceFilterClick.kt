/*
 * Reports a price filter click to analytics. The selected prices are joined with the default ", "
 * separator into one filter name.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

internal suspend fun FindFoodDrinkFindNowFragment.trackPriceFilterClick() {
    MixPanelUtils.foodDrinkEventFilterClick(
        accessPoint = "Find",
        mCategory = mCategory,
        type = "Price",
        carouselName = Utils.getFoodDrinkEventCarouselName(1),
        filterName = prices.joinToString(),
        mLocation = mCityName)
}
