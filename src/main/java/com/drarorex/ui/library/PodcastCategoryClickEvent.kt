/*
 * Logs a profile category click event for the podcast category through MixPanelUtils.
 */
package com.drarorex.ui.library

import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

suspend fun LibraryFragment.podcastCategoryClickEvent() {
    MixPanelUtils.setProfileCategoryClickEvent(Utils.getCategoryInteger(Category.PODCAST))
}
