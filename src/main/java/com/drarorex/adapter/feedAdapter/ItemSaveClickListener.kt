/*
 * A save tap goes to onItemSaveClick with the item's id, bookmark flag, row position and activated
 * category rather than the item itself.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

class ItemSaveClickListener(private val holder: ForYouFeedAdapter.ViewHolderItemType) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
            // Null fields fall back to defaults: id to an empty string, isBookmarked and
            // activatedCategory to 0.
            holder.adapter.forYouFeedClickHandler.onItemSaveClick(
                data.id ?: "",
                data.isBookmarked ?: 0,
                holder.bindingAdapterPosition,
                data.activatedCategory ?: 0
            )
        }
    }
}
