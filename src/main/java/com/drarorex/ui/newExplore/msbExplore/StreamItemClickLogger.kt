/*
 * Logs a Mixpanel filter-click event for a streaming item, using the fragment's category and a
 * carousel name looked up from comingValue, with null treated as 0.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

internal class StreamItemClickLogger(
    private val fragment: MSBDeepDiveFragment,
    private val itemName: String,
) {
    suspend fun log() {
        Utils.getEventCarouselName(fragment.comingValue ?: 0).let {
            MixPanelUtils.eventFilterClick(
                "Find",
                fragment.mCategory,
                "streaming",
                it,
                itemName,
            )
        }
    }
}
