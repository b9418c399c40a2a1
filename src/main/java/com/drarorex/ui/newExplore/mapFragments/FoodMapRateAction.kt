/*
 * Handles a rate tap on a food map item. It records the position and item on the fragment, shows a
 * rating dialog, and opens a cuisines dialog for the same item once that dialog is dismissed. The
 * dialog's progress reports drive the fragment's loading indicator.
 */
package com.drarorex.ui.newExplore.mapFragments

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.cuisines.AddCuisinesDialog
import com.drarorex.utils.Utils

internal class FoodMapRateAction(private val fragment: FoodMapFragment) :
    Function2<@ParameterName(name = "item") ReviewDataItem?, @ParameterName(name = "pos") Int, Unit> {

    override fun invoke(
       item: ReviewDataItem?,
       pos: Int
    ) {
        fragment.mPos = pos
        fragment.mCurrentSelectedDataItem = item
        // Null item fields become empty strings or 0; an empty image list passes a null image.
        val dialog = ShowRatingDialog.newInstance(
            item?.id ?: "", item?.type ?: 0, "circle carousel", item?.image?.firstOrNull(), item?.title ?: ""
        )
        val fragmentManager = fragment.lifecycleActivity?.supportFragmentManager
        // With no activity the rating dialog is not shown, yet its listener is still set below.
        if (fragmentManager != null) {
            dialog.show(fragmentManager, dialog::class.java.simpleName)
        }

        // The listener is attached only after show has been called, so it must not rely on events
        // fired during show.
        dialog.setListener(object : ShowRatingDialog.DialogListener {
            override fun onDismiss() {
                // The category integer comes from the fragment's category type through two Utils
                // steps. A null item gives the cuisines dialog an empty id.
                val category = Utils.getCategory(fragment.mCategoryType)
                val categoryInt = Utils.getCategoryInteger(category)
                val dialog: AddCuisinesDialog = AddCuisinesDialog.newInstance(categoryInt, item?.id?:"")
                fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
                    ?.let { dialog.show(it, AddCuisinesDialog::class.java.name) }


            }

            override fun showProgress(status: Boolean) {
                fragment.showLoading(status)

            }
        })
    }
}
