/*
 * No-argument callback fired when a rating is deleted on a details page.
 */
package com.drarorex.callback

interface RatingDeleteUpdateFromDetailsPage {
    fun onRatingDeletedOnDetailsPage()
}
