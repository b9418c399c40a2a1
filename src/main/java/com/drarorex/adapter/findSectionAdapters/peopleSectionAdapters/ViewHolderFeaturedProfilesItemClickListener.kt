/*
 * Opens a featured profile: the bound row's item is read as a PeopleTasteMakerDataItem and sent to
 * the handler with its position and 2.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerDataItem

internal class ViewHolderFeaturedProfilesItemClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFeaturedProfiles) : View.OnClickListener {
    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            // The combined check above keeps get in bounds; any other item type in this row makes
            // the cast throw ClassCastException.
            val item = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as PeopleTasteMakerDataItem
            holder.adapter.mFindPeopleClickHandler.onProfileItemClick(item, holder.bindingAdapterPosition, 2)
        }
    }
}
