/*
 * An observer of nullable LikeDislikeResponse values that ignores every update it receives.
 */
package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.Observer

import com.drarorex.data.likes.addLikes.LikeDislikeResponse

internal object NoOpLikeDislikeObserver : Observer<LikeDislikeResponse?> {
    override fun onChanged(t: LikeDislikeResponse?) {}
}
