/*
 * Observes unlike responses and discards every one, for callers that need an observer without a
 * reaction.
 */
package com.drarorex.ui.categoryDetails.ratingTab

import androidx.lifecycle.Observer

import com.drarorex.data.likes.addLikes.LikeDislikeResponse

internal object IgnoredUnlikeResponseObserver : Observer<LikeDislikeResponse> {
    override fun onChanged(response: LikeDislikeResponse?) { }
}
