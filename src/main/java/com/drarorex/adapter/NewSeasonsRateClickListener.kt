/*
 * Forwards a rating tap on a New Seasons card to the adapter's onItemRated with the bound item and
 * its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem

internal class NewSeasonsRateClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderNewSeasonsItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A position of -1 or a null list fails this check, because a null list counts as size 0.
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            val item = items.adapter.mDataList?.get(items.bindingAdapterPosition) as NewSeasonsDataItem
            items.adapter.onItemRated(item, items.bindingAdapterPosition)
        }
    }
}
