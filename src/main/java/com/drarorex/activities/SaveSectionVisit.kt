package com.drarorex.activities

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlin.jvm.internal.Ref

suspend fun DashboardActivity.saveSectionVisit(category: Ref.IntRef) {
    // section visit count

    if (Utils.categoryList.isNotEmpty() && category.element == 0) {
        // A zero category falls back to the first listed one, written back into the caller's ref.
        category.element = Utils.categoryList.first()
    }

    MixPanelUtils.saveSectionVisitEvent(category.element)
}
