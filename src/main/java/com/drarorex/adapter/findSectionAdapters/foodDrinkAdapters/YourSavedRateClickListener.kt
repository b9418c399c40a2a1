/*
 * Forwards a tap on a your-saved row's rate control to the adapter's mOnItemRated, passing the
 * FoodDrinkDataItem at the holder's position. The cast throws if the entry is another type.
 * Unbound or out-of-range positions are skipped.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

internal class YourSavedRateClickListener(
    private val holder: FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveYourSaved
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
            holder.adapter.mOnItemRated.invoke(item, holder.bindingAdapterPosition)
        }
    }
}
