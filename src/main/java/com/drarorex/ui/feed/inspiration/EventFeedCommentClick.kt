/*
 * Collects comment-click details into a Bundle and hands it to Utils.logFireBaseEvents under one
 * fixed event name.
 */
package com.drarorex.ui.feed.inspiration

import android.os.Bundle

import com.drarorex.utils.Utils

internal suspend fun eventFeedCommentClick(mediaType: Int?, type: String?, postType: String?) {
    val params = Bundle().apply { putString("accesspoint", "Feed") }
    // A null mediaType falls back to 0 before the name lookup.
    params.putString("mediatype", Utils.getEventCategoryName(mediaType ?: 0))
    params.putString("Type", type)
    params.putString("Post Type", postType)
    Utils.logFireBaseEvents("News Feed Comment Clicked", params)
}
