/*
 * Passes a click on a list-type row to onListSaveClick with the bound item's id, bookmark flag,
 * position and activated category.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

internal class ListSaveClickListener(private val holder: ForYouFeedAdapter.ViewHolderListType) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The click is ignored when the position is -1 or beyond mDataList. A null id becomes an
        // empty string, and a null isBookmarked or activatedCategory becomes 0.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        )
            (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem)
                .let { forYouFeedDataItem ->
                    holder.adapter.forYouFeedClickHandler.onListSaveClick(
                        forYouFeedDataItem.id
                            ?: "",
                        (forYouFeedDataItem.isBookmarked
                            ?: 0), holder.bindingAdapterPosition,
                        forYouFeedDataItem.activatedCategory ?: 0
                    )
                }
    }
}
