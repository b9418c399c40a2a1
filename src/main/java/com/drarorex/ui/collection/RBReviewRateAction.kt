/*
 * Handles a rate tap on a review item, written as a function of the item and its position. It
 * stores both on the fragment and shows a ShowRatingDialog. When that dialog is dismissed, it
 * opens an AddCuisinesDialog for the same item id under the fragment's category. Progress
 * callbacks from the rating dialog switch the fragment's loading indicator.
 */
package com.drarorex.ui.collection

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.cuisines.AddCuisinesDialog
import com.drarorex.utils.Utils

class RBReviewRateAction(
    private val fragment: RBReviewCollectionMapFragment
) : (ReviewDataItem?, Int) -> Unit {
    override fun invoke(item: ReviewDataItem?, i: Int) {
        fragment.mPos = i
        // A null item throws here, before any dialog opens. The ?: defaults below only cover null
        // fields, giving an empty id or title and a type of 0.
        fragment.mCurrentSelectedDataItem = item!!
        val showRatingDialog = ShowRatingDialog.newInstance(item.id
            ?: "", item.type
            ?: 0, fragment.mAccessPoint, item.image?.firstOrNull(), item.title?:"")
        val mgr = fragment.lifecycleActivity?.supportFragmentManager
        mgr?.let { showRatingDialog.show(it, showRatingDialog.javaClass.simpleName) }
        showRatingDialog.setListener(object : ShowRatingDialog.DialogListener {
            override fun onDismiss() {
                val category = fragment.mCategory
                // mCategory is read when the dialog is dismissed, not when the item is tapped, and
                // it must be non-null by then.
                val getCategotyValue = Utils.getCategoryInteger(category!!)
                val addCuisinesDialog = AddCuisinesDialog.newInstance(getCategotyValue, item.id ?: "")
                val transaction = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
                transaction?.let {
                    addCuisinesDialog.show(
                        it,
                        AddCuisinesDialog::class.java.name
                    )
                }
            }

            override fun showProgress(status: Boolean) {
                fragment.showLoading(status)
            }
        })
    }
}
