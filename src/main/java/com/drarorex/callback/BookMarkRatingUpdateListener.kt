/*
 * Two callbacks: one for a nullable rating value, one for bookmark state.
 */
package com.drarorex.callback

interface BookMarkRatingUpdateListener {


    fun ratingUpdated(
        updatedRating: Int?
    )

    fun bookMarkUpdated(isBookMark: Boolean)
}
