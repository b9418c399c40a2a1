/*
 * A second ignore-all observer for LikeDislikeResponse, separate from NoOpLikeDislikeObserver but
 * behaving the same.
 */
package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.Observer

import com.drarorex.data.likes.addLikes.LikeDislikeResponse

internal object NoOpUnlikeResponseObserver : Observer<LikeDislikeResponse?> {
    override fun onChanged(t: LikeDislikeResponse?) {}
}
