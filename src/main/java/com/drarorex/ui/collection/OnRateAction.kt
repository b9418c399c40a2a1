/*
 * Handles a rate tap on a review by storing its position and item on the fragment and opening a
 * rating dialog for it. When that dialog is dismissed, a cuisines dialog opens for the same review
 * id. The rating dialog's progress calls turn the fragment's loading indicator on and off.
 */
package com.drarorex.ui.collection

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.cuisines.AddCuisinesDialog
import com.drarorex.utils.Utils

class OnRateAction constructor(private val fragment: RBReviewCollectionFragment) : (ReviewDataItem?, Int) -> Unit {

    override fun invoke(review: ReviewDataItem?, position: Int) {
        fragment.mPos = position
        fragment.mCurrentSelectedDataItem = review

        // Missing review fields fall back to an empty id and title, type 0 and no image.
        val rateDialog = ShowRatingDialog.newInstance(review?.id ?: "",
                review?.type ?: 0,
                fragment.mAccessPoint,
                review?.image?.firstOrNull(),
                review?.title ?: "")
        // If the fragment has no activity, the dialog is not shown, but the listener below is
        // still set.
        fragment.lifecycleActivity?.supportFragmentManager?.let {
            rateDialog.show(it, rateDialog::class.java.simpleName)
        }
        rateDialog.setListener(object : ShowRatingDialog.DialogListener {
            // After rating, offer the cuisines dialog for the same item
            override fun onDismiss() {
                val cuisineDialog = AddCuisinesDialog.newInstance(Utils.getCategoryInteger(fragment.mCategory), review?.id
                        ?: "")
                fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                    cuisineDialog.show(it, AddCuisinesDialog::class.java.name)
                }
            }

            override fun showProgress(status: Boolean) {
                fragment.showLoading(status)
            }
        })
    }

}
