/*
 * A rate tap on an item row passes its ForYouFeedDataItem and position to onItemRateClick.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

class ItemRateClickListener(private val holder: ForYouFeedAdapter.ViewHolderItemType) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Taps on an unbound holder (position -1), or past the end of mDataList, do nothing.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
            holder.adapter.forYouFeedClickHandler.onItemRateClick(
                data,
                holder.bindingAdapterPosition
            )
        }
    }
}
