package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

/**
 * Prices are sent as one string joined with ", ". It is empty when no price is selected.
 */
internal suspend fun FindFoodDrinkFindNowFragment.trackPriceFilterClick() {
    MixPanelUtils.foodDrinkEventFilterClick(
        screen = "Find",
        eventType = mCategory,
        filter = "Price",
        carousel = Utils.getFoodDrinkEventCarouselName(1),
        filterSelected = prices.joinToString(),
        cityName = mCityName)
}
