/*
 * Sends a Mixpanel like-list event with fixed Feed and list arguments, passing on the caller's
 * category, origin and title, including nulls.
 */
package com.drarorex.ui.feed.inspiration

import com.drarorex.utils.MixPanelUtils


class SetLikeEventList(private val category: Int?, private val origin: String, private val listTitle: String?) {

    suspend fun execute() {
                MixPanelUtils.setEventLikeList(
            "Feed",
            category,
            "list",
            origin,
            listTitle) }
}
