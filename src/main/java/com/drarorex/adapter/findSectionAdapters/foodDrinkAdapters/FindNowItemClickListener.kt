/*
 * Handles a tap on a find-now row. When the holder's position lies inside mDataList, it plays
 * performClickAnimation(false) on the row view and then passes the raw list entry and its position
 * to the adapter's mOnItemClick, with no cast.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import com.drarorex.utils.performClickAnimation

internal class FindNowItemClickListener(
    private val holder: FindFoodDrinkDeepDiveItemsAdapter.ViewHolderFDFindNow,
    private val itemView: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            itemView.performClickAnimation(false)
            holder.adapter.mOnItemClick.invoke(
                holder.adapter.mDataList.get(holder.bindingAdapterPosition),
                holder.bindingAdapterPosition
            )
        }
    }
}
