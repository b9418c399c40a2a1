/*
 * Accepts dislike responses and discards them, so observing them has no visible effect.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.likes.addLikes.LikeDislikeResponse

object IgnoredDislikeResponseObserver : Observer<LikeDislikeResponse?> {
    override fun onChanged(response: LikeDislikeResponse?) {

    }
}
