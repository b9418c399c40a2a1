/*
 * Calls onListCardClickForDetails with the bound list row's item and position, the same call
 * ListCardClickListener makes, so both controls share one handler path.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

class ListCardDetailsClickListener(private val holder: ForYouFeedAdapter.ViewHolderListType) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            // The row must hold a ForYouFeedDataItem, or the cast throws.
            val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
            holder.adapter.forYouFeedClickHandler.onListCardClickForDetails(
                data,
                holder.bindingAdapterPosition
            )
        }
    }
}
