/*
 * A card tap on a ViewHolderListType row passes that row's ForYouFeedDataItem and position to
 * onListCardClickForDetails.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

class ListCardClickListener(private val holder: ForYouFeedAdapter.ViewHolderListType) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The guard drops taps whose position is -1 or lies beyond mDataList, and a null list
        // counts as size 0.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
            holder.adapter.forYouFeedClickHandler.onListCardClickForDetails(
                data,
                holder.bindingAdapterPosition
            )
        }
    }
}
