package com.drarorex.activities

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

suspend fun DashboardActivity.saveSectionVisit(sectionCategory: Int) {
    // section visit count
    var category = sectionCategory

    if (Utils.categoryList.isNotEmpty() && category == 0) {
        // A zero category falls back to the first listed one.
        category = Utils.categoryList.first()
    }

    MixPanelUtils.saveSectionVisitEvent(category)
}
