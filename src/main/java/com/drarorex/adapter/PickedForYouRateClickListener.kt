/*
 * Forwards a rating tap on a Picked For You card to the adapter's onItemRated with the bound item
 * and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem

internal class PickedForYouRateClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps are ignored while the holder has no position inside mDataList, and a null list
        // counts as size 0.
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            val item = items.adapter.mDataList?.get(items.bindingAdapterPosition) as PickedForYouTrendingDataItem
            items.adapter.onItemRated(item, items.bindingAdapterPosition)
        }
    }
}
