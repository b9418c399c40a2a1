/*
 * Handles a rating chosen in the dialog opened by RateItemHandler. It updates or removes the rated
 * row according to mRemoveRatedValue, then has the parent deep-dive fragment show confetti and
 * advance its progress bar.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import android.util.Log

import com.drarorex.data.categorydetails.actorDeepDive.CreditsItem
import com.drarorex.dialog.ShowRatingDialog

class RateDialogListener internal constructor(
    private val handler: RateItemHandler,
    private val dataItem: CreditsItem?,
    private val position: Int?,
) : ShowRatingDialog.DialogItemRated {
    override fun onRated(ratingCount: Int) {
        // 0 keeps rated items in the list and shows the new rating, 1 removes them
        when (handler.fragment.mRemoveRatedValue) {
            0 -> {
                Log.e("ON_RATED", "onRated: $ratingCount")
                dataItem?.userRating = ratingCount
                position?.let { handler.fragment.mFilmographyAdapter?.notifyItemChanged(it) }
            }
            1 -> {
                // The item is removed before notifyItemRemoved so the adapter sees the shorter
                // list.
                position?.let { handler.fragment.mFilmographyList?.removeAt(it) }
                position?.let { handler.fragment.mFilmographyAdapter?.notifyItemRemoved(it) }
            }
        }
        (handler.fragment.parentFragment as? DetailsActorDeepDiveFragment)?.apply {
            showConfetti()
            updateProgressBar(true, ratingCount)
        }
    }
}
