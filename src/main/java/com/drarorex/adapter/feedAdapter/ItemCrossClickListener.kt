/*
 * A cross tap on an item row goes to onItemCrossClick with only the item's id and the row
 * position, not the whole item.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

class ItemCrossClickListener(private val holder: ForYouFeedAdapter.ViewHolderItemType) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
            // A null id is sent as an empty string.
            holder.adapter.forYouFeedClickHandler.onItemCrossClick(
                data.id ?: "",
                holder.bindingAdapterPosition
            )
        }
    }
}
