package com.drarorex.ui.collection

import com.drarorex.utils.MixPanelUtils

/**
 * Logs the same event as the genre filter, but with filter type "streaming".
 */
internal suspend fun logStreamItemClick(mCategoryType: Int, itemName: String) {
  MixPanelUtils.eventFilterClick(
    "profile",
    mCategoryType,
    "streaming",
    "N/A",
    itemName,
  )
}
