/*
 * Dismisses a New Seasons card: it passes the item's id and position to onItemClicks, then removes
 * the row from mDataList and tells the adapter which rows changed.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem

internal class NewSeasonsCrossClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderNewSeasonsItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            (items.adapter.mDataList?.get(items.bindingAdapterPosition))?.apply {
                when (this@apply){
                    is NewSeasonsDataItem -> {
                        items.adapter.onItemClicks?.onCrossClick(this@apply.id,items.bindingAdapterPosition)
                    }
                }

            }
            // With four rows and a tap on position 3, the list drops to three and the range count
            // is 3 - 3 = 0.
            val position = items.bindingAdapterPosition
            items.adapter.mDataList?.removeAt(position)
            items.adapter.notifyItemRemoved(position)
            items.adapter.mDataList?.size?.let {
                // The count is the rows from the removed position to the end of the list after removal.
                items.adapter.notifyItemRangeChanged(position, it - position)
            }
        }
    }
}
