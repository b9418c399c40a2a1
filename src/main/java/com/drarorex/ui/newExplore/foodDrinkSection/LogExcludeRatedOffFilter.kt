/*
 * Reports that the exclude-rated filter was switched off, through
 * MixPanelUtils.foodDrinkEventFilterClick, with the deep dive's category, carousel name and city.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

suspend fun logExcludeRatedOffFilter(dive: FindFoodDrinkDeepDive) {
        MixPanelUtils.foodDrinkEventFilterClick(
            "Find",
            dive.mCategory,
            "Excl. Rated",
            Utils.getFoodDrinkEventCarouselName(dive.mCarouselValue),
            "Excl. rated off",
            dive.mCityName
        )
    }
