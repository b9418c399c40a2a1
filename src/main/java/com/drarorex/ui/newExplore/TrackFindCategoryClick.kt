/*
 * Reports a "Find category click" through MixPanelUtils, sending 0 when mCategory is null.
 */
package com.drarorex.ui.newExplore

import com.drarorex.utils.MixPanelUtils

internal suspend fun FindMainPagerFragment.trackFindCategoryClick() {
    MixPanelUtils.categoryFilterClick(mCategory ?: 0, "Find category click")
}
