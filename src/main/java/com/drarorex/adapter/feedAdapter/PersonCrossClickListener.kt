/*
 * Passes a click on a person-type row to onListCrossClick, the same callback
 * ListCrossClickListener uses, with the bound item's id and position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

internal class PersonCrossClickListener(private val holder: ForYouFeedAdapter.ViewHolderPersonType) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Positions outside mDataList, including -1 for an unbound holder, drop the click. A null
        // id is sent as an empty string.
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
