/*
 * Logs a profile category click event for the book category through MixPanelUtils.
 */
package com.drarorex.ui.library

import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

suspend fun LibraryFragment.bookCategoryClickEvent() {
    MixPanelUtils.setProfileCategoryClickEvent(Utils.getCategoryInteger(Category.BOOK))
}
