/*
 * Handles a tap on a deep dive item by routing on dive.mCarouselValue. Carousel 4 with a
 * FoodDrinkListDataItem opens the admin list through NavigationManager. Carousels 3, 5, 6 and 7
 * pack a FoodDrinkDataItem into a Bundle and add an RBDetailsFragment. Any other carousel does
 * nothing. A listener set on that fragment sends bookmark and rating changes back to the same item
 * and adapter row, and may call dive.refreshExploreApi and remove the row.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.os.Bundle

import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment

/**
 * Implements the (item, position) function type, so an instance can be passed directly as a click
 * callback; dive supplies the carousel type, category, list data and adapter.
 */
internal class OnItemClickForDetails(private val dive: FindFoodDrinkDeepDive) : (Any?, Int) -> Unit {
    override fun invoke(dataItem: Any?, position: Int) {
        var detail = Bundle()
        when (dive.mCarouselValue) {
            4 -> {
                if (dataItem is FoodDrinkListDataItem) {
                    // A null category falls back to 0, and a missing id, pic or name falls back to
                    // an empty string.
                    val category = dataItem.category ?: 0
                    NavigationManager.goToAdminList(
                        dataItem.id ?: "", dataItem.pic
                            ?: "", dataItem.name ?: "", category, false, false,
                        dive.lifecycleActivity
                    )
                }
                // Returning here keeps carousel 4 out of the details-fragment block below.
                return
            }
            3, 5, 6, 7 -> {
                if (dataItem is FoodDrinkDataItem) {
                    detail = Bundle()
                    detail.putString("referenceId", dataItem.id ?: "")
                    // Takes the first image, or an empty string when the list is null or empty.
                    detail.putString("detail_image", dataItem.image?.firstOrNull() ?: "")
                    detail.putInt("category", dataItem.type ?: 0)
                    detail.putParcelable("msbrb_detail_data", dataItem as FoodDrinkDataItem)
                }
            }
            // Other carousel types open no details screen
            else -> return
        }
        // Only carousels 3, 5, 6 and 7 reach this point, because every other branch returns first.
        if (dive.mCarouselValue != 4) {
            val fragment = RBDetailsFragment()
            fragment.arguments = detail
            dive.addFragment(fragment, true, true)
            // The listener captures dataItem and position from this tap, so any later update
            // targets that row index.
            fragment.setBookMarkRateListener(object : BookMarkRatingUpdateListener {
                override fun bookMarkUpdated(isBookMark: Boolean) {
                    if (dataItem is FoodDrinkDataItem) {
                        // In carousel 7, un-bookmarking drops the row: for example, a false at
                        // position 2 flags the item, then passes carousel 7, the category, 2 and
                        // mArrayListData[2] to refreshExploreApi before the adapter removes index
                        // 2.
                        if (dive.mCarouselValue == 7) {
                            if (!isBookMark) {
                                dataItem.isBookmarked = isBookMark
                                dive.refreshExploreApi(
                                    7,
                                    dive.mCategory,
                                    position,
                                    dive.mArrayListData?.get(position) as FoodDrinkDataItem?
                                )
                                dive.mFoodDrinkDeepDiveAdapter?.removeItemAt(position)
                                dive.mFoodDrinkDeepDiveAdapter?.notifyItemRemoved(position)
                            } else {
                                dataItem.isBookmarked = isBookMark
                                dive.mFoodDrinkDeepDiveAdapter?.notifyItemChanged(position)
                            }
                        } else {
                            dataItem.isBookmarked = isBookMark
                            dive.mFoodDrinkDeepDiveAdapter?.notifyItemChanged(position)
                        }
                    }
                }

                override fun ratingUpdated(updatedRating: Int?) {
                    if (dataItem is FoodDrinkDataItem) {
                        dataItem.isRated = true
                        // When filterRemoveRated is 1, a newly rated item is refreshed and removed
                        // from the adapter; otherwise the row is only redrawn with isRated set.
                        if (dive.filterRemoveRated == 1) {
                            dive.refreshExploreApi(
                                dive.mCarouselValue, dive.mCategory, position,
                                dive.mArrayListData?.get(position) as FoodDrinkDataItem?
                            )
                            dive.mFoodDrinkDeepDiveAdapter?.removeItemAt(position)
                        } else {
                            dive.mFoodDrinkDeepDiveAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            })
        }
    }
}
