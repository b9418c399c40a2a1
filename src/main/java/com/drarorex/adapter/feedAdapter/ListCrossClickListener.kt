/*
 * Passes a click on a list-type row to onListCrossClick with the bound item's id and position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

internal class ListCrossClickListener(private val holder: ForYouFeedAdapter.ViewHolderListType) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks from an unbound holder, or from a position past the end of mDataList, are
        // ignored. A null id is sent as an empty string.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        )
            (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem)
                .let { forYouFeedDataItem ->
                    holder.adapter.forYouFeedClickHandler.onListCrossClick(
                        forYouFeedDataItem.id
                            ?: "", holder.bindingAdapterPosition
                    )
                }
    }
}
