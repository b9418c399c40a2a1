/*
 * Forwards a tap on a whole best-in-place row. After a position check, it animates the row view
 * and sends the list entry and its position to the adapter's item-click callback.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveBestInPlace
import com.drarorex.utils.performClickAnimation

class BestInPlaceItemClickListener(
    private val holder: ViewHolderDeepDiveBestInPlace,
    private val itemView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        // This skips taps whose position is unbound (-1) or no longer inside mDataList.
        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= holder.adapter.mDataList.size)
            return
        performClickAnimation(itemView, false)
        // The entry is passed uncast, so this listener works for any type stored in mDataList.
        holder.adapter.mOnItemClick.invoke(
            holder.adapter.mDataList[holder.bindingAdapterPosition],
            holder.bindingAdapterPosition
        )
    }
}
