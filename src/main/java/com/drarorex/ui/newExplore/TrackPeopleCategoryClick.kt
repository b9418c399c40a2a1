/*
 * Reports a "Category Click" people-page visit event through MixPanelUtils.
 */
package com.drarorex.ui.newExplore

import com.drarorex.utils.MixPanelUtils

internal suspend fun FindMainPagerFragment.trackPeopleCategoryClick() {
    MixPanelUtils.setPeoplePageVisitEvent("Category Click")
}
