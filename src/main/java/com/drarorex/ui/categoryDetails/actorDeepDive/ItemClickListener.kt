/*
 * Receives bookmark and rating changes from the details screen opened by ItemClickHandler and
 * applies them to the same filmography row. It then tells the parent deep-dive fragment to update
 * its progress bar.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.categorydetails.actorDeepDive.CreditsItem

class ItemClickListener internal constructor(
    private val handler: ItemClickHandler,
    private val dataItem: CreditsItem?,
    private val position: Int?,
) : BookMarkRatingUpdateListener {
    override fun bookMarkUpdated(isBookMark: Boolean) {
        // The bookmarked state is stored on the item as 1 or 0.
        if (isBookMark) dataItem?.isBookmarked = 1 else dataItem?.isBookmarked = 0
        position?.let { handler.fragment.mFilmographyAdapter?.notifyItemChanged(it) }
    }

    override fun ratingUpdated(updatedRating: Int?) {
        // 0 keeps rated items in the list and shows the new rating, 1 removes them
        when (handler.fragment.mRemoveRatedValue) {
            0 -> {
                dataItem?.userRating = updatedRating
                position?.let { handler.fragment.mFilmographyAdapter?.notifyItemChanged(it) }
            }
            1 -> {
                // The row leaves the list before notifyItemRemoved so the adapter count matches;
                // any other mRemoveRatedValue changes neither list nor adapter.
                position?.let { handler.fragment.mFilmographyList?.removeAt(it) }
                position?.let { handler.fragment.mFilmographyAdapter?.notifyItemRemoved(it) }
            }
        }
        (handler.fragment.parentFragment as? DetailsActorDeepDiveFragment)?.updateProgressBar(false, updatedRating)
    }
}
