/*
 * Passes a click on a person-type row to onFollowUnFollowClick, together with the
 * ForYouFeedDataItem and the position the holder is bound to.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

internal class FollowClickListener(private val holder: ForYouFeedAdapter.ViewHolderPersonType) : View.OnClickListener {
    override fun onClick(v: View?) {

        // An unbound holder reports -1, and a list that has shrunk can leave the position past its
        // end; in both cases the click is dropped.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem).let { forYouFeedDataItem ->

                holder.adapter.forYouFeedClickHandler.onFollowUnFollowClick(forYouFeedDataItem, holder.bindingAdapterPosition)
            }
        }
    }
}
