/*
 * Handles the cross tap on a row of the second because-you-like section: it reports a
 * FindNowDataItem's id to the optional onItemClicks listener, then removes the row for any item
 * type.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newFilters.findNow.FindNowDataItem

class BecauseYouLikeTwoCrossClick(  private val holder: NewExploreMSBVerticalAdapter.ViewHolderBecauseYouLikeTwoDeepDive ): View.OnClickListener {
    override fun onClick(view: View) {
        holder.apply {
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0)) {
                when (val it = adapter.mDataList?.get(holder.bindingAdapterPosition)) {
                    is FindNowDataItem -> {
                        adapter.onItemClicks?.onCrossClick(it.id, holder.bindingAdapterPosition)
                    }
                }
                // The position is captured once, so the removal and both notifications agree.
                val position = holder.bindingAdapterPosition
                adapter.mDataList?.removeAt(position)
                adapter.notifyItemRemoved(position)
                // Refreshes the rows that shifted: with 3 items, removing index 0 leaves 2, so 2
                // rows from index 0 are rebound.
                adapter.mDataList?.size?.let { adapter.notifyItemRangeChanged(position, it - position) }
            }
        }
    }
}
