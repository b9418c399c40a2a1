/*
 * Forwards a tap on a card's dismiss control to the adapter's cross-click callback, together with
 * the item's id (empty if null) and the holder's current position.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

internal class CrossClickListener(
    private val holder: FindFoodDrinkDeepDiveItemsAdapter.ViewHolderFDFindNow,
    private val adapter: FindFoodDrinkDeepDiveItemsAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        // This skips clicks while the holder has no valid position, such as during removal.
        if (position >= 0 && position < adapter.mDataList.size) {
            val item = adapter.mDataList[position] as FoodDrinkDataItem
            adapter.mOnCrossClick(item.id ?: "", holder.bindingAdapterPosition)
        }
    }
}
