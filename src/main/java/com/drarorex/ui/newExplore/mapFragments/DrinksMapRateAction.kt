/*
 * Opens the rating dialog for a tapped review item. It first stores the item and its position on
 * the fragment, shows the dialog only when an activity is attached, and then sets the listener for
 * what follows.
 */
package com.drarorex.ui.newExplore.mapFragments

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

class DrinksMapRateAction(
    val fragment: DrinksMapFragment
): (ReviewDataItem?, Int) -> Unit {

    override fun invoke(item: ReviewDataItem?, pos: Int) {
        fragment.mPos = pos
        fragment.mCurrentSelectedDataItem = item
        // A null item still opens a dialog, with an empty id and name and type 0.
        val id = item?.id ?: ""
        val type = item?.type ?: 0
        // A null or empty image list gives a null url.
        val imageUrl =  item?.image?.firstOrNull()
        val name = item?.title ?: ""
        val addReviewFragment = ShowRatingDialog.newInstance(id,
            type, fragment.mAccessPoint, imageUrl, name)
        fragment.lifecycleActivity?.supportFragmentManager?.let {
            addReviewFragment.show(it, addReviewFragment.javaClass.simpleName)
        }
        addReviewFragment.setListener(DrinksMapRateDialogListener(this, item))
    }
}
