/*
 * Forwards a rating tap on a Latest From Friends card to the adapter's onItemRated with the bound
 * item and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData

internal class LatestFromFriendsRateClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderLatestFromFriends) : View.OnClickListener {
    override fun onClick(view: View) {
        // Taps are dropped while the holder has no valid position, such as -1, or when mDataList
        // is null, since a null list counts as size 0.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList?.size ?: 0) {
            val item = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as FromFriendsData
            holder.adapter.onItemRated(item, holder.bindingAdapterPosition)
        }
    }
}
