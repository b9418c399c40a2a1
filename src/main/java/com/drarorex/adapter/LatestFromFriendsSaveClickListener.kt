/*
 * Sends a save or unsave tap on a Latest From Friends card to onItemSaveUnSaveClicked with the
 * item's id, its bookmark flag and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData

internal class LatestFromFriendsSaveClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderLatestFromFriends) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList?.size ?: 0) {
            val item = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as FromFriendsData
            // A null isBookmarked is sent as false, and the flag sent is the value stored on the
            // item before this tap.
            holder.adapter.onItemSaveUnSaveClicked(item.id ?: "", item.isBookmarked ?: false, holder.bindingAdapterPosition)
        }
    }
}
