/*
 * Passes the rating dialog's progress state to the fragment's loading indicator; dismissal does
 * nothing.
 */
package com.drarorex.ui.collection

import com.drarorex.dialog.ShowRatingDialog

class ReviewRateDialogListener(val fragment: FoodDrinkFromProfileFragment): ShowRatingDialog.DialogListener {
    override fun showProgress(status: Boolean) {
        fragment.showLoading(status)

    }

    override fun onDismiss() {
    }
}
