/*
 * Handles a cross click on a trending-now row: a TrendingNowData item has its id passed to
 * onCrossClick, then the row at that position is removed from the adapter list whatever its type.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.trendingNow.TrendingNowData

internal class TrendingNowCrossClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderTrendingNow) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            val anyObject = (holder.adapter.mDataList?.get(holder.bindingAdapterPosition))
            if (anyObject is TrendingNowData) {
                holder.adapter.onItemClicks?.onCrossClick(anyObject.id, holder.bindingAdapterPosition)
            }
            val position = holder.bindingAdapterPosition
            holder.adapter.mDataList?.removeAt(position)
            holder.adapter.notifyItemRemoved(position)
            holder.adapter.mDataList?.size?.let {
                // Removing position 2 of 6 leaves 5 rows, so rows 2 to 4 rebind at their new
                // indexes.
                holder.adapter.notifyItemRangeChanged(position, it - position)
            }
        }
    }
}
