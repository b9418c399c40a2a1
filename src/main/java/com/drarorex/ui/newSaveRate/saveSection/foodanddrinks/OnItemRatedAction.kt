/*
 * Opens a rating dialog for a saved item. When the user rates it, this marks the item rated,
 * removes it from the fragment's list and calls showKettiAnimation.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

internal class OnItemRatedAction(
    private val f: DrinksMapSavedFragment
) : Function2<Any?, Int, Unit> {

    override fun invoke(item: Any?, position: Int) {
        // These are kept on the fragment because the dialog callback reads them after this method
        // returns.
        f.mSelectedItem = item
        f.mSelectedPos = position

        // Holds id, type, title and first image of the selected item
        val reviewDataItem = if(item is ReviewDataItem){
            val id = item.id?:""
            val type = item.type?:0
            val title = item.title?:""
            val fsqId = item.image?.let {
                if(it.isNotEmpty()) it[0] ?: "" else ""
            } ?: ""
            // The type goes into a mixed array and is read back by parsing its string form.
            arrayOf(id, type, title, fsqId)
        } else {
            arrayOf("", 0, "", "")
        }

        val ft = f.lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val rd = ShowRatingDialog.newInstance(
            reviewDataItem[0].toString(),
            Integer.parseInt(reviewDataItem[1].toString()),
            "Saved", reviewDataItem[3].toString(),
            reviewDataItem[2].toString()
        )
        // With no activity the dialog is built but never shown.
        if (ft != null) {
            rd.show(ft, ShowRatingDialog::class.java.name)
        }
        rd.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                if (f.mSelectedItem is ReviewDataItem) {
                    (f.mSelectedItem as ReviewDataItem).isRated = true

                    // Removal uses the stored position, and then the whole adapter refreshes.
                    f.mArrayList.removeAt(f.mSelectedPos)
                    f.mSaveRateRBPAdapter?.notifyDataSetChanged()
                }
                f.showKettiAnimation()
            }
        })
    }
}
