/*
 * Sends the Find section search-bar selection event with the fragment's category.
 */
package com.drarorex.ui.newExplore

import com.drarorex.utils.MixPanelUtils

suspend fun reportFindSearchBarSelect(fragment: FindMainPagerFragment) {
    MixPanelUtils.searchBarSelect("Find section", fragment.mCategory)
}
