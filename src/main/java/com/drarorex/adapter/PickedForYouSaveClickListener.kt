/*
 * Sends a save or unsave tap on a Picked For You card to onItemSaveUnSaveClicked with the item's
 * id, its current bookmark flag and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem

internal class PickedForYouSaveClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            val item = items.adapter.mDataList?.get(items.bindingAdapterPosition) as PickedForYouTrendingDataItem
            // A null isBookmarked is sent as false, and the flag sent is the state stored on the
            // item before this tap.
            items.adapter.onItemSaveUnSaveClicked(
                item.id ?: "",
                item.isBookmarked ?: false, items.bindingAdapterPosition
            )
        }
    }
}
