/*
 * Handles a cross click on a picked-for-you row: once the holder's position is inside the adapter
 * list, it reports the item's id if the item is a PickedForYouTrendingDataItem, then removes that
 * row whatever its type.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem

internal class PickedForYouItemsCrossClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            val anyObject = (holder.adapter.mDataList?.get(holder.bindingAdapterPosition))
            if (anyObject is PickedForYouTrendingDataItem) {
                holder.adapter.onItemClicks?.onCrossClick(anyObject.id, holder.bindingAdapterPosition)
            }
            val position = holder.bindingAdapterPosition
            holder.adapter.mDataList?.removeAt(position)
            holder.adapter.notifyItemRemoved(position)
            holder.adapter.mDataList?.size?.let {
                // Removing index 1 of 5 leaves size 4, so rows 1 to 3 rebind with their shifted
                // positions.
                holder.adapter.notifyItemRangeChanged(position, it - position)
            }
        }
    }
}
