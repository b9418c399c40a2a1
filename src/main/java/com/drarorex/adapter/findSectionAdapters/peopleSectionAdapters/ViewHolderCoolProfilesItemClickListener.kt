/*
 * Opens a cool profile by handing the bound row's item, its position and 7 to the adapter's
 * handler.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles.PeopleCoolProfilesDataItem

internal class ViewHolderCoolProfilesItemClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderCoolProfiles) : View.OnClickListener {
    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0) {
            if (holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
                // The range checks above keep get in bounds; the cast throws ClassCastException if
                // this row holds anything but PeopleCoolProfilesDataItem.
                val item = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as PeopleCoolProfilesDataItem
                holder.adapter.mFindPeopleClickHandler.onProfileItemClick(item, holder.bindingAdapterPosition, 7)
            }
        }
    }
}
