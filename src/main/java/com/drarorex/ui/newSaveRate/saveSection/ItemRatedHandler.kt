/*
 * Handles a rating tap on a saved item. It stores the item and position on the fragment, then
 * opens a rating dialog built from the item's fields. When a score arrives, the item is marked
 * rated, that position is removed from the fragment's list, the adapter is refreshed and the
 * animation plays. The callback reads the fragment's stored selection when the score arrives, not
 * the original arguments.
 */
package com.drarorex.ui.newSaveRate.saveSection

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

private class ItemRatedHandler(private val fragment: SaveScreenFragment) : (Any, Int) -> Unit {

    override fun invoke(item: Any, position: Int) {
        // These defaults reach the dialog unchanged when the item is not a ReviewDataItem.
        var id = ""
        var itemType = 0
        var mediaUrl = ""
        var title = ""

        fragment.mSelectedItem = item
        fragment.mSelectedPos = position

        if (item is ReviewDataItem) {
            id = (item as ReviewDataItem).id ?: ""
            itemType = (item as ReviewDataItem).type ?: 0
            title = (item as ReviewDataItem).title ?: ""
            // The media URL is the first image, or empty when the list is null or empty.
            mediaUrl = (item as ReviewDataItem).image?.run { if (isNotEmpty()) get(0) else "" } ?: ""
        }

        val transaction = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val dialog = ShowRatingDialog.newInstance(id, itemType, "Saved", mediaUrl, title)
        transaction?.run {
            dialog.show(transaction, ShowRatingDialog::class.java.name)
        }

        dialog.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                if (fragment.mSelectedItem is ReviewDataItem) {
                    val item: ReviewDataItem = fragment.mSelectedItem as ReviewDataItem
                    item.isRated = true
                    fragment.mArrayList?.run { removeAt(fragment.mSelectedPos) }

                    fragment.mSaveRateMSBAdapter?.run {
                        notifyDataSetChanged()
                    }
                }
                fragment.showKettiAnimation()
            }
        })
    }
}
