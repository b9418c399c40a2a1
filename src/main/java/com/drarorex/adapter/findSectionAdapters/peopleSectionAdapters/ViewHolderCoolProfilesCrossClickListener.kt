/*
 * Reports a tap on a cool profiles card's cross button to the adapter's handler, passing the bound
 * position and the code 7.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View

internal class ViewHolderCoolProfilesCrossClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderCoolProfiles) : View.OnClickListener {
    override fun onClick(v: View) {
        // A detached holder reports -1 and a null list counts as size 0, so stale or unbound taps
        // send nothing.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onCrossClick(holder.bindingAdapterPosition, 7)
        }

    }
}
