/*
 * Handles the cross tap on an all-time-greatest row: it reports a ReviewDataItem's id to the
 * optional onItemClicks listener, then removes the row from the adapter's shared list for any item
 * type.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.collection.ReviewDataItem

class AllTimeGreatestCrossClick( private val holder: NewExploreMSBVerticalAdapter.ViewHolderAllTimeGreatest): View.OnClickListener {
    override fun onClick(view: View) {
        holder.apply {
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0)) {
                when (val it = adapter.mDataList?.get(holder.bindingAdapterPosition)) {
                    is ReviewDataItem -> {
                        adapter.onItemClicks?.onCrossClick(it.id, holder.bindingAdapterPosition)
                    }
                }
                // The position is read once, so the removal and both notifications use the same
                // index.
                val removedPosition = holder.bindingAdapterPosition
                adapter.mDataList?.removeAt(removedPosition)
                adapter.notifyItemRemoved(removedPosition)
                // Rebinds the rows that moved up: with 5 items, removing index 2 leaves 4, so 2
                // rows starting at index 2 are refreshed.
                adapter.mDataList?.size?.let { adapter.notifyItemRangeChanged(removedPosition, it - removedPosition) }
            }
        }
    }
}
