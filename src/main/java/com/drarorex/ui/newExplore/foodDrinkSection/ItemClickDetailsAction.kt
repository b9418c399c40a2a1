/*
 * Handles a tap on a deep-dive list item by opening an RBDetailsFragment built from the tapped
 * FoodDrinkDataItem. A listener set on that fragment then changes the same item and refreshes the
 * owning fragment's adapter, so bookmark and rating changes show in the list.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.os.Bundle
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment

/**
 * Open detail screen when an item is tapped in deep-dive list.
 */
internal class ItemClickDetailsAction(private val fragment: FindFoodDrinkFindNowFragment) :
    (Any, Int) -> Unit {
    override fun invoke(dataItem: Any, p: Int) {
        // Any other item type still opens the detail screen, only with an empty argument Bundle.
        var bundle = Bundle()
        if (dataItem is FoodDrinkDataItem) {
            bundle = Bundle().apply {
                putString("referenceId", dataItem.id ?: "")
                // Only the first image is sent; a null or empty list yields an empty string.
                putString("detail_image", dataItem.image?.firstOrNull().orEmpty())
                putInt("category", dataItem.type ?: 0)
                putParcelable("msbrb_detail_data", dataItem)
            }
        }
        val categoryDetailFragment = RBDetailsFragment().apply { arguments = bundle }
        fragment.addFragment(categoryDetailFragment, true, true)
        categoryDetailFragment.setBookMarkRateListener(object :
            BookMarkRatingUpdateListener {
            override fun bookMarkUpdated(isBookMark: Boolean) {
                if (dataItem is FoodDrinkDataItem) {
                    dataItem.isBookmarked = isBookMark
                    fragment.mFoodDrinkDeepDiveAdapter?.notifyItemChanged(p)
                }
            }

            override fun ratingUpdated(updatedRating: Int?) {
                if (dataItem is FoodDrinkDataItem) {
                    dataItem.isRated = true
                    // When filterRemoveRated is 1, the rated row is dropped from mArrayListData
                    // and the empty-list check runs; otherwise only that row is redrawn.
                    if (fragment.filterRemoveRated == 1) {
                        fragment.mArrayListData?.removeAt(p)
                        fragment.mFoodDrinkDeepDiveAdapter?.notifyDataSetChanged()
                        fragment.checkForEmptyList()
                    } else {
                        fragment.mFoodDrinkDeepDiveAdapter?.notifyItemChanged(p)
                    }
                }
            }
        })
    }

}
