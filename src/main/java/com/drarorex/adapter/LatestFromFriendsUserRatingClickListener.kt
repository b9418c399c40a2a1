/*
 * Reports a tap on a Latest From Friends card's user-rating view by calling onItemClicked with
 * true as the last argument, where the card's main click listener passes false.
 */
package com.drarorex.adapter

import android.view.View

internal class LatestFromFriendsUserRatingClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderLatestFromFriends) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList?.size ?: 0) {
            holder.adapter.mDataList?.get(holder.bindingAdapterPosition)?.let {
                holder.adapter.onItemClicked(it, holder.bindingAdapterPosition, true)
            }
        }
    }
}
