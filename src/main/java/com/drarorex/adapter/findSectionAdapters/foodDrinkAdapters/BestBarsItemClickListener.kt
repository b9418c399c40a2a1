/*
 * Forwards a tap on a whole best-bars row. After the position check, it plays the click animation
 * on the row view, then hands the raw list entry and its position to the adapter's item-click
 * callback.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveBestBars
import com.drarorex.utils.performClickAnimation

class BestBarsItemClickListener(private val holder: ViewHolderDeepDiveBestBars, private val itemView: View) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // This rejects unbound (-1) or stale positions before the list is read.
        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >=  holder.adapter.mDataList.size)
            return
        performClickAnimation(itemView ,false)
        // No cast is done here, so the callback gets the entry as stored in mDataList, whatever
        // its type.
        holder.adapter.mOnItemClick.invoke(holder.adapter.mDataList.get(holder.bindingAdapterPosition), holder.bindingAdapterPosition)
    }
}
