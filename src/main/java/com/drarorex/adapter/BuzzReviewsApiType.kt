package com.drarorex.adapter

/**
 * Names the list a heading's tap asks its screen to show.
 */
object BuzzReviewsApiType {
    const val POST_BUZZ_REVIEW = "post_buzz_review"
}
