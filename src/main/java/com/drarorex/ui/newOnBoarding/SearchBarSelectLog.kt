/*
 * Reports a search-bar selection from onboarding, tagged with the fragment's current mCategory.
 */
package com.drarorex.ui.newOnBoarding

import com.drarorex.utils.MixPanelUtils

class SearchBarSelectLog(private val fragment: RateItemsFragment) {
  suspend fun run() {
    MixPanelUtils.searchBarSelect("Onboarding", fragment.mCategory)
  }

}
