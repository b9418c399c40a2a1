/*
 * Opens ShowRatingDialog for a tapped list item, passing its id, type, first image and title with
 * the fixed source label "circle carousel". When the dialog reports a score, the item is marked
 * rated. The deep-dive list is then refreshed, or, under the remove-rated filter, the row is
 * removed.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.dialog.ShowRatingDialog

/**
 * Opens the rating dialog for a tapped item and updates the list once it is rated.
 */
internal class ItemRatedAction(private val fragment: FindFoodDrinkFindNowFragment) :
    (Any?, Int) -> Unit {
    override fun invoke(dataItem: Any?, p: Int) {
        // These defaults reach the dialog unchanged when the item is not a FoodDrinkDataItem.
        var id = ""
        var actualImage = ""
        var title = ""
        var type = 0
        if (dataItem is FoodDrinkDataItem) {
            id = dataItem.id ?: ""
            type = dataItem.type ?: 0
            title = dataItem.title ?: ""
            actualImage = if (!dataItem.image.isNullOrEmpty()) {
                dataItem.image?.get(0) ?: ""
            } else {
                ""
            }
        }
        val transaction = (fragment.lifecycleActivity)?.supportFragmentManager?.beginTransaction()
        val dialog = ShowRatingDialog.newInstance(id, type, "circle carousel", actualImage, title)
        // With no activity the transaction is null and the dialog is not shown, though its
        // listener is still attached.
        transaction?.let {
            dialog.show(transaction, ShowRatingDialog::class.java.name)
        }
        dialog.setOnboardDilaogListenr(object :
            ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                if (dataItem is FoodDrinkDataItem) {
                    if (fragment.filterRemoveRated == 1) {
                        dataItem.isRated = true
                        fragment.mArrayListData?.removeAt(p)
                        fragment.mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                        fragment.checkForEmptyList()
                    } else {
                        dataItem.isRated = true
                        // The whole list is redrawn here, not only row p.
                        fragment.mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

}
