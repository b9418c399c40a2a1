/*
 * Forwards a tap on a best-in-place row's rate control. It reads the row's item as a
 * FoodDrinkDataItem and passes the whole item with its position to the adapter's rating callback.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveBestInPlace
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

class BestInPlaceRateClickListener(private val holder: ViewHolderDeepDiveBestInPlace) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // This stops an unbound (-1) or out-of-range position from reaching the list lookup.
        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= holder.adapter.mDataList.size)
            return
        val foodDrinkDataItem = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
        // The whole item is sent, so the callback has every field without a second lookup.
        holder.adapter.mOnItemRated.invoke(foodDrinkDataItem, holder.bindingAdapterPosition)
    }
}
