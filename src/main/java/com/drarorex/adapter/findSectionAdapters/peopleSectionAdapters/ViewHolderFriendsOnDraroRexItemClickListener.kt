/*
 * Opens a friend's profile by sending the bound row's FriendsItem, its position and 1 to the
 * adapter's handler.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FriendsItem

internal class ViewHolderFriendsOnDraroRexItemClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFriendsOnDraroRex) : View.OnClickListener {
    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0) {
            if (holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
                // The range checks keep get in bounds; the cast throws ClassCastException if the
                // row holds anything but a FriendsItem.
                val item = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as FriendsItem
                holder.adapter.mFindPeopleClickHandler.onProfileItemClick(item, holder.bindingAdapterPosition, 1)
            }
        }
    }
}
