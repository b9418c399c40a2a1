/*
 * A card tap on a ViewHolderItemType row passes that row's ForYouFeedDataItem and position to
 * onItemCardClickForDetails.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

class ItemCardClickListener(private val holder: ForYouFeedAdapter.ViewHolderItemType) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Out-of-range positions, such as -1 while the holder is unbound, are ignored.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
            holder.adapter.forYouFeedClickHandler.onItemCardClickForDetails(
                data,
                holder.bindingAdapterPosition
            )
        }
    }
}
