/*
 * Forwards a tap on a best-bars row's cross control to the adapter. It checks the holder's current
 * position, reads that row's item from the adapter's list, and passes the item's id and the
 * position to the adapter's cross-click callback.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveBestBars
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

class BestBarsCrossClickListener(private val holder: ViewHolderDeepDiveBestBars) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // bindingAdapterPosition can be -1 when the holder is not bound, or past the end if the
        // list shrank. Either case would index out of range, so the tap is ignored.
        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >=  holder.adapter.mDataList.size)
            return
        // The cast expects every entry here to be a FoodDrinkDataItem. Any other type throws
        // ClassCastException.
        val foodDrinkDataItem = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
        // A null id is replaced with an empty string, so the callback always receives a non-null
        // String.
        holder.adapter.mOnCrossClick.invoke(
            foodDrinkDataItem.id ?: "", holder.bindingAdapterPosition
        )
    }
}
