/*
 * Two suspend helpers send the same streaming filter click event. The first reads the category
 * type from the fragment, and the second takes it as an argument.
 */
package com.drarorex.ui.collection

import com.drarorex.utils.MixPanelUtils


internal suspend fun logStreamItemClick(fragment: MSBCollectionPagerFragment, name: String) {
    MixPanelUtils.eventFilterClick(
        "profile", fragment.mCategoryType, "streaming",
        "N/A", name
    )
}

internal suspend fun logStreamItemClick(mCategoryType: Int, itemName: String) {
  MixPanelUtils.eventFilterClick(
    "profile",
    mCategoryType,
    "streaming",
    "N/A",
    itemName,
  )
}
