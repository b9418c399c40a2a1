/*
 * Dismisses a Latest From Friends card: it passes the item's id and position to the adapter's
 * onItemClicks listener, then removes that row from mDataList and notifies the adapter.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData

internal class LatestFromFriendsCrossClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderLatestFromFriends) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList?.size ?: 0) {
            (holder.adapter.mDataList?.get(holder.bindingAdapterPosition))?.apply {
                // Only a FromFriendsData item triggers the callback, and a null onItemClicks skips
                // it, but the row below is removed either way.
                when (this@apply){
                    is FromFriendsData -> {
                        holder.adapter.onItemClicks?.onCrossClick(this@apply.id,holder.bindingAdapterPosition)
                    }
                }

            }
            val position = holder.bindingAdapterPosition
            holder.adapter.mDataList?.removeAt(position)
            holder.adapter.notifyItemRemoved(position)
            // With five rows and a tap on position 1, the list drops to four and rows 1 to 3 are
            // told to rebind.
            holder.adapter.mDataList?.size?.let {
                // The count is the rows from the removed position to the end of the list.
                holder.adapter.notifyItemRangeChanged(position, it - position)
            }
        }
    }
}
