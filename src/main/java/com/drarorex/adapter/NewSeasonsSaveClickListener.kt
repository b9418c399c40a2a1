/*
 * Sends a save or unsave tap on a New Seasons card to onItemSaveUnSaveClicked with the item's id,
 * its bookmark state and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem

internal class NewSeasonsSaveClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderNewSeasonsItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            val item = items.adapter.mDataList?.get(items.bindingAdapterPosition) as NewSeasonsDataItem
            // isBookmarked is numeric here, so only 1 counts as bookmarked; 0, 2 or null all send
            // false.
            val bookmarked = item.isBookmarked == 1
            items.adapter.onItemSaveUnSaveClicked(item.id ?: "", bookmarked, items.bindingAdapterPosition)
        }
    }
}
