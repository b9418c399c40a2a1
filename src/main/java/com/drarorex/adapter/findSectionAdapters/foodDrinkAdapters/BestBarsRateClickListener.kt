/*
 * Forwards a tap on a best-bars row's rate control. It reads the row's item, casts it to
 * FoodDrinkDataItem, and passes the whole item and its position to the adapter's rating callback.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveBestBars
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

class BestBarsRateClickListener(private val holder: ViewHolderDeepDiveBestBars) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // This guard stops an unbound (-1) or out-of-range position from indexing mDataList.
        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >=  holder.adapter.mDataList.size)
            return
        val foodDrinkDataItem = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
        // The full item is passed rather than its id, so the callback can read any of its fields.
        holder.adapter.mOnItemRated.invoke(foodDrinkDataItem, holder.bindingAdapterPosition)
    }
}
