/*
 * Sends one filter-click analytics event through MixPanelUtils for list creation, tagged as a
 * genre filter with the fragment's category and the chip name.
 */
package com.drarorex.ui.newSaveRate.createList

import com.drarorex.utils.MixPanelUtils

internal class GenereItemLogger(
    private val fragment: AddItemWithSearchFragment,
    private val itemName: String,
) {
    suspend fun logClick() {
        MixPanelUtils.eventFilterClick("List creation", fragment.mCategory, "genre", "N/A", itemName)
    }
}
