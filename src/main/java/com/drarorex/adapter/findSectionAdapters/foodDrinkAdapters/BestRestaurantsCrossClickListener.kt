/*
 * Forwards a tap on a best-restaurants row's cross control to the adapter's mOnCrossClick. It
 * passes the item's id, or "" when the id is null, and the holder's position. Taps are ignored
 * while the holder has no valid position in mDataList.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

internal class BestRestaurantsCrossClickListener(
    private val holder: FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveBestRestaurants
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
            holder.adapter.mOnCrossClick.invoke(item.id ?: "", holder.bindingAdapterPosition)
        }
    }
}
