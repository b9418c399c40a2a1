/*
 * Logs a profile category click event for the series category through MixPanelUtils.
 */
package com.drarorex.ui.library

import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

suspend fun LibraryFragment.seriesCategoryClickEvent() {
    MixPanelUtils.setProfileCategoryClickEvent(Utils.getCategoryInteger(Category.SERIES))
}
