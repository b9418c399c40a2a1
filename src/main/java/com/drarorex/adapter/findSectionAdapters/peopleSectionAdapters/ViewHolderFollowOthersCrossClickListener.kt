/*
 * Reports a cross tap on a follow-others card to the adapter's handler with the bound position and
 * the code 5.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View

internal class ViewHolderFollowOthersCrossClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFollowOthers) : View.OnClickListener {
    override fun onClick(v: View) {
        // A detached holder (-1) or a row past the list end, with null counted as 0, is dropped.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onCrossClick(holder.bindingAdapterPosition, 5)
        }
    }
}
