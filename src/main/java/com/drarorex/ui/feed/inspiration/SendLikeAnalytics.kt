/*
 * Sends a Mixpanel like event for a feed item, tagged newsfeed and named by the item's category.
 */
package com.drarorex.ui.feed.inspiration

import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

class SendLikeAnalytics(private val data: DataItem?) {

    suspend fun execute() {
        // A null item falls back to category 0 before the name lookup.
        val category = data?.type ?: 0

        MixPanelUtils.sendLikeAnalytics(
            Utils.getCategory(category).name, "newsfeed")
    }
}
