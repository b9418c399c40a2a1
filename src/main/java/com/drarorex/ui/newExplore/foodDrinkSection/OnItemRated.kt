/*
 * Opens a rating dialog for a tapped deep dive item and applies the score back to the list. Id,
 * type, title and first image come from a FoodDrinkDataItem; any other item leaves them as empty
 * strings and 0. ShowRatingDialog is shown with the "circle carousel" label through the activity's
 * support fragment manager. Its onRated marks the item rated and then, depending on
 * filterRemoveRated, either removes it from mArrayListData or just redraws the adapter.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.fragment.app.FragmentTransaction

import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.dialog.ShowRatingDialog

internal class OnItemRated(private val dive: FindFoodDrinkDeepDive) : (Any?, Int) -> Unit {
    override fun invoke(dataItem: Any?, position: Int) {
        var refId = ""
        var mainCategory = 0
        var imageUrl = ""
        var title = ""
        if (dataItem is FoodDrinkDataItem) {
            refId = dataItem.id.orEmpty()
            mainCategory = dataItem.type ?: 0
            title = dataItem.title.orEmpty()
            // takeIf skips first() on an empty list, where first() would throw.
            imageUrl = dataItem.image?.takeIf { it.isNotEmpty() }?.first().orEmpty()
        }
        var transaction: FragmentTransaction? = null
        val fragmentActivity = dive.lifecycleActivity
        val manager = fragmentActivity?.supportFragmentManager
        // With a null activity or manager no transaction exists, so the dialog is not shown,
        // although the listener is still attached.
        if (fragmentActivity != null && manager != null) {
            transaction = manager.beginTransaction()
        }
        val dialog = ShowRatingDialog.newInstance(
            refId, mainCategory,
            "circle carousel", imageUrl, title
        )
        transaction?.let {
            dialog.show(it, ShowRatingDialog::class.java.name)
        }
        dialog.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                if (dataItem is FoodDrinkDataItem) {
                    // The item at position is read for refreshExploreApi before removeAt runs, so
                    // the call receives the rated item rather than its successor;
                    // checkForEmptyList runs only after the removal.
                    if (dive.filterRemoveRated == 1) {
                        dataItem.isRated = true
                        dive.refreshExploreApi(
                            dive.mCarouselValue,
                            dive.mCategory,
                            position,
                            dive.mArrayListData?.get(position) as FoodDrinkDataItem?
                        )
                        dive.mArrayListData?.removeAt(position)
                        dive.mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                        dive.checkForEmptyList()
                    } else {
                        dataItem.isRated = true
                        dive.mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

}
