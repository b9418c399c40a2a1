/*
 * Sends the same four keys as the comment-click event to Utils.logFireBaseEvents, but under the
 * item-click event name.
 */
package com.drarorex.ui.feed.inspiration

import android.os.Bundle

import com.drarorex.utils.Utils

internal suspend fun eventFeedItemClick(mediaType: Int?, type: String?, postType: String?) {
    val params = Bundle()
    with(params) {
        putString("accesspoint", "Feed")
        // A null mediaType maps to 0.
        putString("mediatype", Utils.getEventCategoryName(mediaType ?: 0))
        putString("Type", type)
        putString("Post Type", postType)
    }
    Utils.logFireBaseEvents("News Feed Item Clicked", params)
}
