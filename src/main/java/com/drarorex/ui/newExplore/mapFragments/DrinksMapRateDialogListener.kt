/*
 * Handles the rating dialog's events. When the dialog closes, it opens the add cuisines dialog for
 * the same item, using the fragment's category. Progress changes are forwarded to the fragment's
 * loading indicator.
 */
package com.drarorex.ui.newExplore.mapFragments

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.cuisines.AddCuisinesDialog
import com.drarorex.utils.Utils

class DrinksMapRateDialogListener(
    private val rateAction: DrinksMapRateAction,
    private val data: ReviewDataItem?
): ShowRatingDialog.DialogListener {

    override fun onDismiss() {
        val id = data?.id ?: ""
        // The fragment's category type passes through two Utils conversions to get the integer the
        // dialog takes. A null item gives an empty id.
        val addCuisinesDialog = AddCuisinesDialog.newInstance(
            Utils.getCategoryInteger(
                Utils.getCategory(rateAction.fragment.mCategoryType)
            ),
            id
        )
        val fragmentTransaction = rateAction.fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.let {
            addCuisinesDialog
                .show(it, AddCuisinesDialog::class.java.name)
        }
    }

    override fun showProgress(status: Boolean) {
        rateAction.fragment.showLoading(status)
    }
}
