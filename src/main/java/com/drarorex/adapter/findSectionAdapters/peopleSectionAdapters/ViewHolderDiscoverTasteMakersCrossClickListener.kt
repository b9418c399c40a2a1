/*
 * Sends a cross tap on a taste maker card to the adapter's handler with the bound position and the
 * code 3.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View

internal class ViewHolderDiscoverTasteMakersCrossClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderDiscoverTasteMakers) : View.OnClickListener {
    override fun onClick(v: View) {
        // A position of -1 means the holder is detached, and a null list counts as size 0, so
        // either case drops the tap.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onCrossClick(holder.bindingAdapterPosition, 3)
        }
    }
}
