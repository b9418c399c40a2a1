/*
 * Sends a tap on a ViewHolderIntroCategoryType row to onUnlockCategoryClick with the adapter's
 * current category, false, and the row position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

class IntroCategoryUnlockClickListener(private val holder: ForYouFeedAdapter.ViewHolderIntroCategoryType) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            // The row must hold a ForYouFeedDataItem, or this cast throws before the handler is
            // reached.
            val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
            // A null mCategory is sent as 0.
            holder.adapter.forYouFeedClickHandler.onUnlockCategoryClick(
                holder.adapter.mCategory ?: 0,
                false,
                holder.bindingAdapterPosition
            )
        }
    }
}
