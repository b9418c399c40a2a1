/*
 * Sends a cross tap on a friends card to the adapter's handler with the bound position and the
 * code 1.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View

internal class ViewHolderFriendsOnDraroRexCrossClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFriendsOnDraroRex) : View.OnClickListener {
    override fun onClick(v: View) {
        // Position -1 means the holder is unbound; with a null list counted as size 0, such taps
        // are ignored.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onCrossClick(holder.bindingAdapterPosition, 1)
        }
    }
}
