/*
 * Forwards a tap on a find-now row's rate control to the adapter's mOnItemRated, passing the
 * FoodDrinkDataItem at the holder's position. The entry must be of that type or the cast throws.
 * Unbound or out-of-range positions are ignored.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

internal class FindNowRateClickListener(
    private val holder: FindFoodDrinkDeepDiveItemsAdapter.ViewHolderFDFindNow
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
            holder.adapter.mOnItemRated.invoke(item, holder.bindingAdapterPosition)
        }
    }
}
