/*
 * Handles a rate tap on a MapEatFragment item by recording the position and item and showing a
 * rating dialog tagged with the fragment's access point. The dialog's progress reports drive the
 * fragment's loading indicator, and dismissal does nothing.
 */
package com.drarorex.ui.newExplore.mapFragments

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

internal class MapEatRateAction(private val fragment: MapEatFragment) :
    Function2<@ParameterName(name = "item") ReviewDataItem?, @ParameterName(name = "pos") Int, Unit> {

    override fun invoke(
        item: ReviewDataItem?,
        pos: Int
    ) {
        fragment.mPos = pos
        // A null item throws here.
        fragment.mCurrentSelectedDataItem = item!!
        // A null id, type or title becomes an empty string or 0, and an empty image list gives a
        // null image.
        val dialog = ShowRatingDialog.newInstance(
            item.id ?: "", item.type ?: 0, fragment.mAccessPoint,
            item.image?.firstOrNull(), item.title ?: ""
        )
        val fragmentManager = fragment.lifecycleActivity?.supportFragmentManager
        // Without an activity the dialog is skipped, but the listener is still attached.
        if (fragmentManager != null) {
            dialog.show(fragmentManager, dialog.javaClass.simpleName)
        }

        dialog.setListener(object : ShowRatingDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                fragment.showLoading(status)


            }

            override fun onDismiss() {

            }
        })
    }
}
