/*
 * Passes a click on a person-type row to onProfileVisitClick with the bound item and its position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

internal class ProfileVisitClickListener(private val holder: ForYouFeedAdapter.ViewHolderPersonType) : View.OnClickListener {
    override fun onClick(v: View?) {

        // The click is ignored when the holder is unbound (-1) or its position is past the end of
        // mDataList.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem).let { forYouFeedDataItem ->
                holder.adapter.forYouFeedClickHandler.onProfileVisitClick(forYouFeedDataItem, holder.bindingAdapterPosition)
            }
        }
    }
}
