/*
 * Reports a "Find category click" with the city name, and sends nothing while mCityName is null.
 */
package com.drarorex.ui.newExplore

import com.drarorex.utils.MixPanelUtils

internal suspend fun FindMainPagerFragment.trackFindCategoryClickWithCity() {
    mCityName?.let {
        MixPanelUtils.categoryFilterClick(mCategory ?: 0, "Find category click", it)
    }
}
