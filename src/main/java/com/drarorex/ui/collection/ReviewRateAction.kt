/*
 * Handles a rate tap on a review row. It stores the position and item on the fragment, opens the
 * rating dialog for that item, and attaches a listener that links the dialog to the fragment.
 */
package com.drarorex.ui.collection

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

class ReviewRateAction(val fragment: FoodDrinkFromProfileFragment): (ReviewDataItem?, Int) -> Unit {
    override fun invoke(item: ReviewDataItem?, position: Int) {
        fragment.mPos = position
        fragment.mCurrentSelectedDataItem = item

        // Missing fields fall back to "", 0 or null; an empty image list gives null.
        val showRatingDialog = ShowRatingDialog.newInstance(item?.id?:"",
                item?.type?:0, fragment.mAccessPoint,
                item?.image?.firstOrNull(), item?.title?:"")

        // With no activity, the dialog is not shown, but the listener is still set.
        fragment.lifecycleActivity?.supportFragmentManager?.let {
            showRatingDialog.show(it, showRatingDialog.javaClass.simpleName)
        }

        showRatingDialog.setListener(ReviewRateDialogListener(fragment))
    }
}
