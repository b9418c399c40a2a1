package com.drarorex.adapter

import android.view.View

/** [View.OnClickListener] click listener for each view in the [NewExploreMSBVerticalAdapter] Latest From Friends cards */
internal class LatestFromFriendsClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderLatestFromFriends) : View.OnClickListener {
    override fun onClick(view: View) {
        // Position is -1 while the holder is unbound or pending removal. A null list counts as
        // size 0, so the tap is ignored.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList?.size ?: 0) {
            holder.adapter.mDataList?.get(holder.bindingAdapterPosition)?.let {
                holder.adapter.onItemClicked(it, holder.bindingAdapterPosition, false)
            }
        }
    }
}
