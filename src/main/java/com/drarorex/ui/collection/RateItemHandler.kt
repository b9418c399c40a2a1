/*
 * Opens a rating dialog for a tapped review item after storing its position and the item on the
 * fragment. RateDialogListener forwards the dialog's progress changes to the fragment's loading
 * indicator.
 */
package com.drarorex.ui.collection

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

class RateItemHandler(val fragment: RBBookmarkCollectionMapFragment) : Function2<ReviewDataItem?, Int, Unit> {

    class RateDialogListener(private val handler: RateItemHandler) : ShowRatingDialog.DialogListener {

        override fun onDismiss() {

        }

        override fun showProgress(status: Boolean) {
            handler.fragment.showLoading(status)
        }

    }

    override fun invoke(item: ReviewDataItem?, i: Int) {
        fragment.mPos = i
        fragment.mCurrentSelectedDataItem = item!!
        // A missing id or title becomes an empty string and a missing type becomes 0. Only the
        // first image is passed.
        val dialog = ShowRatingDialog.newInstance(item.id
            ?: "", item.type ?: 0, fragment.mAccessPoint, item.image?.firstOrNull(), item.title ?: "")
        // The dialog is shown only while the fragment has an activity.
        fragment.lifecycleActivity?.supportFragmentManager?.let {
            dialog.show(it, dialog.javaClass.simpleName)
        }
        dialog.setListener(RateDialogListener(this))
    }

}
