/*
 * Passes a cross tap on a featured profile card to the adapter's handler with the bound position
 * and the code 2.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View

internal class ViewHolderFeaturedProfilesCrossClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFeaturedProfiles) : View.OnClickListener {
    override fun onClick(v: View) {
        // An unbound holder (-1) or a position past the list end, with null counted as size 0,
        // sends nothing.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onCrossClick(holder.bindingAdapterPosition, 2)
        }
    }
}
