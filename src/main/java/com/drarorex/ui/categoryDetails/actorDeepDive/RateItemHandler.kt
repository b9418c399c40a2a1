/*
 * Opens the rating dialog for a tapped filmography row, filling it from that row's CreditsItem and
 * attaching a RateDialogListener that holds the item and position to update.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import com.drarorex.data.categorydetails.actorDeepDive.CreditsItem
import com.drarorex.dialog.ShowRatingDialog

internal class RateItemHandler(internal val fragment: ActorFilmographyDeepDiveFragment) :
    (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        val item = integer?.let { fragment.mFilmographyList?.get(it) as? CreditsItem }
        val referenceId = item?.id ?: ""
        val category = item?.type ?: 0
        val title = item?.title ?: ""
        val imageUrl = (item?.image?.firstOrNull()) ?: ""

        // With no activity the transaction is null, so the dialog is not shown, though its
        // listener is still set.
        val ft = fragment.activity?.supportFragmentManager?.beginTransaction()
        ShowRatingDialog.newInstance(referenceId, category, "Actor deep dive", imageUrl, title).apply {
            ft?.let { show(it, ShowRatingDialog::class.java.name) }
            setListenerOnItemRated(RateDialogListener(this@RateItemHandler, item, integer))
        }
    }
}
